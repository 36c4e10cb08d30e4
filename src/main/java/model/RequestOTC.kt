/*
 * Serializable OTC request body whose SerialName annotations map mobileNumber and sendSMS to
 * snake_case JSON keys; every field has a default.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestOTC(
    @SerialName("mobile_number")
    val mobileNumber: String? = null,
    @SerialName("send_sms")
    val sendSMS: Boolean = true,
    val locale: String? = null,
    val content: HashMap<String, String>? = null,
)
