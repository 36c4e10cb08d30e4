/*
 * Serializable request with one nullable id, serialized under key emoji_pack_id.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestActivateEmojiPack(
    @SerialName("emoji_pack_id")
    val emojiPackId: String? = null
)
