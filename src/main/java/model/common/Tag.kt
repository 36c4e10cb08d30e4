/*
 * Decodes a tag record whose snake_case JSON keys map onto camelCase properties.
 */
package model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * tagID is the only non-nullable property, so a null tag_id makes decoding fail.
 */
@Serializable
data class Tag(
    val type: String?,
    @SerialName("tag_id")
    val tagID: Long,
    @SerialName("name_en")
    val nameEn: String?,
    @SerialName("name_tc")
    val nameTc: String?
)
