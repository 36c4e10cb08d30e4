/*
 * Request body for querying purchasable items, built with chained setters that each return this.
 * The platform and service fields are fixed, region is read and lowercased at construction, and
 * the list fields start empty so unset ones are sent as empty lists rather than null.
 */
package com.ixletor.tvbmytv.model.server;

import helper.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseableDataParams {
    public String service_mean = "apps";
    public String platform = "android";
    public List<String> libs = new ArrayList<>();
    public List<String> subscription_tags = new ArrayList<>();
    public String region = ConfigHelper.getDeviceRegionString().toLowerCase();
    public String upsell_type;
    public String emoji_pack_id;

    //VOD START
    public List<String> programme_ids = new ArrayList<String>();
    public List<String> episode_ids = new ArrayList<String>();
    //VOD END

    public PurchaseableDataParams() {
    }

    public PurchaseableDataParams(List<String> libs) {
        // Replaces the default empty list with the caller's list, so a null argument leaves libs
        // null.
        this.libs = libs;

    }

    public PurchaseableDataParams setSubscriptionTags(List<String> subscription_tags) {
        this.subscription_tags = subscription_tags;

        // Region is read again here, so it reflects the device region when the tags are set rather
        // than at construction.
        this.region = ConfigHelper.getDeviceRegionString().toLowerCase();
        return this;
    }

    //VOD START
    public PurchaseableDataParams setProgrammeId(List<String> programmeIds) {
        this.programme_ids = programmeIds;
        return this;
    }

    public PurchaseableDataParams setEpisodeId(List<String> episodeIds) {
        this.episode_ids = episodeIds;
        return this;
    }
    //VOD END

    public PurchaseableDataParams setEmojiPackId(String emojiPackId) {
        this.emoji_pack_id = emojiPackId;
        return this;
    }

}
