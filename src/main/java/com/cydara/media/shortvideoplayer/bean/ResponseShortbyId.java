package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the single-article request. code is boxed, so a reply without it stays null.
 */
public class ResponseShortbyId {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private Video data;

    public Integer getCode() {
        return code;
    }

    public Video getData() {
        return data;
    }
}
