/*
 * Serializable pair whose JSON fields "Key" and "Value" map to nullable key and value.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class STBRemoteControlIntentArg(
    @SerialName("Key")
    val key: String?,
    @SerialName("Value")
    val value: STBRemoteControlIntentArgValue?
)
