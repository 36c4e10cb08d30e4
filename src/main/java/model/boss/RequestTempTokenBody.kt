/*
 * Serializable request body whose only field, the optional extra info, is sent under the key
 * extra_info.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestTempTokenBody(
    @SerialName("extra_info")
    val extraInfo: RequestTempTokenBodyExtraInfo? = null
)
