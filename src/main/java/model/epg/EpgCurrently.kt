/*
 * Holds one programme entry decoded by kotlinx.serialization from snake_case JSON keys, keeping
 * start and end times as raw strings alongside _tc and _en title and synopsis variants.
 */
package model.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to an empty string for the times and null
 * otherwise, instead of failing.
 */
@Serializable
data class EpgCurrently(
    @SerialName("start_datetime")
    val startDatetime: String = "",
    @SerialName("end_datetime")
    val endDatetime: String = "",
    @SerialName("programme_title_tc")
    val programmeTitleTc: String? = null,
    @SerialName("programme_title_en")
    val programmeTitleEn: String? = null,
    @SerialName("episode_synopsis_tc")
    val episodeSynopsisTc: String? = null,
    @SerialName("episode_synopsis_en")
    val episodeSynopsisEn: String? = null,
    @SerialName("onair_codes")
    val onAirCodes: String? = null,
    @SerialName("programme_path")
    val programmePath: String? = null,
    @SerialName("episode_no")
    val episodeNo: String? = null,
    @SerialName("programme_id")
    val programmeId: Int? = null,
)
