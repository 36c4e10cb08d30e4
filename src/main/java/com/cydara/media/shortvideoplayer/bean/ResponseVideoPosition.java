package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the playlist position request.
 */
public class ResponseVideoPosition {
    @SerializedName("data")
    @Expose
    private VideoPosition data;

    public VideoPosition getData() {
        return data;
    }
}
