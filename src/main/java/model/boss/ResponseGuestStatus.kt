/*
 * Decodes the with_guest flag from a response, leaving it null when that field is absent.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseGuestStatus(
    @SerialName("with_guest")
    val withGuest: Boolean? = null
)
