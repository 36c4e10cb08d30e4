/*
 * Enumerates three history entry kinds; each serializes to the same lowercase string that its
 * value field holds.
 */
package model.history

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HistoryType(val value: String) {
    @SerialName("programme")
    PROGRAMME("programme"),

    @SerialName("cookbook")
    COOKBOOK("cookbook"),

    @SerialName("product")
    PRODUCT("product")
}
