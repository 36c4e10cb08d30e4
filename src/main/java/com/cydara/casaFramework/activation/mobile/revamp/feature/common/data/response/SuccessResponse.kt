/*
 * Holds a nullable success flag that Gson's SerializedName maps from the JSON key "success"; it
 * extends BaseResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

import com.google.gson.annotations.SerializedName
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

data class SuccessResponse(
    @SerializedName("success")
    val success: Boolean?
) : BaseResponse()
