package model.horse_race.horse_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.Tag

@Serializable
data class HorseDetail(
    @SerialName("horse_id") val horseID: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("histories") val history: List<HorseHistory> = emptyList(),
)

@Serializable
data class HorseHistory(
    val date: String? = null,
    val venue: String? = null,
    val place: String? = null,
    val distance: String? = null,
    val year: Int = 0,
    @SerialName("year_race_no") val yearRaceNo: String? = null,
    @SerialName("class") val historyClass: String? = null,
    val gate: Int? = null,
    val points: String? = null,
    @SerialName("jockey_name") val jockeyName: String? = null,
    @SerialName("actual_weight") val actualWeight: String? = null,
    @SerialName("video_id_h") val videoIDH: Int? = null,
    @SerialName("video_id_v") val videoIDV: Int? = null,
    @SerialName("clip_tags_h") val clipTagsH: List<Tag> = emptyList(),
    @SerialName("clip_tags_v") val clipTagsV: List<Tag> = emptyList(),
)
