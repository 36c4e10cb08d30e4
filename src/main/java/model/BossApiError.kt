/*
 * Serializable wrapper holding an optional nested error-content object; null is permitted.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class BossApiError(
    val errors: BossApiErrorContent?
)
