/*
 * Serializable editorial item parsed with unknown JSON properties ignored; its loosely typed flag
 * fields are read through Common.convertAllTypeToString. Most flags have a primary field and a
 * sys_ field. The gocoin, possess and channel checks accept "1" in either field. The pay checks
 * reject when either non-null field contains "0". Display helpers build an episode description and
 * pick a title by the current language, using App.me string resources.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EditorialGroupItem implements Serializable {
    public String editorial_group_id;
    public String programme_id;
    public Object gocoin;
    public Object possess_video;
    public Object sys_gocoin;
    public Object sys_possess_video;
    public String editorial_group_item_id;
    public String name;
    public String title;
    public String title_en;
    public String description_short;
    /**
     * These lists start empty rather than null, so an item whose JSON omits them still has lists
     * to read.
     */
    public ArrayList<String> types = new ArrayList<>();

    public ArrayList<ImageUrlItem> poster_image = new ArrayList<>();

    public ArrayList<ImageUrlItem> poster = new ArrayList<>();

    public String poster_200;
    public Object gotv_channel;
    public Object sys_gotv_channel;
    public String first_time_onair;
    public String programme_name;
    public String video_id;
    public Object has_catchup;
    public Object view_count;
    public Object is_pay;
    public Object sys_is_pay;
    public String path;

    public String programme_image;

    public String poster_ori;

    public String number_of_episodes;

    public boolean is_new;

    public String getViewCount() {
        return Common.convertAllTypeToString(view_count);
    }

    /**
     * True when either gocoin or sys_gocoin converts to "1" ignoring case.
     */
    public boolean isGoCoin() {
        if (Common.convertAllTypeToString(gocoin).equalsIgnoreCase("1")) {
            return true;
        } else if (Common.convertAllTypeToString(sys_gocoin).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isPay is checked first, so a non-pay item is never a Go channel even when its channel flags
     * are "1".
     */
    public boolean isGoChannel() {
        if (!isPay()) {
            return false;
        }
        if (Common.convertAllTypeToString(gotv_channel).equalsIgnoreCase("1")) {
            return true;
        } else if (Common.convertAllTypeToString(sys_gotv_channel).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPossess() {
        if (Common.convertAllTypeToString(possess_video).equalsIgnoreCase("1")) {
            return true;
        } else if (Common.convertAllTypeToString(sys_possess_video).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False when both flags are null, or when either non-null flag's string form contains "0"
     * anywhere, so "10" also counts as unpaid; otherwise true.
     */
    public boolean isGOTVPay() {
        if (is_pay == null && sys_is_pay == null) {
            return false;
        }

        if (is_pay != null && Common.convertAllTypeToString(is_pay).contains("0")) {
            return false;
        }

        if (sys_is_pay != null && Common.convertAllTypeToString(sys_is_pay).contains("0")) {
            return false;
        }

        return true;
    }

    /**
     * Same logic as isGOTVPay: is_pay "1" with sys_is_pay null gives true, while is_pay "1" with
     * sys_is_pay "0" gives false.
     */
    public boolean isPay() {
        if (is_pay == null && sys_is_pay == null) {
            return false;
        }

        if (is_pay != null && Common.convertAllTypeToString(is_pay).contains("0")) {
            return false;
        }

        if (sys_is_pay != null && Common.convertAllTypeToString(sys_is_pay).contains("0")) {
            return false;
        }

        return true;
    }

    /**
     * When has_catchup is "0", uses the all-episodes text. Otherwise an eight-character
     * number_of_episodes is shown with slashes, so "12345678" becomes "1234/56/78", and any other
     * value fills the updated-episode text. A null count is passed to the format unchanged.
     */
    public String getDesc() {
        String desc;
        if (Common.convertAllTypeToString(has_catchup).equalsIgnoreCase("0")) {
            desc = String.format(App.me.getAppString(R.string.TXT_All_Episode), number_of_episodes);
        } else {
            if (number_of_episodes != null && number_of_episodes.length() == 8) {
                desc = String.format(App.me.getAppString(R.string.TXT_Updated_To), number_of_episodes.substring(0, 4) + "/" + number_of_episodes.substring(4, 6) + "/" + number_of_episodes.substring(6, 8));
            } else {
                desc = String.format(App.me.getAppString(R.string.TXT_Updated_Episode), number_of_episodes);
            }
        }
        return desc;
    }

    public boolean isShowViewed = false;

    public String getTitle() {
        // Only English uses title_en; every other language reads title.
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            return Common.convertAllTypeToString(title_en);
        } else {
            return Common.convertAllTypeToString(title);
        }
    }
}
