package com.cydara.sharedLib.activation.network;

import com.cydara.sharedLib.activation.network.model.Customer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customer/profile: the logged-in customer.
 */
public class ProfileResponse extends BaseResponse {
    @SerializedName("customer")
    @Expose
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
