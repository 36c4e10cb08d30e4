/*
 * Holds one question decoded by kotlinx.serialization, mapping snake_case JSON keys onto camelCase
 * properties, with its answers nested as a list.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so a JSON null decodes to null.
 */
@Serializable
data class VideoGameInfoQuestion(
    val id: Int?,
    val item: String?,
    @SerialName("question_text") val questionText: String?,
    @SerialName("question_mode") val questionMode: String?,
    @SerialName("display_starttime") val displayStartTime: String?,
    @SerialName("answer_layout") val answerLayout: String?,
    val answers: List<VideoGameInfoAnswer>?
)
