package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the menu request: the keyword tabs in display order.
 */
public class ResponseKeyWordTab {
    @SerializedName("data")
    @Expose
    private KeyWordTabData data;

    public KeyWordTabData getData() {
        return data;
    }

    public static class KeyWordTabData {
        @SerializedName("list")
        @Expose
        private List<KeyWordTab> list;

        public List<KeyWordTab> getList() {
            return list;
        }
    }
}
