/*
 * Gson-mapped payload pairing pack_id with a subscribed flag; each field defaults to null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SubscriptionUpdate(
    @SerializedName("pack_id")
    var packId: String? = null,
    @SerializedName("subscribed")
    var subscribed: Boolean? = null
)
