package model.tracking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One batch of tracking events pushed to the media-asset tracking server.
 */
@Serializable
data class MAMTrackingRequest(
    @SerialName("primary_id") val primaryId: String? = null,
    val events: List<JsonObject> = emptyList(),
)

@Serializable
data class MAMTrackingPushResponse(
    val code: Int? = null,
    val message: String? = null,
)

@Serializable
data class MAMTrackingTalkerResponse(
    val code: Int? = null,
    val params: Map<String, String>? = null,
)
