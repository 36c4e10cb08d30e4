package model.search.clips

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

@Serializable
data class ResponseSearchClip(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<SearchClip> = emptyList(),
)

@Serializable
data class SearchClip(
    @SerialName("clip_id") val clipID: Int? = null,
    @SerialName("video_id") val videoID: Int? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val image: ApiImage? = null,
)
