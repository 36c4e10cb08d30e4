/*
 * Holds six image strings, portrait and landscape in small, medium and large sizes, which Gson
 * reads from snake_case keys. toMap flattens them into a map keyed by those same JSON names.
 */
package com.ixletor.tvbmytv.feature.user

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class ContentImage(
    @SerializedName("portrait_small")
    val portraitSmall: String,
    @SerializedName("portrait_medium")
    val portraitMedium: String,
    @SerializedName("portrait_large")
    val portraitLarge: String,
    @SerializedName("landscape_small")
    val landscapeSmall: String,
    @SerializedName("landscape_medium")
    val landscapeMedium: String,
    @SerializedName("landscape_large")
    val landscapeLarge: String,
) {
    /**
     * Returns a new map on each call, with keys equal to the SerializedName values above, which is
     * the shape the model classes' images field accepts.
     */
    fun toMap(): Map<String, String> = HashMap<String,String>().apply {
        put("portrait_small", portraitSmall)
        put("portrait_medium", portraitMedium)
        put("portrait_large", portraitLarge)
        put("landscape_small", landscapeSmall)
        put("landscape_medium", landscapeMedium)
        put("landscape_large", landscapeLarge)
    }
}
