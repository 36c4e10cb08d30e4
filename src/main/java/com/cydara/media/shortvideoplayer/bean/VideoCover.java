package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cover picture addresses of a video in two sizes; either may be null.
 */
public class VideoCover {
    @SerializedName("large")
    @Expose
    private String large;
    @SerializedName("medium")
    @Expose
    private String medium;

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }
}
