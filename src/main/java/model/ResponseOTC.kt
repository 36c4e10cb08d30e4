/*
 * Decodes a response in which the "otc_code" key is required, because it has no default.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseOTC(
    @SerialName("otc_code")
    val otcCode: ResponseOTCCode
)
