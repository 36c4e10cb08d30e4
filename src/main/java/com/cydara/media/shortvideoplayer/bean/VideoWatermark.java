package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Watermark picture of a video, as the list reply gives it.
 */
public class VideoWatermark {
    @SerializedName("url")
    @Expose
    private String url;

    @Override
    public String toString() {
        return "VideoWatermark{url='" + url + "'}";
    }
}
