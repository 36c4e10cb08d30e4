/*
 * Holds one popup text with Chinese and English labels, optional voice URLs and an optional use
 * case, and returns the variant for the app's current language from UtilLang.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.ixletor.tvbmytv.util.UtilLang

import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
data class MpmFabPopDetail(
        @SerializedName("zh")
        private val labelZh: String,
        @SerializedName("en")
        private val labelEn: String,
        @SerializedName("voice_url_zh")
        private val voiceUrlZh: String?,
        @SerializedName("voice_url_en")
        private val voiceUrlEn: String?,
        @SerializedName("usecase")
        private val useCase: String?
) {
    /**
     * Both Chinese locales give the Chinese label, and any locale other than English falls back to
     * it too.
     */
    fun getLabelUrl() = when (UtilLang.getCurLang()) {
        Locale.TRADITIONAL_CHINESE,
        Locale.SIMPLIFIED_CHINESE -> {
            labelZh
        }

        Locale.ENGLISH -> {
            labelEn
        }

        else -> {
            labelZh
        }
    }


    /**
     * Same choice as getLabelUrl, but the result may be null.
     */
    fun getVoiceUrl() = when (UtilLang.getCurLang()) {
        Locale.TRADITIONAL_CHINESE,
        Locale.SIMPLIFIED_CHINESE -> {
            voiceUrlZh
        }

        Locale.ENGLISH -> {
            voiceUrlEn
        }

        else -> {
            voiceUrlZh
        }
    }
}
