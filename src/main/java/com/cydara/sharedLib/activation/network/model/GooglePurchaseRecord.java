/*
 * Holds a purchase token and a product id together as one mutable record; there is no no-argument
 * constructor, so it is built with both values, and the accessors keep the fields' snake_case
 * names.
 */
package com.cydara.sharedLib.activation.network.model;

public class GooglePurchaseRecord {
    private String google_purchase_token;
    private String google_product_id;

    public GooglePurchaseRecord(String google_purchase_token,
                                String google_product_id) {
        this.google_purchase_token = google_purchase_token;
        this.google_product_id = google_product_id;
    }

    public String getGoogle_purchase_token() {
        return google_purchase_token;
    }

    public void setGoogle_purchase_token(String google_purchase_token) {
        this.google_purchase_token = google_purchase_token;
    }

    public String getGoogle_product_id() {
        return google_product_id;
    }

    public void setGoogle_product_id(String google_product_id) {
        this.google_product_id = google_product_id;
    }
}
