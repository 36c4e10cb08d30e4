/*
 * Holds the fields for an offer detail request: the offer code, and a google_iap flag that stays
 * false unless the two-argument constructor sets it.
 */
package com.ixletor.tvbmytv.feature.upsell;

public class OfferDetailPostParams {
    public String code;
    public boolean google_iap = false;
    public OfferDetailPostParams() {}
    public OfferDetailPostParams(String code) {
        this.code = code;
    }
    public OfferDetailPostParams(String code, boolean google_iap) {
        this.code = code;
        this.google_iap = google_iap;
    }
}
