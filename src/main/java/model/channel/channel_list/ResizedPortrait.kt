/*
 * Maps JSON key portrait_poster_128x186 to an optional string, null when the key is missing.
 */
package model.channel.channel_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResizedPortrait (
    @SerialName("portrait_poster_128x186")
    val portraitPoster128x186: String? = null
)
