/*
 * Pairs a network code with its current EPG entries for kotlinx JSON decoding; absent fields
 * default to an empty string and an empty list.
 */
package model.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EpgAllChannelCurrently(
    @SerialName("network_code")
    val networkCode: String = "",

    val epg: List<EpgCurrently> = listOf()
)
