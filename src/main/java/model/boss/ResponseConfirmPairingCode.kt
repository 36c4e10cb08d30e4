/*
 * Serializable wrapper that reads the pairing_code key; a missing key leaves pairingCode null.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseConfirmPairingCode(
    @SerialName("pairing_code") val pairingCode: ConfirmPairingCode? = null
)
