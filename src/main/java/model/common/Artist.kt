/*
 * Decodes a JSON artist record; a missing ref_id becomes 0, and the three string fields accept
 * null.
 */
package model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Artist(
    @SerialName("ref_id") val refID: Int = 0,
    @SerialName("ref_type") val refType: String?,
    @SerialName("name_en") val nameEn: String?,
    @SerialName("name_tc") val nameTc: String?
)
