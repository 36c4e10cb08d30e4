/*
 * Decodes a required channels list: with no default, a missing key makes decoding fail.
 */
package model.channel.channel_list

import kotlinx.serialization.Serializable

@Serializable
data class ResponseChannel(
    val channels: List<Channel>
)
