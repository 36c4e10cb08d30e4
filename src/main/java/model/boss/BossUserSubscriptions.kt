/*
 * Serializable wrapper whose list decodes as empty when the field is absent.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class BossUserSubscriptions (
    val subscriptions: List<BossUserSubscription> = listOf()
)
