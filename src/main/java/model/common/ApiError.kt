/*
 * Error payload whose message and code map to snake_case keys through SerialName.
 */
package model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiError(
    @SerialName("error_message")
    val errorMessage: String?,
    @SerialName("error_code")
    val errorCode: String?
)
