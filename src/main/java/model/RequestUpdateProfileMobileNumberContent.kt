/*
 * Holds the mobile number and profile-picture flag to update, with snake_case JSON keys; missing
 * keys decode to null.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestUpdateProfileMobileNumberContent(
    @SerialName("mobile_number")
    val mobileNumber: String? = null,
    @SerialName("accepts_of_profile_pics")
    val acceptPic: Boolean? = null,
)
