/*
 * Serializable user profile mapped from the id, profile_name and mobile_number JSON keys.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing id decodes as 0, while a missing name or number decodes as null.
 */
@Serializable
data class BossUserProfile(
    @SerialName("id")
    val id: Int? = 0,
    @SerialName("profile_name")
    val profileName: String? = null,
    @SerialName("mobile_number")
    val mobileNumber: String? = null,
)
