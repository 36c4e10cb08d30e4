/*
 * Query for purchasable items in two forms: one names a single code and leaves libs null, the
 * other carries no code and starts libs as an empty list for the caller to fill. Both lowercase
 * the device region.
 */
package com.ixletor.tvbmytv.model.server;

import helper.ConfigHelper;

import java.util.ArrayList;

public class PurchaseableItemParams {
    public String codes;
    public String region;
    public boolean google_iap;
    public ArrayList<String> libs=null;
    public ArrayList<String> sub_library_group_codes;

    public PurchaseableItemParams(String code, boolean google_iap) {
        this.libs = null;
        this.codes = code;
        this.google_iap = google_iap;
        this.region = ConfigHelper.getDeviceRegionString().toLowerCase();
    }
    public PurchaseableItemParams (boolean google_iap)
    {
        this.libs = new ArrayList<String>();
        this.google_iap = google_iap;
        this.region = ConfigHelper.getDeviceRegionString().toLowerCase();
    }
}
