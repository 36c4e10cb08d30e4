/*
 * Serializable request body with an optional pin string, which is null when the field is omitted.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class RequestValidUserPin(
	val pin: String? = null
)
