/*
 * Serializable request pairing nullable upsell_type with a region defaulting to lowercased
 * ConfigHelper.deviceRegionString per construction.
 */
package model.boss

import helper.ConfigHelper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestAvailableUpsell(
    @SerialName("upsell_type")
    val upsellType: String? = null,
    val region: String = ConfigHelper.deviceRegionString.lowercase()
)
