/*
 * Carries a decoded response that pairs a user token with a temporary token and its expiry.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input decodes to its default value.
 */
@Serializable
data class ResponseTempTokenMapping(
    @SerialName("user_token")
    val userToken:String = "",
    @SerialName("temporary_token")
    val temporaryToken:String = "",
    @SerialName("expired_at")
    val expiredAt:String = "",
    val extra:QrCodeSearchExtra? = null
)
