/*
 * Serializable extra info holding an optional string-to-string tracking map, sent as tracking_map;
 * being var, it can be reassigned.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestTempTokenBodyExtraInfo(
    @SerialName("tracking_map")
    var trackingMap: Map<String, String>? = null
)
