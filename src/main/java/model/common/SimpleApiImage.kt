/*
 * Holds small, medium and large image strings, each optional during decoding because every field
 * has a default.
 */
package model.common

import kotlinx.serialization.Serializable

@Serializable
data class SimpleApiImage(
    val small: String = "",
    val medium: String = "",
    val large: String = ""
)
