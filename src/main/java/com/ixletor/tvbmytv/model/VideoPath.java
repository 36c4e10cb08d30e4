/*
 * Describes one playable video whose fields are filled from JSON; Gson's @SerializedName maps the
 * "content" key to error. profiles maps quality ids to either a path string or a map of audio ids
 * to paths, and subtitle maps subtitle ids to tracks. The id and display getters resolve the
 * user's choice from App.videoConfig or a passed config. They fall back through a fixed key order
 * and end at "". getVideoPath picks a quality, then an audio entry, and drops to
 * getVideoPathFromRaw and then getDefaultVideoPath when the profile is missing or empty. Download
 * expiry, DRM, protocol and ad flags are answered from the raw fields.
 */
package com.ixletor.tvbmytv.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.PlayerErrorManager;
import com.ixletor.tvbmytv.util.LongExtensionKt;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoPath implements Serializable {


    public double duration;
    public String video_stage;
    /**
     * Keys are subtitle ids such as "tc"; getSubtitle returns the value's toString for the chosen
     * key.
     */
    public Map subtitle;
    /**
     * Keys are quality ids. A value is either a path string or a map keyed by audio id, where
     * "Default" is the key getAudioId() supplies.
     */
    public Map profiles;
    /**
     * Kept as Object because isPay accepts any type by converting it to a string before comparing.
     */
    public Object is_pay;
    /**
     * When this is a Map, getQualityTrackingLabel reads the label from it by resolved quality id.
     */
    public Object quality;
    public Object content_id;
    public String drm_type;


    public static String DRM_AKB="akb";
    public static String DRM_CENC="cenc";
    public static String DRM_CENC_M="cenc_m";

    public static String PROTOCOL_DASH="dash";

    public String protocol;
    public String download_expiry_time;
    public int has_flash_sync_u_wall;

    /**
     * Boxed so an absent value stays null, which getCallAd reads as 1.
     */
    public Integer call_ad;
    public String disclaimer_image;
    public boolean is_drm;
    public boolean is_preview;


    @SerializedName("content")
    public PlayerErrorManager.PlayerError error;
    public ArrayList<SponsoredADBreakpoints> sponsored_ad_breakpoints;
    public static class SponsoredADBreakpoints implements Serializable {
        public String action;
        public double time;
    }

    public String traffic_log_url;

    /**
     * These lists start empty, so they are non-null unless something assigns null.
     */
    public ArrayList<String> opening_start_at = new ArrayList<>();
    public ArrayList<Map> chapters = new ArrayList<>();
    public ArrayList<Map> breakpoints = new ArrayList<>();



    /**
     * Works on a clone so App.videoConfig itself is not changed. Subtitle and quality become ids
     * this video offers, and audio becomes "Default". Example: global quality "hd" with profile
     * keys {"auto","low"} gives "auto".
     */
    public VideoConfig updateVideoConfig(){
        VideoConfig newVideoConfig=App.videoConfig.clone();
        newVideoConfig.subtitle = this.getSubtitleId();
        Log.e("","App.videoConfig.audio"+App.videoConfig.audio);
        newVideoConfig.audio = this.getAudioId();
        Log.e("","config.audio"+newVideoConfig.audio);


        newVideoConfig.quality =this.getQualityId();
        return newVideoConfig;
    }

    public String getSubtitleId(){
        // Tries the user's choice, then DEFAULT_SUBTITLE, then "tc", "sc", "en", else "". The "tc"
        // check only matters if DEFAULT_SUBTITLE has been reassigned.
        if(this.subtitle.containsKey(App.videoConfig.subtitle)) return App.videoConfig.subtitle;
        if(this.subtitle.containsKey(VideoConfig.DEFAULT_SUBTITLE)) return VideoConfig.DEFAULT_SUBTITLE;

        if(this.subtitle.containsKey("tc")) return "tc";
        if(this.subtitle.containsKey("sc")) return "sc";
        if(this.subtitle.containsKey("en")) return "en";
        return "";
    }

    /**
     * Uses the same order as getSubtitleId, then maps the chosen id through Common for display.
     */
    public String getSubtitleDisplay(){
        String subtitleId = "";
        if(this.subtitle.containsKey(App.videoConfig.subtitle)) subtitleId=App.videoConfig.subtitle;
        else subtitleId = getDefaultSubtitleId();
        return Common.mapVideoSubtitleDisplay(subtitleId);
    }

    private String getDefaultSubtitleId() {
        if(this.subtitle.containsKey(VideoConfig.DEFAULT_SUBTITLE)) return VideoConfig.DEFAULT_SUBTITLE;
        if(this.subtitle.containsKey("tc")) return "tc";
        if(this.subtitle.containsKey("sc")) return "sc";
        if(this.subtitle.containsKey("en")) return "en";
        return "";
    }



    /**
     * Uses the same key order as getSubtitleId but returns the map's value rather than the id.
     */
    public String getSubtitle(){
        if(this.subtitle.containsKey(App.videoConfig.subtitle)) return this.subtitle.get(App.videoConfig.subtitle).toString();
        if(this.subtitle.containsKey(VideoConfig.DEFAULT_SUBTITLE)) return this.subtitle.get(VideoConfig.DEFAULT_SUBTITLE).toString();

        if(this.subtitle.containsKey("tc")) return this.subtitle.get("tc").toString();
        if(this.subtitle.containsKey("sc")) return this.subtitle.get("sc").toString();
        if(this.subtitle.containsKey("en")) return this.subtitle.get("en").toString();
        return "";
    }

    /**
     * This overload returns the config's audio choice. The no-arg overload always gives "Default",
     * the key used inside a profile map.
     */
    public String getAudioId(VideoConfig videoConfig){

        return videoConfig.audio;
    }

    public String getAudioId(){
        return "Default";
    }

    public String getAudioDisplay(){
        Log.e("","App.videoConfig.audio"+App.videoConfig.audio);
        Log.e("","getAudioDisplay getQualityId()"+getQualityId());

        // If the profile for the resolved quality is not a Map, for example a plain path string or
        // absent, an empty map is used. result then stays "" before display mapping.
        Object profile = profiles.get(getQualityId());
        Map quality = profile instanceof Map ? (Map) profile : new HashMap();


        Log.e("","getAudioDisplay quality()"+quality.keySet());

        String result = "";
        if(quality.containsKey(App.videoConfig.audio)) result = App.videoConfig.audio;
        else if(quality.containsKey(VideoConfig.DEFAULT_AUDIO)) result = VideoConfig.DEFAULT_AUDIO;
        else if(quality.containsKey("Cantonese")) result = "Cantonese";
        else if(quality.containsKey("Mandarin")) result = "Mandarin";
        else if(quality.containsKey("English")) result = "English";
        else if(quality.containsKey("Korean")) result = "Korean";
        else if(quality.containsKey("Japanese")) result = "Japanese";
        else if(quality.containsKey("Others")) result = "Others";

        Log.e("","getAudioDisplay result()"+result);


        return Common.mapVideoAudioDisplay(result);
    }




    /**
     * Resolves against the global App.videoConfig.
     */
    public String getQualityId(){
        return getQualityId(App.videoConfig);

    }

    /**
     * Order is the config's quality, then DEFAULT_QUALITY, then "high", "hd", "low", "auto", else
     * "". Example: config "sd" with profile keys {"low"} gives "low".
     */
    public String getQualityId(VideoConfig videoConfig){
        if(profiles.containsKey(videoConfig.quality)) return videoConfig.quality;
        if(profiles.containsKey(VideoConfig.DEFAULT_QUALITY)) return VideoConfig.DEFAULT_QUALITY;
        if(profiles.containsKey("high")) return "high";
        if(profiles.containsKey("hd")) return "hd";
        if(profiles.containsKey("low")) return "low";
        if(profiles.containsKey("auto")) return "auto";

        return "";
    }

    /**
     * Repeats getQualityId's order against App.videoConfig, then maps the id through Common for
     * display.
     */
    public String getQualityDisplay(){

        String qualityId = "";
        if(profiles.containsKey(App.videoConfig.quality)) qualityId = App.videoConfig.quality;
        else if(profiles.containsKey(VideoConfig.DEFAULT_QUALITY)) qualityId = VideoConfig.DEFAULT_QUALITY;
        else if(profiles.containsKey("high")) qualityId = "high";
        else if(profiles.containsKey("hd")) qualityId = "hd";
        else if(profiles.containsKey("low")) qualityId = "low";
        else if(profiles.containsKey("auto")) qualityId = "auto";


        return Common.mapVideoQualityDisplay(qualityId);
    }

    /**
     * If quality is a Map, the label is its entry for the resolved quality id. Otherwise the
     * profile map is scanned for a key equal to "quality" ignoring case. Any exception, such as a
     * profile that is a plain string or a missing entry, ends at "".
     */
    public String getQualityTrackingLabel() {
        try {
            if (this.quality instanceof Map) {
                return ((Map) this.quality).get(getQualityId()).toString();
            } else {
                for (Map.Entry<String, String> entry : ((Map<String, String>) profiles.get(getQualityId())).entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equalsIgnoreCase("quality")) return value;
                }
            }
        } catch (Exception e) {
        }
        return "";

    }

    /**
     * Looks only at the DEFAULT_QUALITY profile and reads its "Default" audio entry.
     */
    public String getDefaultVideoPath(){
            Map qualityObj = null;

            if(profiles.containsKey(VideoConfig.DEFAULT_QUALITY)) qualityObj = (Map)profiles.get(VideoConfig.DEFAULT_QUALITY);

            if(qualityObj==null || qualityObj.size()==0)return  "";
            // Returns "" only when the DEFAULT_QUALITY profile is missing or empty.
            return qualityObj.get(getAudioId()).toString();
    }

    /**
     * Picks a profile in getQualityId's order using App.videoConfig and casts it to Map. If none
     * is found or it is empty, it falls back to getDefaultVideoPath.
     */
    public String getVideoPathFromRaw(){
        Map qualityObj = null;
        if(profiles.containsKey(App.videoConfig.quality)) qualityObj = (Map)profiles.get(App.videoConfig.quality);
        else if(profiles.containsKey(VideoConfig.DEFAULT_QUALITY)) qualityObj = (Map)profiles.get(VideoConfig.DEFAULT_QUALITY);
        else if(profiles.containsKey("high")) qualityObj = (Map)profiles.get("high");
        else if(profiles.containsKey("hd")) qualityObj = (Map)profiles.get("hd");
        else if(profiles.containsKey("low")) qualityObj = (Map)profiles.get("low");
        else if(profiles.containsKey("auto")) qualityObj = (Map)profiles.get("auto");

        if(qualityObj==null || qualityObj.size()==0) return getDefaultVideoPath();



        return qualityObj.get(getAudioId()).toString();
    }


    /**
     * A string profile is returned as the path directly. For a map profile, the config's audio
     * entry is used when present, else "Default". A missing or empty profile defers to
     * getVideoPathFromRaw. Example: quality "high", audio "Mandarin", profile
     * {"Default":a,"Mandarin":b} gives b.
     */
    public String getVideoPath(VideoConfig videoConfig){
        if(profiles.get(getQualityId(videoConfig)) instanceof String) return (String) profiles.get(getQualityId(videoConfig));


        Map qualityObj = (Map)profiles.get(getQualityId(videoConfig));
        if(qualityObj!=null && qualityObj.size()>0){
            if(qualityObj.containsKey(getAudioId(videoConfig)))return qualityObj.get(getAudioId(videoConfig)).toString();
            return qualityObj.get(getAudioId()).toString();

        }

        return getVideoPathFromRaw();
    }

    /**
     * Same as the overload above but uses App.videoConfig and always the "Default" audio entry.
     */
    public String getVideoPath(){
        if(profiles.get(getQualityId()) instanceof String) return (String) profiles.get(getQualityId());

        Map qualityObj = (Map)profiles.get(getQualityId());
        if(qualityObj!=null && qualityObj.size()>0) return qualityObj.get(getAudioId()).toString();

        return getVideoPathFromRaw();
    }


    /**
     * Null counts as unpaid; otherwise the value's string form must equal "1" ignoring case.
     */
    public boolean isPay(){
        if(is_pay==null) return false;
        return Common.convertAllTypeToString(is_pay).equalsIgnoreCase("1");
    }

    public String getDownloadEndTime(){
        return download_expiry_time;
    }

    /**
     * Returns expiry minus now in milliseconds, negative once passed. For example, an expiry one
     * hour ahead gives about 3,600,000. A null or unparsable time gives 0.
     */
    public long getDownloadRemainTime(){
        try{
            String date= getDownloadEndTime();

            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date d1 = formate.parse(date);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);

            Calendar now = Calendar. getInstance();
            return  c1.getTimeInMillis()-now.getTimeInMillis();
        }catch (Exception e){
            return 0;
        }

    }

    public String getRemain(){
        return LongExtensionKt.millisToRemainTimeString(getDownloadRemainTime(),100);
    }

    /**
     * Returns the text before the first space, or the whole value if it has none; null stays null.
     */
    public String getDownloadExpiryTime(){
        try {
            if (download_expiry_time != null) {
                String[] arr = download_expiry_time.split(" ");
                return arr[0];
            }
        } catch (Exception e) {
        }
        return download_expiry_time;
    }


    /**
     * Uses <= so a remaining time of 0, including the unparsable case, counts as expired.
     */
    public boolean isExpired(){
        return getDownloadRemainTime()<=0;
    }

    /**
     * Converts each breakpoint "time" (a Double of seconds) to milliseconds. 0 is appended if
     * missing, so the start is always present. Example: times 12.7 and 300.0 give [12000, 300000,
     * 0], unsorted.
     */
    public ArrayList<Integer> getBreakPointsInMs(){
        ArrayList<Integer> result = new ArrayList<>();

        for(Map breakpoint : this.breakpoints){
            if(breakpoint.containsKey("time")){
                // seconds are truncated to whole seconds before converting to ms
                result.add((int)((Double)breakpoint.get("time")).doubleValue()*1000);
            }
        }
        if(!result.contains(0))result.add(0);
        return result;
    }

    public double getDuration(){
        return duration;
    }
    /**
     * Rounds seconds up to whole minutes: 61 gives 2 and 60 gives 1.
     */
    public int getRoundDuration(){
        if(this.duration!= 0){
          return (int) Math.ceil(this.duration/60);
        }
        return 0;
    }

    public boolean isError(){
        return error!=null;
    }
    /**
     * A missing value defaults to 1, so isCallAd is true unless call_ad holds another number.
     */
    public Integer getCallAd() {
        return call_ad==null? 1: call_ad;
    }

    public boolean isCallAd() {
        return getCallAd()==1;
    }

    public boolean hasFlashSyncUWall() {
        return  has_flash_sync_u_wall==1;
    }

    /**
     * These checks are case-insensitive; a null drm_type or protocol gives false.
     */
    public boolean isDrmCenc(){
        return DRM_CENC.equalsIgnoreCase(drm_type);
    }
    public boolean isDrmCencM(){
        return DRM_CENC_M.equalsIgnoreCase(drm_type);
    }

    public boolean isDash(){
        return PROTOCOL_DASH.equalsIgnoreCase(protocol);
    }
}
