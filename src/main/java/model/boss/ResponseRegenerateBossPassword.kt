/*
 * Decodes a response's success flag, leaving it null when that field is absent.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ResponseRegenerateBossPassword(
    val success: Boolean? = null
)
