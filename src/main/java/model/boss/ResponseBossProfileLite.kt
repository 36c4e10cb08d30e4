/*
 * Serializable wrapper for the lite customer account, which may be null.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ResponseBossProfileLite(
    val customer: BossUserAccountLite?
)
