/*
 * Models one programme video, either filled by Jackson or Gson from JSON or built from a loose map
 * by createFromVideoData. Accessors read the flat fields first and fall back to the nested
 * resource containers and per-language episode infos, returning "" or a default when data is
 * missing or a lookup throws. The time methods parse the start and end strings, choosing the free
 * window when MigrationManager reports a free user. The display helpers combine the episode
 * number, the per-language caption and the title for a locale, treating an episode number of eight
 * or more digits as a date.
 */
package com.ixletor.tvbmytv.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.MigrationManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeVideo implements Serializable {

    public ArrayList<ResourceContainer> resource_containers;
    public ArrayList<EpisodeInfo> episode_infos;
    public ArrayList<Map> video_infos;
    public ArrayList<Map> images;


    public String itemType;
    /**
     * Read only through getStartTime and getEndTime, which cast to String; hasProgrammeStarted and
     * getRemainTime catch any failure from that cast.
     */
    public Object start_time = "";
    public Object end_time = "";

    /**
     * Used in place of start_time and end_time only when MigrationManager.isFreeUser() is true and
     * the value is non-null.
     */
    public Object free_start_time = "";
    public Object free_end_time = "";

    /**
     * The JSON key episode_no maps here for both Jackson and Gson. A value of eight or more
     * digits, e.g. 12345678, is shown as "1234/56/78" rather than as an episode number.
     */
    @JsonProperty("episode_no")
    @SerializedName("episode_no")
    public long episode_number;
    /**
     * isDownloadable returns true only when the string form equals "1", ignoring case; null
     * returns false.
     */
    public Object is_downloadable;
    public int ep_preview;
    public String episode_number_display_en;
    public String episode_number_display_tc;

    public int video_id;
    public int id;
    public double duration;
    public String expire_at;
    public String programme_path;
    public int box_set_id;
    public String title;
    public String description;
    /**
     * Only Jackson maps programme_id here, because the field has no Gson SerializedName.
     */
    @JsonProperty("programme_id")
    public int playlistProgrammeId;


    /**
     * id must be an integer string. A fractional duration like "12.5" stays 12.5 on the video,
     * and its resource container gets the whole seconds, 12.
     */
    public static ProgrammeVideo createFromVideoData(Map data) {
        ProgrammeVideo programmeVideo = new ProgrammeVideo();

        int video_id = Integer.parseInt(Common.convertAllTypeToString(data.get("id")));
        long duration = (long) Double.parseDouble(Common.convertAllTypeToString(data.get("duration")));

        programmeVideo.id = Integer.parseInt(Common.convertAllTypeToString(data.get("id")));
        programmeVideo.video_id = Integer.parseInt(Common.convertAllTypeToString(data.get("id")));
        programmeVideo.duration = Double.parseDouble(Common.convertAllTypeToString(data.get("duration")));
        programmeVideo.title = Common.convertAllTypeToString(data.get("title"));
        programmeVideo.episode_infos = new ArrayList<>();

        // The container holds one video carrying the id, the truncated duration and the thumbnail
        // map as the urls of its only image, so getImage, getVideoId and getVideoDuration can read
        // through it.
        ResourceContainer resourceContainer = new ResourceContainer(video_id, duration, (Map) data.get("thumbnail"));
        programmeVideo.resource_containers = new ArrayList<>(Collections.singletonList(resourceContainer));

        // The "" default makes the boxset check below false when item_type is absent; itemType
        // then stays null, which canPlayNext treats as playable.
        String item_type = "";
        if (data.containsKey("item_type")) {
            item_type = (String) data.get("item_type");
            programmeVideo.itemType = item_type;
        }
        // For both boxset types, two entries are added, English first and then Chinese, sharing
        // the episode number and episode_id but carrying en_title and tc_title. getEpisodeId reads
        // the first entry, and Integer.parseInt here means an episode_no of eight digits such as
        // 12345678 still fits in an int.
        if ("boxset_catchup".equals(item_type) || "boxset_vod".equals(item_type)) {
            programmeVideo.episode_number = Integer.parseInt(Common.convertAllTypeToString(data.get("episode_no")));
            EpisodeInfo englishEpisodeInfo = new EpisodeInfo();
            englishEpisodeInfo.title = Common.convertAllTypeToString(data.get("en_title"));
            englishEpisodeInfo.episode = Common.convertAllTypeToString(data.get("episode_no"));
            englishEpisodeInfo.episode_id = Integer.parseInt(Common.convertAllTypeToString(data.get("episode_id")));
            englishEpisodeInfo.language = "en";

            EpisodeInfo chineseEpisodeInfo = new EpisodeInfo();
            chineseEpisodeInfo.title = Common.convertAllTypeToString(data.get("tc_title"));
            chineseEpisodeInfo.episode = Common.convertAllTypeToString(data.get("episode_no"));
            chineseEpisodeInfo.episode_id = Integer.parseInt(Common.convertAllTypeToString(data.get("episode_id")));
            chineseEpisodeInfo.language = "tc";

            programmeVideo.episode_infos.add(englishEpisodeInfo);
            programmeVideo.episode_infos.add(chineseEpisodeInfo);
        }


        return programmeVideo;
    }

    public boolean canPlayNext() {
        // A null itemType, which is the case when the map or JSON had no item_type, counts as able
        // to play next.
        return itemType == null || itemType.equals("boxset_catchup") || itemType.equals("boxset_vod");
    }

    public boolean isDownloadable() {
        if (this.is_downloadable == null) {
            return false;
        }
        if (Common.convertAllTypeToString(this.is_downloadable).equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    //    episode number type:
    //    1, show episode number
    //    2, show date : convert episode_number to ####/##/##
    public int getEpisodeNumberType() {
        // Counts the decimal digits, e.g. 12 gives type 1 and 12345678 gives type 2.
        if (("" + episode_number).length() >= 8) {
            return 2;
        } else {
            return 1;
        }
    }

    public String getEpisodeNumber() {
        String episodeNumString = "" + episode_number;
        if (episodeNumString.length() >= 8) {
            // Only the first eight digits are kept, so a longer number loses its tail.
            episodeNumString = episodeNumString.substring(0, 4) + "/" + episodeNumString.substring(4, 6) + "/" + episodeNumString.substring(6, 8);
        }
        return episodeNumString;
    }

    public String getEpisodeNumberDisplay(boolean isUseSimpleCN) {
        return getEpisodeNumberDisplay(UtilLang.getCurLang(), isUseSimpleCN);
    }

    public String getEpisodeNumberDisplay(Locale lang, boolean isUseSimpleChinese) {
        // The caption wins only with the simple flag set and a non-empty caption for lang.
        // Otherwise the flag passes on to getEpisodeNumberOnlyDisplay, so a set flag with an empty
        // caption yields "".
        if (isUseSimpleChinese && !TextUtils.isEmpty(getEpisodeNumberCaptionDisplay(lang))) {
            return getEpisodeNumberCaptionDisplay(lang);
        } else {
            return getEpisodeNumberOnlyDisplay(lang, isUseSimpleChinese);
        }
    }

    public String getEpisodeNumberOnlyDisplay() {
        return getEpisodeNumberOnlyDisplay(UtilLang.getCurLang(), false);
    }

    public String getEpisodeNumberOnlyDisplay(Locale lang, boolean isUseSimpleCN) {
        // An empty result here lets callers such as getEpisodeNumOrTitle fall back to the title.
        if (isUseSimpleCN) {
            return "";
        }
        String episodeNumString = "" + episode_number;
        if (episodeNumString.length() >= 8) {
            episodeNumString = episodeNumString.substring(0, 4) + "/" + episodeNumString.substring(4, 6) + "/" + episodeNumString.substring(6, 8);
        } else {
            // Short numbers fill the localized TXT_Episode template for lang, with episode_number
            // as the format argument.
            episodeNumString = String.format(App.me.getAppStringByLocale(R.string.TXT_Episode, lang), episode_number);
        }
        return episodeNumString;
    }


    public String getImage(String resolution) {
        try {
            // A null or empty container list throws and is caught, giving "".
            return resource_containers.get(0).getImage(resolution);
        } catch (Exception ignore) {
            return "";
        }
    }

    public String getVideoId() {
        // id is used only when there are no resource containers. Otherwise video_id is used, and
        // failing that the first container's video id; createFromVideoData sets id and video_id to
        // the same value.
        if (id != 0 && resource_containers == null) {
            return id + "";
        } else if (video_id != 0) {
            return video_id + "";
        } else {
            try {
                return resource_containers.get(0).getVideoId() + "";
            } catch (Exception ignore) {
                return "";
            }
        }
    }

    public long getVideoDuration() {
        // duration is in seconds and the result is in milliseconds. A first container overrides it
        // with whole seconds, e.g. 12.5 gives 12500 on its own but 12000 with a container; a
        // container with no videos overrides it with 0.
        long second = (long) (duration * 1000.0);
        try {
            second = resource_containers.get(0).getDuration() * 1000L;
        } catch (Exception ignore) {

        }
        return second;
    }

    public String getExpired() {
        String result = "";
        try {
            // A failure in getEndTime is caught, leaving "".
            if (getEndTime() != null) {
                result = getEndTime();
            }
        } catch (Exception ignore) {

        }
        return result;
    }


    public boolean hasProgrammeStarted() {
        try {
            String startTime = getStartTime();
            DateFormat desFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // A null or unparseable start string throws, and the catch treats the programme as
            // started.
            Date startDate = desFormat.parse(startTime);

            Calendar startCalender = Calendar.getInstance();
            startCalender.setTime(startDate);
            Calendar endCalender = Calendar.getInstance();
            // A difference of zero or less means started, so a start exactly at the current time
            // counts.
            return (startCalender.getTimeInMillis() - endCalender.getTimeInMillis()) <= 0;
        } catch (Exception ignore) {
            return true;
        }
    }

    public long getRemainTime() {
        long remainTime;
        try {
            String endTime = getEndTime();
            DateFormat desFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date endDate = desFormat.parse(endTime);

            Calendar endCalender = Calendar.getInstance();
            endCalender.setTime(endDate);
            Calendar currentCalender = Calendar.getInstance();
            remainTime = (endCalender.getTimeInMillis() - currentCalender.getTimeInMillis());
        } catch (Exception ignore) {
            // On failure the result is 1 ms, a positive value. isFreeUserExpired therefore reports
            // not expired, and getRemain yields "" because it is under an hour.
            remainTime = 1;
        }
        return remainTime;
    }

    public String getRemain() {
        if (!hasProgrammeStarted()) {
            return "";
        }
        String result = "";
        try {
            long remainTime = getRemainTime();
            if (remainTime > 0) {
                // Integer division by 1000 comes first, so sub-second remainders drop. For
                // example, 5,400,000 ms gives 1.5 hours and 0.0625 days, so the hour branch shows
                // ceil = 2. Thirty-six hours gives 1.5 days, shown as 2 days. More than 100 days,
                // or less than one hour, gives "".
                float hours = remainTime / 1000 / 60f / 60f;
                float days = hours / 24f;
                if (days > 100f) {
                    result = "";
                } else if (days >= 1f) {
                    result = String.format(App.me.getAppString(R.string.TXT_SUB_Number_Day), (int) Math.ceil(days));
                } else if (hours >= 1f) {
                    result = App.me.getResources().getQuantityString(R.plurals.TXT_SUB_Number_Hour_Short, (int) Math.ceil(hours), (int) Math.ceil(hours));
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return result;

    }

    public String getEndTime() {
        // The free window applies only for a free user with a non-null free_end_time; otherwise
        // end_time is cast and returned.
        return MigrationManager.isFreeUser() && free_end_time != null ? (String) free_end_time : (String) end_time;
    }

    public String getStartTime() {
        return MigrationManager.isFreeUser() && free_start_time != null ? (String) free_start_time : (String) start_time;
    }

    public boolean isFreeUserExpired() {
        // A programme not yet started counts as expired; once started, it is expired when the
        // remaining time is zero or less.
        if (!hasProgrammeStarted()) {
            return true;
        } else return getRemainTime() <= 0L;
    }

    public long getEpisodeId() {
        // Reads the first entry, which createFromVideoData makes the English one.
        return episode_infos != null && episode_infos.size() > 0 ? episode_infos.get(0).episode_id : 0L;
    }

    public String getSynopsis() {
        if (episode_infos != null) {
            // Tries the entry at the position from Common.getLangPos, then the first entry in list
            // order with a non-empty synopsis.
            int currentLangPos = Common.getLangPos(episode_infos);
            if (episode_infos.size() > currentLangPos && !TextUtils.isEmpty(episode_infos.get(currentLangPos).synopsis)) {
                return episode_infos.get(currentLangPos).synopsis;
            } else {
                for (EpisodeInfo episodeInfo : episode_infos) {
                    if (!TextUtils.isEmpty(episodeInfo.synopsis)) {
                        return episodeInfo.synopsis;
                    }
                }
            }
        }
        return "";
    }

    public String getTitle(Locale lang) {
        // A non-empty flat title always takes precedence over the per-language titles.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (episode_infos != null) {
            int currentLangPos = Common.getLangPos(episode_infos, lang);
            if (episode_infos.size() > currentLangPos && !TextUtils.isEmpty(episode_infos.get(currentLangPos).title)) {
                return episode_infos.get(currentLangPos).title;
            } else if (episode_infos.size() > 0) {
                // Falls back to the first entry's title even when that title is empty.
                return episode_infos.get(0).title;
            }
        }
        if (video_infos != null) {
            // The index comes from Common.getLangArray; the title is read from that map entry.
            int currentLangPos = Common.getLangArray(video_infos);
            if (video_infos.size() > currentLangPos) {
                return video_infos.get(currentLangPos).get("title").toString();
            }
        }
        return "";
    }

    public String getTitle() {
        return getTitle(UtilLang.getCurLang());
    }

    private String getEpisodeNumberCaptionDisplay() {
        return getEpisodeNumberCaptionDisplay(UtilLang.getCurLang());
    }

    private String getEpisodeNumberCaptionDisplay(Locale lang) {
        // Locale.equals compares language and country, so every locale other than English,
        // including simplified Chinese, gets the tc caption.
        if (lang.equals(Locale.TRADITIONAL_CHINESE)) {
            return episode_number_display_tc;
        } else if (lang.equals(Locale.ENGLISH)) {
            return episode_number_display_en;
        } else {
            return episode_number_display_tc;
        }
    }

    public String getEpisodeNumAndTitle(boolean isUseSimpleCN) {
        String episodeNumberCaptionDisplay = getEpisodeNumberCaptionDisplay(UtilLang.getCurLang());
        String title = getTitle(UtilLang.getCurLang());

        // With the simple flag, the caption is used if present, else the title. Without it, the
        // numeric display is joined to the title with " - ", e.g. the episode label for 12
        // followed by " - " and the title.
        if (isUseSimpleCN) {
            if (!TextUtils.isEmpty(episodeNumberCaptionDisplay)) {
                return episodeNumberCaptionDisplay;
            } else {
                return title;
            }
        } else {
            if (!TextUtils.isEmpty(getEpisodeNumberDisplay(isUseSimpleCN)) && !TextUtils.isEmpty(title)) {
                return getEpisodeNumberDisplay(isUseSimpleCN) + " - " + title;
            } else if (!TextUtils.isEmpty(getEpisodeNumberDisplay(isUseSimpleCN))) {
                return getEpisodeNumberDisplay(isUseSimpleCN);
            } else {
                return title;
            }
        }
    }

    public String getEpisodeNumOrTitle(boolean isUseSimpleChinese) {
        return getEpisodeNumOrTitle(UtilLang.getCurLang(), isUseSimpleChinese);
    }

    public String getEpisodeNumOrTitle(Locale lang, boolean isUseSimpleChinese) {
        String episodeNumberCaptionDisplay = getEpisodeNumberCaptionDisplay(lang);
        String title = getTitle(lang);

        // Same choice as getEpisodeNumAndTitle but for an explicit locale, and it returns the
        // number or the title, never both joined.
        if (isUseSimpleChinese) {
            if (!TextUtils.isEmpty(episodeNumberCaptionDisplay)) {
                return episodeNumberCaptionDisplay;
            } else {
                return title;
            }
        } else {
            if (!TextUtils.isEmpty(getEpisodeNumberDisplay(lang, isUseSimpleChinese))) {
                return getEpisodeNumberDisplay(lang, isUseSimpleChinese);
            } else {
                return title;
            }
        }
    }


    public String getTitleWithEpisodeNumOrName(boolean isUseSimpleChinese) {
        return getTitleWithEpisodeNumOrName(UtilLang.getCurLang(), isUseSimpleChinese);
    }

    public String getTitleWithEpisodeNumOrName(Locale curLang, boolean isUseSimpleChinese) {
        String episodeNumberCaptionDisplay = getEpisodeNumberCaptionDisplay(curLang);
        String title = getTitle(curLang);

        // With the simple flag, a non-empty caption is joined with the title; otherwise only the
        // title is returned.
        if (isUseSimpleChinese) {
            if (!TextUtils.isEmpty(episodeNumberCaptionDisplay)) {
                return formatEpisodeNumAndName(episodeNumberCaptionDisplay, title);
            } else {
                return title;
            }
        } else {
            // This path formats the number with curLang, matching the title.
            return formatEpisodeNumAndName(getEpisodeNumberOnlyDisplay(curLang, false), title);
        }
    }

    /**
     * The first argument may be a caption or a numeric display; " - " is added only when the title
     * is non-empty.
     */
    private String formatEpisodeNumAndName(String episodeNumberCaptionDisplay, String title) {
        if (!TextUtils.isEmpty(title)) {
            return episodeNumberCaptionDisplay + " - " + title;
        } else {
            return episodeNumberCaptionDisplay;
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceContainerImages implements Serializable {
        ResourceContainerImages() {
        }

        public ResourceContainerImages(Map thumbnail) {
            urls = thumbnail;
        }

        /**
         * Maps a resolution key to an image URL string, as looked up by
         * ResourceContainer.getImage.
         */
        public Map urls;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceContainer implements Serializable {
        ResourceContainer() {
        }

        ResourceContainer(int video_id, long duration, Map thumbnail) {
            videos = new ArrayList<>(Collections.singletonList(new ResourceContainerVideo(video_id, duration, thumbnail)));

        }

        public ArrayList<ResourceContainerVideo> videos;

        /**
         * Only the first video is read; a null or empty list gives "".
         */
        public String getVideoId() {
            if (videos != null && videos.size() > 0) {
                return videos.get(0).id + "";
            } else {
                return "";
            }
        }

        /**
         * Whole seconds of the first video, or 0 when there are no videos, which
         * ProgrammeVideo.getVideoDuration turns into 0 ms.
         */
        public long getDuration() {
            if (videos != null && videos.size() > 0) {
                return videos.get(0).duration;
            } else {
                return 0;
            }
        }

        /**
         * Looks only at the first image of the first video. A null urls map throws on containsKey,
         * which ProgrammeVideo.getImage turns into "".
         */
        public String getImage(String resolution) {
            if (videos != null && videos.size() > 0) {
                ResourceContainerVideo v = videos.get(0);
                if (v.images != null && v.images.size() > 0) {
                    Map urls = v.images.get(0).urls;
                    if (urls.containsKey(resolution)) {
                        return (String) urls.get(resolution);
                    }
                }
            }
            return "";
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceContainerVideo implements Serializable {
        ResourceContainerVideo() {
        }

        /**
         * createFromVideoData passes its thumbnail map here as a raw Map.
         */
        public ResourceContainerVideo(int video_id, long duration, Map<String, String> thumbnail) {
            this.id = video_id;
            this.duration = duration;
            images = new ArrayList<>(Collections.singletonList(new ResourceContainerImages(thumbnail)));
        }

        public int id;
        public long duration;
        public ArrayList<ResourceContainerImages> images;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class EpisodeInfo extends MultiLangModel {
        public String episode;
        public long episode_id;
        public String synopsis;
        public String synopsis_exad;
        public String title;
    }
}
