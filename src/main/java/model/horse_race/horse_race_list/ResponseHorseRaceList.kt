package model.horse_race.horse_race_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseHorseRaceList(
    @SerialName("items") val races: List<HorseRace> = emptyList(),
    val background: String? = null,
)

@Serializable
data class HorseRace(
    @SerialName("date") val raceDate: String? = null,
    @SerialName("venue") val location: String? = null,
    @SerialName("cards") val raceCards: List<HorseRaceCard> = emptyList(),
    @SerialName("race_no") val raceNo: Int = 0,
    @SerialName("race_class") val raceClass: String? = null,
)

@Serializable
data class HorseRaceCard(
    @SerialName("race_no") val raceNo: Int? = null,
    @SerialName("horse_id") val horseId: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("horse_no") val horseNo: Int? = null,
    @SerialName("jockey_name") val jockeyName: String? = null,
    val gate: Int? = null,
)
