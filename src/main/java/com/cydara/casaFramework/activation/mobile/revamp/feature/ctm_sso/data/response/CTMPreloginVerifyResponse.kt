/*
 * Gson mapping of a prelogin verification result: success and consent flags, an ID and a temporary
 * login token, plus whatever error fields ErrorResponse adds.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.data.response

import com.google.gson.annotations.SerializedName
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

/**
 * bossId and tempLoginToken have no defaults, so there is no no-argument constructor; Gson then
 * skips the false defaults, and absent flags read as null.
 */
data class CTMPreloginVerifyResponse(
    @SerializedName("success")
    var success : Boolean? = false,

    @SerializedName("boss_id")
    var bossId : String?,

    @SerializedName("accepted_tos")
    var acceptedTos : Boolean? = false,

    @SerializedName("accepted_pics")
    var acceptedPics : Boolean? = false,

    @SerializedName("accepted_marketing_consent")
    var acceptedMarketingConsent : Boolean? = false,

    @SerializedName("temp_login_token")
    var tempLoginToken : String?

): ErrorResponse()
