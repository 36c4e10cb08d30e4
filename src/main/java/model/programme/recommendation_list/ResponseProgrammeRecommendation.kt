package model.programme.recommendation_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

@Serializable
data class ResponseProgrammeRecommendation(
    val items: List<ProgrammeRecommendation> = emptyList(),
    @SerialName("recom_item_list") val recomItemList: List<String> = emptyList(),
    @SerialName("model_name") val modelName: String? = null,
    @SerialName("tracking_id") val trackingID: String? = null,
)

@Serializable
data class ProgrammeRecommendation(
    @SerialName("programme_id") val programmeID: Int,
    val path: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val image: ApiImage? = null,
    @SerialName("long_desc_tc") val longDescTc: String? = null,
    @SerialName("long_desc_en") val longDescEn: String? = null,
)
