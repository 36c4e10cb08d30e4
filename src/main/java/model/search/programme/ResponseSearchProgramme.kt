package model.search.programme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

@Serializable
data class ResponseSearchProgramme(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<Programme> = emptyList(),
    val programmes: List<Programme> = emptyList(),
)

@Serializable
data class Programme(
    @SerialName("programme_id") val programmeID: Int? = null,
    val path: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val image: ApiImage? = null,
    @SerialName("match_field") var matchField: String? = null,
    @SerialName("match_fields") val matchFields: List<String>? = null,
)
