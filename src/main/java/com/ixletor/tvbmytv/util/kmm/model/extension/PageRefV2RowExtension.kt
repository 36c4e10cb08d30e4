/*
 * Resolves a PageRefV2Row title for a locale, offering English before Traditional Chinese only for
 * Locale.ENGLISH and Traditional Chinese alone otherwise; failures are logged and give an empty
 * string.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.util.UtilLang
import model.page.page_v2.PageRefV2Row
import java.util.Locale

fun PageRefV2Row.getTitle(locale: Locale): String {
    return try {
        return if (locale == Locale.ENGLISH) {
            KmmUtil.getNonEmptyString(listOf(titleEn, titleTc))
        } else {
            KmmUtil.getNonEmptyString(listOf(titleTc))
        }
    } catch (e: Exception) {
        Log.e("Epg", "getTitle")
        ""
    }
}

fun PageRefV2Row.getTitle() = this.getTitle(UtilLang.getCurLang())

const val LOG_TAG_PAGE_ROW_V2_ROW = "PageRefV2Row"
