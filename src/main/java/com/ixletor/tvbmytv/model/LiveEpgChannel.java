/*
 * Models one channel's programme guide as the server sends it: a channel number, a network code
 * and a list of ServerEPG entries. Each entry keeps English and Traditional Chinese text side by
 * side. Its getters pick one by comparing the UtilLang current language with Locale.ENGLISH, so
 * any other language gets the Chinese text. start_datetime is the only time value: getTimeStamp
 * parses it, and getDesc, getHourOfDay and isOnAir all build on that parse, falling back to zero
 * when it is missing or malformed. getAirCodeIcons turns the comma-separated onair_codes string
 * into drawable resource ids.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveEpgChannel implements Serializable {
    public String channel_no;
    public String network_code;
    public ArrayList<ServerEPG> epg;

    public LiveEpgChannel() {
        // Starts with an empty list so a freshly constructed channel can be iterated without a
        // null check.
        epg = new ArrayList<>();
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing LiveEpgChannel
     * and must be created through one.
     */
    public class ServerEPG implements Serializable {
        public String channelName;
        public String episode_no;
        public String episode_synopsis_en;
        public String episode_synopsis_tc;
        public String start_datetime;
        public String programme_title_en;
        public String programme_title_tc;
        public String onair_codes;
        public int alarmIntentRequestCode;

        public void setChannel(String channelName) {

        }

        public String getTitle() {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                return programme_title_en;
            } else {
                return programme_title_tc;
            }
        }

        /**
         * Prefixes the start time with the given channel's title, giving for example "<title> |
         * 9:30 PM" in English; other languages put the AM/PM marker first. A missing or
         * unparseable start_datetime gives timestamp 0, so the epoch is formatted in the device
         * time zone.
         */
        public String getDesc(LiveChannel channel) {
            DateFormat dataFormat;
            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                dataFormat = new SimpleDateFormat("h:mm aa", UtilLang.getCurLang());
            } else {
                dataFormat = new SimpleDateFormat("aa h:mm", UtilLang.getCurLang());
            }
            Date date = new Date(getTimeStamp());
            String strDate = dataFormat.format(date);
            return channel.getTitle() + " | " + strDate;
        }

        /**
         * Same time formatting as getDesc(LiveChannel), without the channel title prefix.
         */
        public String getDesc() {
            DateFormat dataFormat;
            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                dataFormat = new SimpleDateFormat("h:mm aa", UtilLang.getCurLang());
            } else {
                dataFormat = new SimpleDateFormat("aa h:mm", UtilLang.getCurLang());
            }
            Date date = new Date(getTimeStamp());
            return dataFormat.format(date);
        }

        /**
         * Returns drawable ids in the order the codes appear, and a null onair_codes gives an
         * empty list. Codes are split on commas without trimming, so " P" does not match the P
         * prefix.
         */
        public ArrayList<Integer> getAirCodeIcons(boolean bigType) {
            ArrayList<Integer> resIds = new ArrayList<>();
            if (onair_codes == null) {
                return resIds;
            }

            List<String> airCodes = new ArrayList(Arrays.asList(onair_codes.split(",")));
            // The big variant recognises only codes starting with P or M; every other code adds
            // nothing.
            if (bigType) {
                for (String airCode : airCodes) {
                    if (airCode.startsWith("P")) {
                        resIds.add(R.drawable.ic_aircode_pg_big);
                    } else if (airCode.startsWith("M")) {
                        resIds.add(R.drawable.ic_aircode_m_big);
                    }
                }
                return resIds;
            } else {

                // C2 together with C3 is shown as a single "S" icon
                if (airCodes.contains("C2") && airCodes.contains("C3")) {
                    resIds.add(R.drawable.ic_aircode_s);
                    // remove drops only the first occurrence, and the contains check is
                    // case-sensitive, so lower-case "c2,c3" gets two C icons rather than one S.
                    // Example: "C2,C3,P" gives S, then PG.
                    airCodes.remove("C2");
                    airCodes.remove("C3");
                }

                for (String airCode : airCodes) {
                    // P and M use case-sensitive prefix matching, unlike the whole-code,
                    // case-insensitive checks below, so any code beginning with a capital P
                    // counts.
                    if (airCode.startsWith("P")) {
                        resIds.add(R.drawable.ic_aircode_pg);
                    }

                    if (airCode.startsWith("M")) {
                        resIds.add(R.drawable.ic_aircode_m);
                    }

                    if (airCode.equalsIgnoreCase("c2") || airCode.equalsIgnoreCase("c3")) {
                        resIds.add(R.drawable.ic_aircode_c);
                    }

                    if (airCode.equalsIgnoreCase("lc") || airCode.equalsIgnoreCase("sa")) {
                        resIds.add(R.drawable.ic_aircode_c);
                    }

                    if (airCode.equalsIgnoreCase("c1")) {
                        resIds.add(R.drawable.ic_aircode_e);
                    }

                    if (airCode.equalsIgnoreCase("c9")) {
                        resIds.add(R.drawable.ic_aircode_e);
                    }

                    if (airCode.equalsIgnoreCase("r")) {
                        resIds.add(R.drawable.ic_aircode_r);
                    }
                    if (airCode.equalsIgnoreCase("e")) {
                        resIds.add(R.drawable.ic_aircode_e);
                    }
                    if (airCode.equalsIgnoreCase("hd")) {
                        resIds.add(R.drawable.ic_aircode_hd);
                    }
                }

                return resIds;
            }
        }

        /**
         * True whenever the raw string contains a capital K anywhere, not only as a whole code.
         */
        public boolean isOnAirLive() {
            if (onair_codes != null && onair_codes.contains("K")) {
                return true;
            }
            return false;
        }

        /**
         * Picks the English synopsis only for Locale.ENGLISH and passes it through
         * Common.convertAllTypeToString.
         */
        public String getSynopsis() {

            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {

                return Common.convertAllTypeToString(episode_synopsis_en);
            } else {

                return Common.convertAllTypeToString(episode_synopsis_tc);

            }

        }


        /**
         * Parses start_datetime in the device default time zone and returns epoch milliseconds.
         * Null or unparseable input returns 0, which callers cannot tell apart from the epoch
         * itself.
         */
        public long getTimeStamp() {
            if (start_datetime == null) {
                return 0;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(start_datetime);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Returns 0 for null or bad input as well as for a start at midnight, so 0 alone does not
         * prove a midnight start.
         */
        public int getHourOfDay() {
            if (start_datetime == null) {
                return 0;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(start_datetime);
                if (date == null) {
                    return 0;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                return cal.get(Calendar.HOUR_OF_DAY);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * True only while the current time is strictly after the start and strictly before the
         * caller's endTimestamp, so a start equal to now gives false. Any exception is swallowed
         * and counts as not on air.
         */
        public boolean isOnAir(long endTimestamp) {

            try {
                Calendar calendar = Calendar.getInstance();
                long currentTimeStamp = calendar.getTimeInMillis();
                if (getTimeStamp() < currentTimeStamp && currentTimeStamp < endTimestamp) {
                    return true;

                }
            } catch (Exception e) {


            }
            return false;
        }

        /**
         * Compares only the titles and synopses in both languages, ignoring start time and episode
         * number. TextUtils.equals treats two nulls as equal, and a null argument returns false.
         */
        public boolean isSameServerEpgTitleAndSynopsis(ServerEPG serverEPG) {
            if (serverEPG == null) {
                return false;
            }

            return TextUtils.equals(episode_synopsis_en, serverEPG.episode_synopsis_en)
                    && TextUtils.equals(episode_synopsis_tc, serverEPG.episode_synopsis_tc)
                    && TextUtils.equals(programme_title_en, serverEPG.programme_title_en)
                    && TextUtils.equals(programme_title_tc, serverEPG.programme_title_tc);

        }
    }


}
