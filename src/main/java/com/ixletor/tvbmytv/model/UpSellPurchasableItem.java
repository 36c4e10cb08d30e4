/*
 * Extends a TVOD purchasable item with purchased, service_mean and offer_group_id.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

public class UpSellPurchasableItem extends TVODPurchasableItem {
	public boolean purchased;
	public String service_mean;
	public int offer_group_id;
}
