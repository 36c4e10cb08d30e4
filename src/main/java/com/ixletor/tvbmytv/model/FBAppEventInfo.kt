/*
 * Holds the click, destination, ad-order and retargeting fields of an app event, each read by Gson
 * from the JSON key of the same name, with every field typed as a non-null String.
 */
package com.ixletor.tvbmytv.model

import com.google.gson.annotations.SerializedName

data class FBAppEventInfo(
    @SerializedName("clickUrl")
    val clickUrl: String,
    @SerializedName("destUrl")
    val destUrl: String,
    @SerializedName("lineItemId")
    val lineItemId: String,
    @SerializedName("advertiserId")
    val advertiserId: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("creativeId")
    val creativeId: String,
    @SerializedName("facebookRetargeting")
    val facebookRetargeting: String,
    @SerializedName("gdnRetargeting")
    val gdnRetargeting: String
)
