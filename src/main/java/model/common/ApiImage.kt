/*
 * Holds six optional image strings decoded by kotlinx.serialization from snake_case JSON keys, and
 * toMap turns them back into a map under those same keys.
 */
package model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiImage(
    @SerialName("portrait_small") val portraitSmall: String?,
    @SerialName("portrait_medium") val portraitMedium: String?,
    @SerialName("portrait_large") val portraitLarge: String?,
    @SerialName("landscape_small") val landscapeSmall: String?,
    @SerialName("landscape_medium") val landscapeMedium: String?,
    @SerialName("landscape_large") val landscapeLarge: String?
) {
    /**
     * Each null becomes an empty string, so the map always has all six keys and a missing value
     * looks the same as an empty one, for example a null portraitSmall gives "portrait_small" to
     * "".
     */
    fun toMap(): Map<String, String> {
        return hashMapOf(
            "portrait_small" to (portraitSmall ?: ""),
            "portrait_medium" to (portraitMedium ?: ""),
            "portrait_large" to (portraitLarge ?: ""),
            "landscape_small" to (landscapeSmall ?: ""),
            "landscape_medium" to (landscapeMedium ?: ""),
            "landscape_large" to (landscapeLarge ?: "")
        )
    }
}
