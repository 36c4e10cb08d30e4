/*
 * Serializable ad breakpoint record; all fields nullable, with adType serialized under name
 * ad_type.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoPathAdBreakpoint(
    val time: Float?,
    val action: String?,
    @SerialName("ad_type") val adType: String?,
)
