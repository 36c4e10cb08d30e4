/*
 * Holds one programme entry read from JSON, ignoring unknown properties, and derives display
 * values from it for the BaseProgrammeItem interface. The title comes from a fixed precedence that
 * depends on the current language, the image from a requested size, and the description from the
 * catch-up flag and episode field. Several flags are typed Object and are read only after
 * conversion to text through Common.convertAllTypeToString. The static factory builds a Programme
 * by copying fields from an EditorialGroupItem.
 */
package com.ixletor.tvbmytv.model.local;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.BaseProgrammeItem;
import com.ixletor.tvbmytv.model.EditorialGroupItem;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Programme implements BaseProgrammeItem, Serializable {
    public String programme_id;
    public String video_id;
    public String name;
    public String programme_name;
    public String editorial_group_item_id;
    public String editorial_group_id;
    public String path;
    public String poster_200;
    public String poster_ori;
    public Object has_catchup;
    /**
     * Holds either an episode count or an 8-character yyyyMMdd value; getDesc tells them apart by
     * length.
     */
    public String number_of_episodes;
    public Object is_pay;
    public Object sys_is_pay;
    public String programme_image;

    public boolean is_new;
    public String description_short;
    public String title;
    public String title_en;
    public Object possess_video;
    public Object sys_possess_video;
    public String first_time_onair;
    public Object view_count;
    public List<Integer> sys_lib;
    public List<Integer> sys_attribute;

    public ArrayList<String> types = new ArrayList<>();

    public boolean isShowViewed = false;

    /**
     * Returns false when both flags are null, or when the text of either flag contains "0";
     * otherwise true. For example, is_pay null and sys_is_pay "1" gives true, while is_pay "0"
     * gives false whatever sys_is_pay holds.
     */
    private boolean isPay(){
        if (is_pay == null && sys_is_pay == null){
            return false;
        }

        if ((is_pay != null) && (Common.convertAllTypeToString(is_pay).contains("0"))){
            return false;
        }

        return !(sys_is_pay != null && (Common.convertAllTypeToString(sys_is_pay).contains("0")));
    }

    public String getViewCount(){
        return Common.convertAllTypeToString(view_count);
    }

    /**
     * A has_catchup of "0" (ignoring case) selects the all-episodes text. Any other value selects
     * an updated-to text: a date when number_of_episodes has exactly 8 characters, otherwise the
     * raw value. For example, "12345678" is shown as "1234/56/78".
     */
    public String getDesc() {
        String desc = "";
        if (Common.convertAllTypeToString(has_catchup).equalsIgnoreCase("0")) {
            desc = String.format(App.me.getAppString(R.string.TXT_All_Episode), number_of_episodes);
        } else {

            // The null check must come before the length check so that substring is never called
            // on null. Any 8-character value is split as a date, whatever its content.
            if (number_of_episodes != null && number_of_episodes.length() == 8) {
                //transform date (yyyyMMdd) to "yyyy/mm/dd" format
                desc  = String.format(App.me.getAppString(R.string.TXT_Updated_To), number_of_episodes.substring(0, 4) + "/" + number_of_episodes.substring(4, 6) + "/" + number_of_episodes.substring(6, 8));
            } else {
                desc  = String.format(App.me.getAppString(R.string.TXT_Updated_Episode), number_of_episodes);
            }
        }
        return desc;
    }

    @Override
    public String getImage(String size) {
        // A non-empty programme_image is returned whatever size is asked for.
        if (!TextUtils.isEmpty(programme_image)) {
            return programme_image;
        }

        // size must not be null, since equals is called on it. Sizes other than "200" and "ori"
        // give an empty string.
        if (size.equals("200")) {
            return poster_200;
        }

        if (size.equals("ori")) {
            return poster_ori;
        }
        return "";
    }

    @Override
    public String getTitle() {
        return getTitle(UtilLang.getCurLang());
    }

    /**
     * Precedence is programme_name, then title_en (English only), then title, then name, then
     * empty string. The English check uses Locale.equals, so a locale with a country, such as
     * English with a US region, does not match Locale.ENGLISH and skips title_en.
     */
    public String getTitle(Locale locale){

        if(!TextUtils.isEmpty(programme_name))
            return programme_name;

        if(Locale.ENGLISH.equals(locale) && !TextUtils.isEmpty(title_en))
            return title_en;

        if(!TextUtils.isEmpty(title))
            return title;

        if(!TextUtils.isEmpty(name))
            return name;

        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getId() {
        // Returns programme_id only when its text form is non-empty; otherwise it returns an empty
        // string.
        if (Common.convertAllTypeToString(programme_id).length() > 0){
            return programme_id;
        }

        return "";
    }

    /**
     * The title is taken from editorialGroupItem.getTitle() rather than from a raw field.
     * title_en, sys_lib and sys_attribute are not copied, so they keep their defaults, and
     * getTitle(Locale.ENGLISH) can never pick an English title for a Programme built here.
     */
    public static Programme createProgrammeFormEditorialGroupItem(EditorialGroupItem editorialGroupItem){
        Programme programme = new Programme();
        programme.programme_id = editorialGroupItem.programme_id;
        programme.video_id = editorialGroupItem.video_id;
        programme.name = editorialGroupItem.name;
        programme.programme_name = editorialGroupItem.programme_name;
        programme.editorial_group_item_id = editorialGroupItem.editorial_group_item_id;
        programme.editorial_group_id = editorialGroupItem.editorial_group_id;
        programme.number_of_episodes = editorialGroupItem.number_of_episodes;
        programme.description_short = editorialGroupItem.description_short;
        programme.title = editorialGroupItem.getTitle();
        programme.path = editorialGroupItem.path;
        programme.is_new = editorialGroupItem.is_new;
        programme.possess_video = editorialGroupItem.possess_video;
        programme.sys_possess_video = editorialGroupItem.sys_possess_video;
        programme.first_time_onair = editorialGroupItem.first_time_onair;
        programme.programme_image = editorialGroupItem.programme_image;
        programme.poster_200 = editorialGroupItem.poster_200;
        programme.poster_ori = editorialGroupItem.poster_ori;
        programme.has_catchup = editorialGroupItem.has_catchup;
        programme.is_pay = editorialGroupItem.is_pay;
        programme.sys_is_pay = editorialGroupItem.sys_is_pay;
        programme.view_count = editorialGroupItem.view_count;
        return programme;
    }
}
