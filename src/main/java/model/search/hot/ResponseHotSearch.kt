package model.search.hot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseHotSearch(
    val items: List<HotSearch> = emptyList(),
    val keywords: List<String> = emptyList(),
)

@Serializable
data class HotSearch(
    val keyword: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
)
