package model.horse_race.horse_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HorseDetail(
    @SerialName("horse_id") val horseId: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val histories: List<HorseHistory> = emptyList(),
)

@Serializable
data class HorseHistory(
    val date: String? = null,
    val venue: String? = null,
    val place: String? = null,
    val distance: String? = null,
)
