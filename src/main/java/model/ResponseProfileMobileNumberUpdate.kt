/*
 * Wraps an optional profile; a missing profile key decodes to the null default.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseProfileMobileNumberUpdate(
    val profile: BossUserProfile? = null
)
