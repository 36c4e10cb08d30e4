/*
 * Decodes a message with api, content and sender_id keys; each may be null but must appear.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class STBRemoteControlIntent(
    val api: String?,
    val content: STBRemoteControlIntentContentString?,
    @SerialName("sender_id")
    val senderId: String?
)
