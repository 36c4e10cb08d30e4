/*
 * Wraps the mobile-number update content in a nullable "profile" field for serialization.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class RequestUpdateProfileMobileNumber(
    val profile: RequestUpdateProfileMobileNumberContent? = null
)
