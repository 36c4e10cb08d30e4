/*
 * Serializable response pairing a network code with DateEpg items; both default to empty when
 * absent.
 */
package model.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseEpg(
    @SerialName("network_code")
    val networkCode: String = "",
    val item: List<DateEpg> = emptyList()
)
