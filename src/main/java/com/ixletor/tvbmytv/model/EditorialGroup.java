/*
 * Serializable holder for an editorial group: public fields for names, images, colours and item
 * lists, plus one derived episode flag.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;

import java.io.Serializable;
import java.util.ArrayList;

public class EditorialGroup implements Serializable {
    public int display_type;
    public String editorial_group_app_mpm_image;
    public String editorial_group_id;
    public String editorial_group_name;
    public String editorial_label;
    public String id;
    public String app_image;
    public String app_mpm_image;
    public String web_image;
    public String description;
    public String bgcolor;
    public String frontcolor;
    public String objClass;
    public String status;
    /**
     * The element type is unconstrained, so callers must check or cast each element they read.
     */
    public ArrayList<?> items;
    public ArrayList<?> editorial_group_items;

    public ArrayList<EditorialGroupBannerItem> group_items;


    public String name;
    public String subscription_plan_id;
    public String is_subscription_plan;
    public String is_video;

    public String is_episode;

    /**
     * Tests is_video, not is_episode: true only when its string form equals "1" ignoring case, so
     * "0" or any other value gives false.
     */
    public boolean isEpisode() {
        if (Common.convertAllTypeToString(is_video).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }
}
