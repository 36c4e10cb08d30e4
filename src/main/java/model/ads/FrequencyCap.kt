package model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Frequency cap of an ad.
 *
 * All three fields are optional and default to null.
 *
 * @property impValue   Number of impressions allowed within a [periodValue] window.
 * @property periodValue Length of the window (paired with [periodUnit]).
 * @property periodUnit  Unit for the window.
 */
@Serializable
data class FrequencyCap(
    @SerialName("imp_value") val impValue: Int? = null,
    @SerialName("period_value") val periodValue: Int? = null,
    @SerialName("period_unit") val periodUnit: String? = null,
)
