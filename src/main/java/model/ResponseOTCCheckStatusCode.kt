/*
 * Nested object with a reference code, read from the key otc_ref_code, and a status; either may be
 * null.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseOTCCheckStatusCode (

    @SerialName("otc_ref_code")
    val refCode: String?,

    val status: String?
)
