/*
 * Sends a clicked product's id, serialized by Gson under the key "_id".
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SendProductClick(
    @SerializedName("_id")
    var productId: String
)
