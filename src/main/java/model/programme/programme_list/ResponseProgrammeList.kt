package model.programme.programme_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage
import model.common.Tag

@Serializable
data class ResponseProgrammeList(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<ProgrammeListItem> = emptyList(),
    @SerialName("has_more") val hasMore: Boolean = false,
)

@Serializable
data class ProgrammeListItem(
    @SerialName("programme_id") val programmeID: Int,
    val path: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val image: ApiImage? = null,
    val tags: List<Tag> = emptyList(),
)
