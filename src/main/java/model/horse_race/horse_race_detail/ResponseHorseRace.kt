package model.horse_race.horse_race_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HorseRaceContentType(val value: String) {
    @SerialName("horse_race_card") HORSE_RACE_CARD("horse_race_card"),
    @SerialName("horse_tips") HORSE_TIPS("horse_tips"),
}

@Serializable
data class ResponseHorseRace(
    val items: List<HorseRaceDetail> = emptyList(),
    val detail: List<HorseRaceDetail> = emptyList(),
    val background: String? = null,
)

@Serializable
data class HorseRaceDetail(
    @SerialName("title_tc") val titleTc: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    val images: Map<HorseRaceDetailImageType, String>? = null,
    val url: String? = null,
    @SerialName("race_no") val raceNo: Int = 0,
    @SerialName("image_type") val imageType: HorseRaceDetailImageType? = null,
    @SerialName("image_url") val imageURL: String? = null,
)

@Serializable
enum class HorseRaceDetailImageType {
    @SerialName("header") HEADER,
    @SerialName("background") BACKGROUND,
}
