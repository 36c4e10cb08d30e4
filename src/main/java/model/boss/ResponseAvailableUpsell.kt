/*
 * Serializable response that reads the JSON key upsell_types into a nullable list of
 * AvailableUpsell entries.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseAvailableUpsell(
	@SerialName("upsell_types")
	val upsellTypes: List<AvailableUpsell>? = null
)
