/*
 * Serializable quality profile; streamingPath uses serialized name streaming_path, and both fields
 * are nullable.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoPathProfile(
    val quality: String?,
    @SerialName("streaming_path") val streamingPath: String?,
)
