package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where an article stands in a playlist: its index and its id.
 */
public class VideoPosition {
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("article_id")
    @Expose
    private Long articleId;

    public int getPosition() {
        return position;
    }

    public Long getArticleId() {
        return articleId;
    }
}
