/*
 * Serializable request body holding a boss ID, mobile number and email, each optional and null by
 * default.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestRegenerateBossPasswordByPhone(
    @SerialName("boss_id")
    val bossId: String? = null,

    @SerialName("mobile_number")
    val mobileNumber: String? = null,

    val email: String? = null
)
