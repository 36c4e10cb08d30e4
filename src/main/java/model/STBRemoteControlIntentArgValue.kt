/*
 * Serializable holder of one nullable target string, used as STBRemoteControlIntentArg's "Value".
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class STBRemoteControlIntentArgValue(
    val target: String?
)
