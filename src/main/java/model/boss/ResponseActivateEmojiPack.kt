/*
 * Serializable response with a nullable success flag, which is null when the payload lacks it.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ResponseActivateEmojiPack(
	val success: Boolean? = null
)
