/*
 * Decodes a single token, which may be JSON null but whose key must appear.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseTradeDeskToken(
    val token: String?
)
