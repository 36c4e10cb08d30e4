/*
 * Holds tutorial settings with Gson-named image lists, and getLocalImages picks the list for the
 * current language.
 */
package com.ixletor.tvbmytv.model

import com.google.gson.annotations.SerializedName
import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale

data class TutorialImage(val enable_tutorial: Boolean, val version: String, @SerializedName("images_en")
val imagesEn: List<String>, @SerializedName("images_tc")
val imagesTc: List<String>) {
    fun getLocalImages(): List<String> {
        // Only an exact equals match with Locale.ENGLISH returns imagesEn; any other locale
        // returns imagesTc.
        return if (UtilLang.getCurLang() == Locale.ENGLISH) {
            return imagesEn
        } else {
            imagesTc
        }
    }
}
