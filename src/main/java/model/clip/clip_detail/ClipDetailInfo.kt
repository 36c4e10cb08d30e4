/*
 * Serializable holder for a clip's language, title and description, each nullable.
 */
package model.clip.clip_detail

import kotlinx.serialization.Serializable

@Serializable
data class ClipDetailInfo(
    val language: String?,
    val title: String?,
    val description: String?
)
