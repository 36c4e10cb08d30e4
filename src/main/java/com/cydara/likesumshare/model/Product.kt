/*
 * Gson model of a product read from JSON. Each @SerializedName key maps a snake_case field to a
 * camelCase property, and a key missing from the JSON leaves its property null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter defaults to null, so Kotlin also gives a no-argument constructor. Serializable
 * lets it pass through Java serialization.
 */
data class Product(
    @SerializedName("_id")
    var productId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("product_url")
    var productUrl: String? = null,
    @SerializedName("is_in_app_url")
    var isInAppUrl: Boolean? = null,
    @SerializedName("product_image")
    var productImage: String? = null,
    @SerializedName("purchase_button_text")
    var purchaseButtonText: String? = null,
    @SerializedName("live_promote_text")
    var livePromoteText: String? = null,
    @SerializedName("is_onshelf")
    var isOnshelf: Boolean? = null,
    @SerializedName("is_live_promote")
    var isLivePromote: Boolean? = null,
) : Serializable
