/*
 * Serializable pairing confirmation; each field becomes null when it is absent.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPairingCode (
    val code: String? = null,
    val status: String? = null
)
