/*
 * Serializable episode entry whose loosely typed Object fields are turned into display strings:
 * view count, time left until the end time, duration in minutes, and an episode label.
 * getEpisodeNameWithNum builds on getEpisodeNumberDisplay, which builds on getEpisodeNo. Localized
 * text comes from App.me string resources.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.LongExtensionKt;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditorialGroupEpisodeItem implements Serializable {

    public String thumbnailURL;
    public String objClass;
    public String programme_id;
    public String programme_name;

    public String description;
    public String online_date_time;
    public String offline_date_time;
    public String number_of_episodes;
    public String episode;
    public float duration;
    public int pay_per_title_price;
    public String video_image;
    public String video_id;

    public String video_title;

    public String programme_image;
    public String title;

    public Object video_view_count;
    public Object video_duration;
    public Object video_end_time;
    public Object episode_no;

    public String getViewCount() {
        return Common.convertAllTypeToString(video_view_count);
    }

    /**
     * Time left until video_end_time, which must be a String in yyyy-MM-dd HH:mm:ss form. Any cast
     * or parse failure gives an empty string.
     */
    public String getRemain() {
        try {
            String end_date = (String) video_end_time;
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end_date);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            Calendar now = Calendar.getInstance();
            // The millisecond difference is negative once the end time has passed; how that case
            // is rendered is left to the helper.
            String remain = LongExtensionKt.millisToRemainTimeString(endCalendar.getTimeInMillis() - now.getTimeInMillis(), 365);
            // less than an hour left
            if (remain.equals("")) {
                // No format arguments are passed, so the joined resource text comes back unchanged
                // unless it contains a % specifier.
                return String.format(App.me.getAppString(R.string.TXT_Less_Than) + " 1" + App.me.getAppString(R.string.TXT_Hour_Short));
            }
            return remain;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Seconds become milliseconds before formatting. A Double is rounded to whole seconds first,
     * while a String is scaled and then rounded: Double 90.6 gives 91000 ms, but "90.6" gives
     * 90600 ms. Other types, null, or an unparsable string give an empty string.
     */
    public String getVideoDuration() {
        try {
            if (video_duration instanceof Double) {
                return Common.longToDurationMin(Math.round((double) video_duration) * 1000);
            } else if (video_duration instanceof Long) {
                // Only a boxed Long matches here; an Integer value falls through to the empty
                // result.
                return Common.longToDurationMin((long) video_duration * 1000);
            } else if (video_duration instanceof String) {
                return Common.longToDurationMin(Math.round(Double.parseDouble((String) video_duration) * 1000));
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns null, not an empty string, when episode_no converts to empty; the label methods
     * below test for that null.
     */
    public String getEpisodeNo() {
        if (Common.convertAllTypeToString(episode_no).length() == 0) {
            return null;
        }
        return Common.convertAllTypeToString(episode_no);
    }

    public String getEpisodeNumberDisplay() {
        // Prefixing with "" turns a null number into the four-character text "null", which takes
        // the localized branch.
        String numStr = "" + getEpisodeNo();
        // Eight or more characters are read as year, month and day, so "12345678" becomes
        // "1234/56/78"; any extra characters are dropped.
        if (numStr.length() >= 8) {
            return numStr.substring(0, 4) + "/" + numStr.substring(4, 6) + "/" + numStr.substring(6, 8);
        } else {
            return String.format(App.me.getAppString(R.string.TXT_Episode), getEpisodeNo());
        }
    }

    public String getEpisodeNameWithNum() {
        // Checks run in this order: number with title, title alone, number alone, then empty. An
        // empty title counts as missing.
        if (video_title != null && video_title.length() > 0 && getEpisodeNo() != null) {
            return getEpisodeNumberDisplay() + " - " + video_title;
        } else if (video_title != null && video_title.length() > 0) {
            return video_title;
        } else if (getEpisodeNo() != null) {
            return getEpisodeNumberDisplay();
        } else {
            return "";
        }
    }

    public boolean isShowViewed = false;
}
