/*
 * Serializable wrapper that maps the parental_control JSON key to data, which is null when the key
 * is absent.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BossProfileParentalControl(
    @SerialName("parental_control")
    val data: ParentalControlData? = null,
)
