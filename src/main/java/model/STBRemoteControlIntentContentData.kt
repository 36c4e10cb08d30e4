package model

import kotlinx.serialization.Serializable

@Serializable
data class STBRemoteControlIntentContentData(
    val action: List<STBRemoteControlIntentArg>,
    val senderDeviceId: String?,
)

@Serializable
data class STBRemoteControlIntentContentString(
    val data: String?,
)
