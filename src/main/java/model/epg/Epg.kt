/*
 * Holds one programme-guide entry decoded by kotlinx.serialization from snake_case JSON keys, with
 * paired _tc and _en title and synopsis fields.
 */
package model.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Epg(
    @SerialName("start_datetime") val startDatetime: String="",
    var endDateTime: String="",
    @SerialName("programme_title_tc") val programmeTitleTc: String? = null,
    @SerialName("programme_title_en") val programmeTitleEn: String? = null,
    @SerialName("episode_synopsis_tc") val episodeSynopsisTc: String? = null,
    @SerialName("episode_synopsis_en") val episodeSynopsisEn: String? = null,
    @SerialName("onair_codes") val onAirCodes: String? = null,
    @SerialName("programme_path") val programmePath: String? = null,
    @SerialName("episode_no") val episodeNo: String = "",
    @SerialName("programme_id") val programmeID: Int = 0
)
