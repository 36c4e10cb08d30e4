/*
 * Holds an Olympic event schedule entry read with Jackson: per-language episode infos and resource
 * containers of video ids, with unknown JSON fields ignored in every mapped class. getTitle picks
 * the episode info whose language matches the app's short language code. getDate and getTime
 * always read the first episode info and reformat its created_at timestamp.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.CollectionUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OlympicEventSchedule implements Serializable {
    @JsonProperty(value = "episode_infos")
    public List<EpisodeInfo> episodeInfos;

    @JsonProperty(value = "resource_containers")
    public List<ResourceContainers> resourceContainers;


    public OlympicEventSchedule() {

    }

    /**
     * When the app language is "tc" it looks for a "tc" entry, otherwise for an "en" entry,
     * ignoring case. No entries or no match returns an empty string rather than null.
     */
    public String getTitle() {
        if (episodeInfos != null && episodeInfos.size() > 0) {
            if (App.me.getLangStrShort().equals("tc")) {
                EpisodeInfo info = CollectionUtils.find(episodeInfos, episodeInfo -> "tc".equalsIgnoreCase(episodeInfo.language));
                return info != null ? info.title : "";
            } else {
                EpisodeInfo info = CollectionUtils.find(episodeInfos, episodeInfo -> "en".equalsIgnoreCase(episodeInfo.language));
                return info != null ? info.title : "";
            }
        } else {
            return "";
        }
    }

    public String getDate() {
        if (episodeInfos != null && episodeInfos.size() > 0) {
            // Uses the first entry regardless of its language.
            EpisodeInfo info = episodeInfos.get(0);
            return info.getDate();
        } else {
            return "";
        }
    }

    public String getTime() {
        if (episodeInfos != null && episodeInfos.size() > 0) {
            return episodeInfos.get(0).getTime();
        } else {
            return "";
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EpisodeInfo {
        public String language;
        public String title;
        public long id;

        @JsonProperty("created_at")
        private String date;

        public EpisodeInfo() {

        }

        /**
         * Parses created_at as "yyyy-MM-dd HH:mm:ss" in the default time zone and reformats it.
         * English uses "dd/M", so month 8 day 3 becomes "03/8"; other languages get "8月03日". A
         * malformed value is rethrown as an unchecked RuntimeException, so callers get a crash
         * rather than an empty string.
         */
        public String getDate() {
            try {
                String pattern = "M'月'dd日";
                if (App.me.getLangStrShort().equals("en")) {
                    pattern = "dd/M";
                }
                SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date originDate = originFormat.parse(date);
                long timestamp = originDate.getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

                return dateFormat.format(timestamp).toLowerCase();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

        }

        /**
         * Same parse, output as 24-hour "HH:mm" such as "21:05"; lowercasing has no effect on
         * digits.
         */
        public String getTime() {
            try {
                SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date originDate = originFormat.parse(date);
                long timestamp = originDate.getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                return dateFormat.format(timestamp).toLowerCase();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Maps only the video ids of each container.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceContainers {
        public List<Video> videos;

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Video {
            public long id;
            public Video() {

            }
        }

    }


}
