/*
 * Serializable request body carrying a pairing code and a login_by_apps flag, both nullable.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestConfirmPairingCode(
    val code: String? = null,
    @SerialName("login_by_apps")
    val loginByApps: Boolean? = null
)
