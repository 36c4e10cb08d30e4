/*
 * Sends a golden icon id, serialized by Gson under the key "_id".
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SendGoldenIcon(
    @SerializedName("_id")
    var goldenIconId: String
)
