/*
 * Decodes the temporary_token_mapping value into ResponseTempTokenMapping; null when that key is
 * missing.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseTempToken(
    @SerialName("temporary_token_mapping")
    val temporaryTokenMapping: ResponseTempTokenMapping? = null
)
