/*
 * Models a response body whose only field is a nullable text read from the JSON key "Message".
 */
package model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeneralResponse(
    @SerialName("Message")
    val message: String?
)
