/*
 * Models the offer-group response: a list of Group offers, a string map named without_offer_group
 * and an error object. Each Group carries paired English and Chinese descriptions, image URLs and
 * video links. Its getters compare the app's current language with Locale.ENGLISH, so any
 * non-English language gets the Chinese field. Up to three action strings map to BUTTON_ACTION
 * values through getNumOfButtons and getButtonType, and getButtonDisplayName turns those into
 * localized labels. Purchase state comes from the nested upsell campaigns or from the retention
 * flags.
 */
package com.ixletor.tvbmytv.model;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class OfferGroup implements Serializable {

    public Map<String, String> without_offer_group;
    public ArrayList<Group> offer_groups;

    //error
    public OfferGroupError errors;


    /**
     * Implements Cloneable so cloneWithoutUpCampaign can use Object.clone without it throwing.
     */
    public static class Group implements Serializable, Cloneable {
        public boolean isSelected;
        public boolean display_in_ui;
        public ArrayList<UpSellPurchasableItem> upsell_campaigns;
        @SerializedName("id")
        public int id;
        public String code;
        public String account_service_mean;
        public String category;
        public String redirect_to;

        /**
         * Package-private language pairs; each getter below returns the _eng member for English
         * and the _chi member otherwise.
         */
        String description_eng;
        String description_chi;
        String video_link_eng;
        String video_link_chi;
        String mobile_image_01_eng;
        String mobile_image_01_chi;
        String mobile_image_02_eng;
        String mobile_image_02_chi;
        String mobile_image_03_eng;
        String mobile_image_03_chi;

        String mobile_image_04_eng;
        String mobile_image_04_chi;

        String mobile_subscribed_image_01_eng;
        String mobile_subscribed_image_01_chi;
        String mobile_subscribed_image_02_eng;
        String mobile_subscribed_image_02_chi;

        String action_01;
        String action_02;
        String action_03;

        boolean retention_flag;
        public boolean retention_group;

        /**
         * Starts with an empty campaign list, so isPurchased sees no campaigns rather than null.
         */
        public Group() {
            upsell_campaigns = new ArrayList<>();
        }

        /**
         * Object.clone makes a shallow copy, so every other reference field is shared with the
         * original. Only upsell_campaigns is replaced with a fresh empty list, so adding to the
         * copy leaves the original's campaigns untouched. Returns null if clone throws.
         */
        public Object cloneWithoutUpCampaign() {
            Object o = null;
            try {
                Group group = (Group) super.clone();
                if (group != null) {
                    group.upsell_campaigns = new ArrayList<>();
                    o = group;
                }

            } catch (CloneNotSupportedException e) {

                e.printStackTrace();
            }
            return o;
        }

        public String getDescription() {
            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return description_eng;
            } else {
                return description_chi;
            }
        }

        public String getListDisplayImage() {

            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return mobile_image_01_eng;
            } else {
                return mobile_image_01_chi;
            }
        }

        public String getListSubscribedDisplayImage() {

            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return mobile_subscribed_image_01_eng;
            } else {
                return mobile_subscribed_image_01_chi;
            }
        }


        public String getLargeDisplayImage() {

            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return mobile_image_02_eng;
            } else {
                return mobile_image_02_chi;
            }
        }

        public String getImage04() {

            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return mobile_image_04_eng;
            } else {
                return mobile_image_04_chi;
            }
        }

        public String getLargeSubscribedDisplayImage() {


            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return mobile_subscribed_image_02_eng;
            } else {
                return mobile_subscribed_image_02_chi;
            }
        }

        /**
         * True as soon as any campaign is marked purchased; a null or empty list gives false.
         */
        public boolean isPurchased() {
            if (upsell_campaigns == null) {
                return false;
            }

            for (UpSellPurchasableItem item : upsell_campaigns) {
                if (item.purchased) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Requires both the public retention_group and the package-private retention_flag to be
         * true.
         */
        public boolean isRetentionPurchased() {
            return retention_group && retention_flag;
        }

        // At most three buttons, counted in order from action_01
        public int getNumOfButtons() {
            // A null action_01 gives 0 even when later actions are set; gaps are not skipped, so
            // action_01 and action_03 with a null action_02 count as 1.
            if (action_01 == null) {
                return 0;
            }

            if (action_02 == null) {
                return 1;
            }

            if (action_03 == null) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * Indexes 0 to 2 map to action_01 through action_03, and any other index returns ERROR.
         * Pass only indexes below getNumOfButtons, because a null action string makes the switch
         * in the String overload throw NullPointerException.
         */
        public BUTTON_ACTION getButtonType(int index) {

            switch (index) {
                case 0:
                    return getButtonType(action_01);
                case 1:
                    return getButtonType(action_02);
                case 2:
                    return getButtonType(action_03);
            }

            return BUTTON_ACTION.ERROR;
        }

        BUTTON_ACTION getButtonType(String action) {
            // Matching is exact and case-sensitive, so "Play" gives ERROR.
            switch (action) {
                case "play":
                    return BUTTON_ACTION.PLAY_VIDEO;
                case "upsell":
                    return BUTTON_ACTION.PURCHASE;
                case "goto":
                    return BUTTON_ACTION.GOTO;
            }
            return BUTTON_ACTION.ERROR;
        }

        /**
         * ERROR, like any value not matched above, falls back to the Goto label.
         */
        public static String getButtonDisplayName(BUTTON_ACTION buttonAction) {
            switch (buttonAction) {
                case PLAY_VIDEO:
                    return App.me.getAppString(R.string.TXT_Upsell_Action_Play_Video);
                case PURCHASE:
                    return App.me.getAppString(R.string.TXT_Upsell_Action_Purchase);
                case GOTO:
                    return App.me.getAppString(R.string.TXT_Upsell_Action_Goto);
            }

            return App.me.getAppString(R.string.TXT_Upsell_Action_Goto);

        }

        public String getVideoLink() {

            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                return video_link_eng;
            } else {
                return video_link_chi;
            }
        }

        /**
         * A missing service mean on either side counts as a match; otherwise the values are
         * compared ignoring case, so "ABC" and "abc" match.
         */
        public boolean isSameServiceMean(UpSellPurchasableItem item) {
            if (item.service_mean == null || account_service_mean == null) {
                return true;
            } else if (item.service_mean.equalsIgnoreCase(account_service_mean)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public enum BUTTON_ACTION {
        PLAY_VIDEO,
        GOTO,
        PURCHASE,
        ERROR
    }

    /**
     * Maps only the error code string.
     */
    public static class OfferGroupError implements Serializable {
        public String code;
    }

    /**
     * Non-static inner class, so instances need an enclosing OfferGroup. Titles and long
     * descriptions follow the same English-versus-Chinese choice as Group.
     */
    public class Campaign implements Serializable {
        public String id;
        public String code;
        public String service_mean;
        String title_eng;
        String title_chi;
        String long_description_eng;
        String long_description_chi;
        boolean purchased;

        public Campaign() {

        }

        public String getUpsellCampaignTitle() {

            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return title_eng;
            } else {
                return title_chi;
            }
        }

        public String getUpsellCampaignLongDescription() {
            if (App.me.getCurLang().equals(Locale.ENGLISH)) {
                return long_description_eng;
            } else {
                return long_description_chi;
            }
        }
    }
}
