package com.ixletor.tvbmytv.feature.upsell;

import java.io.Serializable;

/**
 * Answer of the purchase calls (purchaseItem, consumeInAppPurchase,
 * purchaseCreateCustomerActivity). The callers only take it as the sign of a finished purchase and
 * read none of its fields.
 */
public class ResponsePurchase implements Serializable {
    public ResponsePurchase() {
    }
}
