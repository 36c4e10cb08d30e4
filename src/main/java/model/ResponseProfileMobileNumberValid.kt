/*
 * Decodes the required valid_mobile flag into isValid; a missing key fails decoding.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseProfileMobileNumberValid(
    @SerialName("valid_mobile")
    val isValid: Boolean,
)
