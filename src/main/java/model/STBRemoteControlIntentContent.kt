/*
 * Serializable content whose JSON keys "data" and "deviceId" match its property names.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class STBRemoteControlIntentContent(
    val data: STBRemoteControlIntentContentData?,
    val deviceId: String?
)
