/*
 * Jackson-bound model of a live programme listing with nested EPG entries; unknown JSON properties
 * are ignored. Text getters choose English or Traditional Chinese fields from the current app
 * language. The start time strings use the pattern "yyyy-MM-dd HH:mm:ss" and are reformatted for
 * several displays. Static helpers look entries up in a list.
 */
package com.ixletor.tvbmytv.olympic.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.TimeRange;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OlympicEPG implements Serializable {
    /**
     * These split the day into four six-hour bands, each ending at minute 59 of its last hour.
     */
    private static final TimeRange MID_NIGHT_RANGE= TimeRange.of(LocalTime.of(0,0), LocalTime.of(5,59));
    private static final TimeRange MORNING_RANGE= TimeRange.of(LocalTime.of(6,0), LocalTime.of(11,59));
    private static final TimeRange AFTERNOON_RANGE= TimeRange.of(LocalTime.of(12,0), LocalTime.of(17,59));
    private static final TimeRange EVENING_RANGE= TimeRange.of(LocalTime.of(18,0), LocalTime.of(23,59));

    public List<EPG> epg;
    public int channel_no;
    public int id;
    public String network_code;
    public int vod_live_id;
    /**
     * Stored as Object; getIsLive treats it as live only when its string form equals "1", ignoring
     * case.
     */
    public Object isLive;
    public Map<String, String> images;
    public String title_tc;
    public String title_sc;
    public String title_en;
    public String description_tc;
    public String description_en;
    public String start_datetime;
    public String channel_path;
    public String path;
    public String desc_tc;
    public String desc_en;

    public OlympicEPG() {
    }

    /**
     * A null value counts as not live. Any other value is first turned into a string by
     * Common.convertAllTypeToString.
     */
    public boolean getIsLive() {
        if (isLive == null) {
            return false;
        }
        return Common.convertAllTypeToString(isLive).equalsIgnoreCase("1") ? true : false;
    }


    /**
     * Any language other than English, simplified Chinese included, gets title_tc; title_sc is
     * never returned here.
     */
    public String getTitle(){
        if(UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return title_en;
        }else{
            return title_tc;
        }
    }

    public String getDescription(){
        if(UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return description_en;
        }else{
            return description_tc;
        }
    }

    public String getDesc(){
        if(UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return desc_en;
        }else{
            return desc_tc;
        }
    }

    /**
     * If parsing fails, the timestamp is 0, so the calendar is set to the epoch.
     */
    public Calendar getStartTimeCalendarInstance() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTimestamp());
        return calendar;
    }

    /**
     * SimpleDateFormat reads the string in the device's default time zone. A null or malformed
     * value yields 0.
     */
    public long getStartTimestamp(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(start_datetime).getTime();
        }catch (Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * There is no try block, so a null or malformed start_datetime throws. Example: "2021-07-23
     * 20:00:00" becomes "20:00".
     */
    public String getStartTime(){
        LocalDateTime localDateTime = LocalDateTime.parse(start_datetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return localDateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    public String getTennisStartTime(){
        try {
            LocalDateTime localDateTime = LocalDateTime.parse(start_datetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // In the Chinese pattern, the quoted characters are literals. With an English default
            // locale, "2021-07-23 20:00:00" formats as "Jul 23 (Fri) 20:00". Any parse failure
            // returns "NA".
            return localDateTime.format(DateTimeFormatter.ofPattern(App.me.getCurLang().equals(Locale.ENGLISH) ? "MMM d (EEE) HH:mm":"M'月'd'日' (EEE) HH:mm"));
        }catch (Exception e){
            return "NA";
        }
    }

    public String getHorseRacingLiveStartTime(){
        try {
            LocalDateTime localDateTime = LocalDateTime.parse(start_datetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // Differs from the tennis format: English puts the day before the month, and the
            // Chinese pattern uses the full weekday name.
            return localDateTime.format(DateTimeFormatter.ofPattern(App.me.getCurLang().equals(Locale.ENGLISH) ? "d MMM (EEE) HH:mm":"M'月'd'日' (EEEE) HH:mm"));
        }catch (Exception e){
            return "NA";
        }
    }

    /**
     * Linear scan that compares id with the string form of vod_live_id. It returns the first match
     * or null; id must be non-null.
     */
    public static OlympicEPG findEpgById(ArrayList<OlympicEPG> epgs, String id) {
        for (OlympicEPG epg : epgs) {
            if(id.equals(String.valueOf(epg.vod_live_id))){
                return epg;
            }
        }
        return null;
    }

    /**
     * Only English and Traditional Chinese map to a key; any other language returns null. images
     * must be non-null.
     */
    public String getImageRes(String productIdEn, String productIdZh) {
        if(UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return images.get(productIdEn);
        }else if(UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE)){
            return images.get(productIdZh);
        }else{
            return null;
        }
    }

    public String getImageRes(String productId) {
        return images.get(productId);
    }

    /**
     * Nested schedule entry. Here isLive is a plain int, and only 1 counts as live.
     */
    public static class EPG implements Serializable{
        public int vod_live_id;
        public int isLive;
        public int channel_no;
        public String title_en;
        public String title_tc;
        public String start_datetime;
        public String network_code;
        public String channel_path;

        public boolean getIsLive() {
            return isLive == 1 ? true : false;
        }

        public String getTitle(){
          if(UtilLang.getCurLang().equals(Locale.ENGLISH)){
              return title_en;
          }else{
              return title_tc;
          }
        }

        /**
         * Same conversion as getStartTime: it keeps only "HH:mm" and throws on a null or malformed
         * value.
         */
        public String getStartDateTime(){
            LocalDateTime localDateTime = LocalDateTime.parse(start_datetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            return localDateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        }
    }
}
