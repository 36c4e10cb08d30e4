/*
 * Serializable set of image URLs by size. @SerializedName maps keys such as "128" and "720_405"
 * for Gson only; Jackson has no such mapping and skips unknown keys here.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageUrl implements Serializable {

    @SerializedName("128")
    public String _128;
    @SerializedName("200")
    public String _200;
    public String ori;

    @SerializedName("720_405")
    public String _720_405;
    @SerializedName("512_288")
    public String _512_288;
    @SerializedName("91_51")
    public String _91_51;
    @SerializedName("136_76")
    public String _136_76;
}
