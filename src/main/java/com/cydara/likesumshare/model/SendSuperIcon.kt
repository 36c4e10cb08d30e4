/*
 * Sends a super icon id, serialized by Gson under the key "_id".
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SendSuperIcon(
    @SerializedName("_id")
    var superIconId: String
)
