package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale
import model.category.subcat_filter_list.Filter

const val LOG_TAG_FILTER = "Filter"

/**
 * the name of Filter, return in localized language
 * @return the name of Filter in localized language
 */
val Filter.name: String
    get() = this.getName(UtilLang.getCurLang())

/**
 * the name of Filter, return in the desired language
 * @param locale the desired language
 * @return the name of Filter in desired language
 *         in case of failure, return an empty string
 */
fun Filter.getName(locale: Locale): String =
    try {
        // English falls back to Tc, but other locales use Tc only. Any exception returns "".
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(this.nameEn, this.nameTc))
        else KmmUtil.getNonEmptyString(listOf(this.nameTc))
    } catch (e: Exception) {
        Log.e(LOG_TAG_FILTER, "getName")
        ""
    }
