package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cover picture address of the article a video belongs to; null when absent.
 */
public class ArticleCover {
    @SerializedName("medium")
    @Expose
    private String medium;

    public String getMedium() {
        return medium;
    }
}
