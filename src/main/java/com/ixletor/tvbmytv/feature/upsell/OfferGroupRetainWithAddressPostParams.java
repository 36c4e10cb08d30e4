/*
 * Builds a retain request for an offer group that also carries a customer with one address and a
 * register_address flag. The payment method code is mapped onto one of four boolean flags, and the
 * device region is lowercased. It is Serializable, so it can travel inside an Intent or Bundle.
 */
package com.ixletor.tvbmytv.feature.upsell;

import com.ixletor.tvbmytv.model.UpsellAddress;

import helper.ConfigHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferGroupRetainWithAddressPostParams implements Serializable {
    String offer_group_id;
    String campaign_id;
    boolean dry_run;
    public Customer customer;
    boolean register_address;
    boolean paid_by_cash;
    boolean paid_by_pps;
    boolean paid_by_e_wallet;
    boolean paid_by_creditcard;
    String region;

    public OfferGroupRetainWithAddressPostParams(String offer_group_id, String campaign_id, Customer customer, boolean register_address, String paymentMethodCode, boolean dry_run) {
        this.offer_group_id = offer_group_id;
        this.campaign_id = campaign_id;
        this.customer = customer;
        this.register_address = register_address;
        if ("PAYMENT_CASH".equals(paymentMethodCode))
            paid_by_cash = true;
        if ("PAYMENT_PPS".equals(paymentMethodCode))
            paid_by_pps = true;
        // Any of these six wallet-type codes sets paid_by_e_wallet. For example, PAYMENT_OCTOPUS
        // sets it while the other three flags stay false, and a null or unknown code sets none.
        if ("PAYMENT_ALIPAY".equals(paymentMethodCode) || "PAYMENT_UNIONPAY".equals(paymentMethodCode) || "PAYMENT_OCTOPUS".equals(paymentMethodCode) || "PAYMENT_WECHAT".equals(paymentMethodCode) || "PAYMENT_TAGNGO".equals(paymentMethodCode) || "PAYMENT_EWALLET".equals(paymentMethodCode))
            paid_by_e_wallet = true;

        if ("PAYMENT_CREDIT_CARD".equals(paymentMethodCode))
            paid_by_creditcard = true;

        this.dry_run = dry_run;

        region = ConfigHelper.getDeviceRegionString().toLowerCase();
    }

    /**
     * It is serialized along with the outer request, which works only if UpsellAddress is
     * Serializable as well, since its instances sit in the list.
     */
    public static class Customer implements Serializable{
        public ArrayList<UpsellAddress> addresses = new ArrayList<>();
        /**
         * Starts with exactly the one given address. A null argument is stored as a null element.
         */
        public Customer(UpsellAddress address){
            this.addresses.add(address);
        }
    }

}
