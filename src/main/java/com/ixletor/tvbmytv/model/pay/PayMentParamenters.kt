/*
 * Holds payment settings read from JSON through Gson: merchant and gateway identifiers, allowed
 * countries, authorization methods and card networks, plus the currency, total price and checkout
 * option for one payment.
 */
package com.ixletor.tvbmytv.model.pay

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson to use, and
 * keys missing from the JSON leave the lists empty and the other fields null. Because totalPrice
 * is a Long, a fractional JSON price such as 12.5 fails to parse.
 */
data class PayMentParamenters(
    @SerializedName("environment")
    var environment: String? = null,
    @SerializedName("allowedCountryCodes")
    var allowedCountryCodes: ArrayList<String> = ArrayList(),
    @SerializedName("merchantName")
    var merchantName: String? = null,
    @SerializedName("merchantId")
    var merchantId: String? = null,
    @SerializedName("gateway")
    var gateway: String? = null,
    @SerializedName("gatewayMerchantId")
    var gatewayMerchantId: String? = null,
    @SerializedName("allowedAuthMethods")
    var allowedAuthMethods: ArrayList<String> = ArrayList(),
    @SerializedName("allowedCardNetworks")
    var allowedCardNetworks: ArrayList<String> = ArrayList(),
    @SerializedName("countryCode")
    var countryCode: String? = null,
    @SerializedName("currencyCode")
    var currencyCode: String? = null,
    @SerializedName("totalPriceStatus")
    var totalPriceStatus: String? = null,
    @SerializedName("totalPrice")
    var totalPrice: Long? = null,
    @SerializedName("totalPriceLabel")
    var totalPriceLabel: String? = null,
    @SerializedName("checkoutOption")
    var checkoutOption: String? = null,
)
