/*
 * Decodes a sticker's URL, icon URL and two titles from JSON, mapping the snake_case keys to
 * properties.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseStickerUrl(
    val url: String,
    @SerialName("icon_url")
    val iconUrl: String,
    @SerialName("title_tc")
    val titleTc: String,
    @SerialName("title_en")
    val titleEn: String
)
