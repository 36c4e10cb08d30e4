/*
 * Holds the purchasable_items list that the purchasable-item lookup endpoints return.
 */
package com.ixletor.tvbmytv.feature.user;

import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

import java.util.ArrayList;

public class ResponsePurchasableItem {
    public ArrayList<TVODPurchasableItem> purchasable_items;
}
