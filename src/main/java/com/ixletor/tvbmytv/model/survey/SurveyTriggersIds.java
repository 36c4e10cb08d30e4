/*
 * Survey trigger id lists grouped by placement key, each mapped from its JSON name; any list
 * absent from the JSON stays null.
 */
package com.ixletor.tvbmytv.model.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyTriggersIds implements Serializable {
    @SerializedName("prog_page")
    public ArrayList<String> progPageTriggerIdList;
    @SerializedName("video_end")
    public ArrayList<String> videoEndTriggerIdList;
    @SerializedName("sp_zone_btn")
    public ArrayList<String> spZoneBtnTriggerIdList;
    @SerializedName("prog_page_btn")
    public ArrayList<String> progPageBtnTriggerIdList;
    @SerializedName("sp_zone")
    public ArrayList<String> spZoneTriggerIdList;
}
