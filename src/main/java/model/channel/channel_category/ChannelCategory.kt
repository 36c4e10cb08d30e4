/*
 * Category with two nullable names read from JSON keys name_en and name_tc; a missing key defaults
 * to null.
 */
package model.channel.channel_category

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChannelCategory(
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("name_tc") val nameTc: String? = null
)
