/*
 * Gives a category's localized name with failures logged and turned into "", plus English-based
 * names for tracking.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log

import com.ixletor.tvbmytv.util.UtilLang

import java.util.Locale

import model.category.category_list.Category

const val LOG_TAG_CATEGORY = "Category"

fun Category.getName(locale: Locale): String {
    return try {
        when(locale){
            // English passes nameEn then nameTc to KmmUtil; every other locale passes only nameTc.
            Locale.ENGLISH -> KmmUtil.getNonEmptyString(listOf(nameEn, nameTc))
            else -> KmmUtil.getNonEmptyString(listOf(nameTc))
        }
    } catch (e: Exception) {
        // Any exception is logged with a fixed message and yields "".
        Log.e(LOG_TAG_CATEGORY,"getName")
        ""
    }
}

fun Category.getName() = getName(UtilLang.getCurLang())

fun Category.getTrackingName(defaultValue: String = "") =  this.nameEn?:defaultValue

/**
 * With nameEn null this gives "NEW_PAGE_RECOMMENDATION_SFM2.0".
 */
fun Category.getTrackingDistinguisherName() = "NEW_${this.getTrackingName("PAGE")}_RECOMMENDATION_SFM2.0"
