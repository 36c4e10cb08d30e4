/*
 * Builds the purchase-report body: the constructor copies the store product id and token, takes
 * the campaign code and the episode and programme id lists from the purchasable item, lowercases
 * the device region, and sets a per-view amount only when either id list is non-empty.
 */
package com.ixletor.tvbmytv.model.server;

import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

import helper.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseParams {
    public String agent = "android";
    public String google_product_id;
    public String google_purchase_token;
    public String video_id;
    public String campaign_code;
    public String region;
    public String emoji_pack_id;
    //VOD START
    public List<String> programme_ids = new ArrayList<String>();
    public List<String> episode_ids = new ArrayList<String>();
    public String offer_group_id;
    public float pay_per_view_amount;
    //VOD END

    public InAppPurchaseParams(String google_product_id, String google_purchase_token, TVODPurchasableItem tvodPurchasableItem, String videoId, String emojiPackId) {
        this.google_product_id = google_product_id;
        this.google_purchase_token = google_purchase_token;
        this.campaign_code = tvodPurchasableItem.code;
        this.video_id = videoId;
        this.region = ConfigHelper.getDeviceRegionString().toLowerCase();
        // Replaces the empty default lists with the item's own lists, so both must be non-null for
        // the isEmpty checks below.
        this.episode_ids = tvodPurchasableItem.episode_ids_for_purchase;
        this.programme_ids = tvodPurchasableItem.programme_ids_for_purchase;
        this.emoji_pack_id = emojiPackId;
        //VOD START
        if (!this.episode_ids.isEmpty() || !this.programme_ids.isEmpty()) {
            try {
                // Parsed from the item's text amount, so "38.0" gives 38.0f; a failed parse is
                // logged and the field stays at 0.
                this.pay_per_view_amount = Float.parseFloat(tvodPurchasableItem.amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //VOD END
    }
}
