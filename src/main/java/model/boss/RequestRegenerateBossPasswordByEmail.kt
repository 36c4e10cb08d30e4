/*
 * Serializable request body carrying an email and a for_register flag, both nullable.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestRegenerateBossPasswordByEmail(
    val email: String? = null,
    @SerialName("for_register")
    val forRegister: Boolean? = null
)
