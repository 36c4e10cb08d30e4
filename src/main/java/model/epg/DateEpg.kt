package model.epg

import kotlinx.serialization.Serializable

/**
 * The programmes of one channel on one date.
 */
@Serializable
data class DateEpg(
    val date: String? = null,
    val epg: List<Epg> = emptyList(),
)
