/*
 * Maps the snake_case keys of a one-time code response onto nullable properties, so each field may
 * arrive as JSON null.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseOTCCode(
    @SerialName("expired_at")
    val expiredAt: String?,
    @SerialName("send_sms")
    val sendSms: Boolean?,
    @SerialName("otc_ref_code")
    val otcRefCode: String?,
    @SerialName("masked_mobile_number")
    val maskedMobileNumber: String?,
)
