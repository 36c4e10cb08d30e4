/*
 * Serializable response with a nullable success flag, so null differs from false.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class BossBooleanResponse(val success: Boolean?)
