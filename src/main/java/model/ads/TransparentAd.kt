/*
 * Holds one ad record for kotlinx.serialization, mapping snake_case JSON keys onto properties.
 */
package model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes; a missing list becomes
 * empty, except programmeId, which stays null.
 */
@Serializable
data class TransparentAd (

    @SerialName("ad_id" )
    val adId: String? = null,

    @SerialName("programme_id" )
    val programmeId: List<Int>? = null,

    @SerialName("page_id")
    val pageId: List<String> = emptyList(),

    @SerialName("category_id")
    val categoryId: List<Int> = emptyList(),

    @SerialName("is_homepage")
    val isHomepage: Boolean = false,

    val timeout: Int? = null,

    @SerialName("media_url")
    val mediaUrl: String? = null,

    @SerialName("frequency_cap")
    val frequencyCap: List<FrequencyCap> = emptyList()
)
