/*
 * Serializable error detail pair; both code and message may be null.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class BossApiErrorContent(
    val code: String?,
    val message: String?
)
