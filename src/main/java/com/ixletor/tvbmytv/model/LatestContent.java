/*
 * Top-level home content: the JSON "layout" array fills HomeLayout entries and "content" fills
 * Webmpm entries, with names declared for both Jackson and Gson.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestContent {

    @JsonProperty("layout")
    @SerializedName("layout")
    private ArrayList<HomeLayout> homeLayoutList;

    @JsonProperty("content")
    @SerializedName("content")
    private ArrayList<Webmpm> webmpmList;

    /**
     * Returns the stored list itself, or null when nothing was assigned.
     */
    public ArrayList<HomeLayout> getHomeLayoutList() {
        return homeLayoutList;
    }

    public ArrayList<Webmpm> getWebmpmList() {
        return webmpmList;
    }
}
