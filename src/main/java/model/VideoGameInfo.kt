/*
 * Serializable holder for a video's game sections and questions.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys video_id and questions map onto videoId and question.
 */
@Serializable
data class VideoGameInfo(
    @SerialName("video_id")
    val videoId: Int?,
    val sections: List<VideoGameInfoSection>?,
    @SerialName("questions")
    val question: List<VideoGameInfoQuestion>?,
    val createdAt: String?,
    val updatedAt: String?,
)
