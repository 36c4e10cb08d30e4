/*
 * Holds the player's quality, audio and subtitle choices plus playback and download flags, each
 * starting from a shared default. clone gives an independent copy that can be edited without
 * touching its source. getCurrentQualityKey turns the stored quality into a lookup key.
 */
package com.ixletor.tvbmytv.model;

public class VideoConfig implements Cloneable{
    public static String DEFAULT_QUALITY="auto";
    public static String DEFAULT_AUDIO="Cantonese";
    public static String DEFAULT_SUBTITLE="tc";
    public String quality=DEFAULT_QUALITY;
    public String audio=DEFAULT_AUDIO;
    public String subtitle=DEFAULT_SUBTITLE;

    public boolean isWifiOnly=true;
    public boolean isDownloadUsingWifiOnly=true;
    public boolean isAutoPlay=true;
    public boolean useWideVineL3 = true;
    public boolean isNeedMobileUsageMsg = true;
    public boolean isHomePipPlayerEnabled = true;


    @Override
    public VideoConfig clone()  {
        // super.clone本来是protected类型的,可以修改为public类型
        try {
            // Object.clone copies every field; the strings are immutable and the rest are
            // primitives, so a shallow copy is enough.
            return (VideoConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The fallback is a fresh default config, not a copy of this one.
            return new VideoConfig();
        }
    }

    /**
     * A null config gives DEFAULT_QUALITY. A stored "hd" is returned as "high", and any other
     * value is returned unchanged, e.g. "low" stays "low".
     */
    public static String getCurrentQualityKey(VideoConfig videoConfig){
        if(videoConfig!=null){
            if(videoConfig.quality.equals("hd")){
                return "high";
            }
            return videoConfig.quality;
        }
        return DEFAULT_QUALITY;
    }

}
