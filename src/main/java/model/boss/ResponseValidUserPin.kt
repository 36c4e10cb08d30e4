/*
 * Decoded response whose success flag stays null when its key is absent.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
data class ResponseValidUserPin(
    val success:Boolean? = null
)
