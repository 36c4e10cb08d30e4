/*
 * Serializable wrapper for the profile response's customer account, which may be null.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ResponseBossProfile(
    val customer: BossUserAccount?
)
