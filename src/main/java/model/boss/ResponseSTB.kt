/*
 * Decodes one STB entry from JSON; absent stbid or paired_at keys stay null.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseSTB(
    val stbid: String? = null,
    @SerialName("paired_at")
    val pairedAt: String? = null
)
