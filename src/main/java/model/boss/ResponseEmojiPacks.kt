/*
 * Decodes the emoji_packs list from a response, leaving it null when that field is absent.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseEmojiPacks(
    @SerialName("emoji_packs")
    val emojiPacks: List<String>? = null
)
