/*
 * Holds one subcategory filter tag read from snake_case JSON keys; a missing key gives 0 for the
 * tag id or null for a name.
 */
package model.category.subcat_filter_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Filter(
    @SerialName("tag_id")
    val tagID: Int = 0,
    @SerialName("name_en")
    val nameEn: String? = null,
    @SerialName("name_tc")
    val nameTc: String? = null
)
