/*
 * Status-check request body where refCode is the only required field, serialized as otc_ref_code,
 * while displayContent defaults to true.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestOTCCheckStatus(
    @SerialName("otc_ref_code")
    val refCode: String,
    @SerialName("display_content")
    val displayContent: Boolean? = true,
)
