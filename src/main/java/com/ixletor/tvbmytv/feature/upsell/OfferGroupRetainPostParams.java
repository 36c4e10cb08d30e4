/*
 * Collects the fields of a retain request for an offer group. It turns one payment method code
 * into one of four boolean payment flags and adds the lowercased device region and a fixed agent
 * value of android.
 */
package com.ixletor.tvbmytv.feature.upsell;

import helper.ConfigHelper;

public class OfferGroupRetainPostParams {
    public String offer_group_id;
    public String campaign_id;
    boolean dry_run;
    boolean paid_by_cash;
    boolean paid_by_pps;
    boolean paid_by_creditcard;
    public boolean paid_by_e_wallet;
    String region;
    String agent = "android";

    public OfferGroupRetainPostParams(String offer_group_id, String campaign_id, String paymentMethodCode, boolean dry_run) {
        this.offer_group_id = offer_group_id;
        this.campaign_id = campaign_id;
        // Each code matches at most one flag, and an unknown or null code leaves all four false.
        // For example, PAYMENT_WECHAT sets only paid_by_e_wallet.
        if ("PAYMENT_CASH".equals(paymentMethodCode))
            paid_by_cash = true;
        if ("PAYMENT_PPS".equals(paymentMethodCode))
            paid_by_pps = true;

        if ("PAYMENT_EWALLET".equals(paymentMethodCode) || "PAYMENT_ALIPAY".equals(paymentMethodCode) ||
                "PAYMENT_UNIONPAY".equals(paymentMethodCode) || "PAYMENT_OCTOPUS".equals(paymentMethodCode) ||
                "PAYMENT_WECHAT".equals(paymentMethodCode) || "PAYMENT_TAGNGO".equals(paymentMethodCode))
            paid_by_e_wallet = true;

        if ("PAYMENT_CREDIT_CARD".equals(paymentMethodCode))
            paid_by_creditcard = true;

        this.dry_run = dry_run;
        // The region is the device region string in lower case, so a null string would throw here.
        region = ConfigHelper.getDeviceRegionString().toLowerCase();
    }
}
