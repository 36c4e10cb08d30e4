/*
 * Serializable banner entry for an editorial group with ordering, labels, subscription info and
 * images, plus an episode check based on is_episode.
 */
package com.ixletor.tvbmytv.model;

import android.util.Log;

import com.ixletor.tvbmytv.Common;

import java.io.Serializable;

public class EditorialGroupBannerItem implements Serializable {
    public String editorial_label;
    public String editorial_group_name;
    public String editorial_group_id;
    public float editorial_banner_item_order;
    public String editorial_banner_item_id;
    public String subscription_plan_id;
    public String is_subscription_plan;
    public String is_episode;

    public String editorial_group_app_image;
    public String editorial_group_app_mpm_image;
    public String editorial_group_web_image;
    public String editorial_group_description;
    public String objClass;

    /**
     * Logs the converted is_episode value at error level on every call, then returns true only
     * when it equals "1" ignoring case.
     */
    public boolean isEpisode() {
        Log.e("", "Common.convertAllTypeToString(is_episode)" + Common.convertAllTypeToString(is_episode));
        if (Common.convertAllTypeToString(is_episode).equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }
}
