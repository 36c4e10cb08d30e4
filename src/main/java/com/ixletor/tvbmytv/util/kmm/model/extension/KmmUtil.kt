package com.ixletor.tvbmytv.util.kmm.model.extension

import kotlinx.serialization.json.Json

/**
 * Small helpers shared by the KMM model extensions.
 */
object KmmUtil {
    /** Decodes the shared layer's models, skipping keys the models don't know. */
    val kotlinxJson: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /** The first text that is neither null nor empty, or "" when there is none. */
    fun getNonEmptyString(texts: List<String?>): String = texts.firstOrNull { !it.isNullOrEmpty() } ?: ""
}
