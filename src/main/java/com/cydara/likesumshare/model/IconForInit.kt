/*
 * Gson model for an icon: id from the "_id" key, image URL from "image_url", type, pack id and
 * purchase image details, all nullable.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class IconForInit(

    @SerializedName("_id")
    var iconId: String?,

    @SerializedName("image_url")
    var image: String?,

    @SerializedName("type")
    var type: String?,

    @SerializedName("pack_id")
    var packId: String?,

    @SerializedName("purchase_image_info")
    var purchaseImageInfo: PurchaseImageInfo?

)
