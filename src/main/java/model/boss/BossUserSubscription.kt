/*
 * Holds one user subscription record decoded from JSON with kotlinx.serialization, mapping
 * snake_case keys to camelCase properties through SerialName.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except item has a default, so a missing key decodes to an empty string or list,
 * zero, false or null; a missing item key makes decoding fail because that property has no default
 * to fall back on.
 */
@Serializable
data class BossUserSubscription(
    val id: Int = 0,
    val libs: List<String> = emptyList(),
    @SerialName("subscription_tags") val subscriptionTags: List<String> = emptyList(),
    @SerialName("free_subscription_tags") val freeSubscriptionTags: List<String> = emptyList(),
    @SerialName("episode_id") val episodeId: String? = null,
    @SerialName("free_episode_id") val freeEpisodeId: String? = null,
    @SerialName("programme_id") val programId: String? = null,
    @SerialName("free_programme_id") val freeProgramId: String? = null,
    @SerialName("effective_from") val effectiveFrom: String = "",
    @SerialName("contract_start") val contractStart: String = "",
    @SerialName("contract_end") val contractEnd: String = "",
    @SerialName("contract_end_ts") val contractEndTs: Long = 0,
    @SerialName("allow_to_unsubscribe") val allowToUnsubscribe: Boolean = false,
    @SerialName("unsubscribe_reminder") val unsubscribeReminder: Boolean = false,
    @SerialName("iap_campaign") val iapCampaign: Boolean = false,
    val status: String = "",
    val item: SubscriptionItem
)
