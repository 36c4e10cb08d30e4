package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the short-video list requests (and of the history post): one page of videos.
 */
public class ResponseShort {
    @SerializedName("data")
    @Expose
    private ShortData data;

    public ShortData getData() {
        return data;
    }

    /**
     * One page. Gson builds the list as an ArrayList, so callers may change it.
     */
    public static class ShortData {
        @SerializedName("list")
        @Expose
        private List<Video> list;

        public List<Video> getList() {
            return list;
        }
    }
}
