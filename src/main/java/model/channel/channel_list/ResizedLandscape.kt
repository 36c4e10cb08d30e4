/*
 * Decodes the JSON key landscape_poster_324x182 into an optional string, left null when the key is
 * absent.
 */
package model.channel.channel_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResizedLandscape (
    @SerialName("landscape_poster_324x182")
    val landscapePoster324x182: String? = null
)
