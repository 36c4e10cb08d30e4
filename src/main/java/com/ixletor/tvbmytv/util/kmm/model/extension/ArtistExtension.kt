/*
 * Uses nameEn only when the current language is English and nameEn is non-empty; otherwise nameTc,
 * and "" when that is null.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.text.TextUtils

import com.ixletor.tvbmytv.util.UtilLang

import java.util.Locale

import model.common.Artist

fun Artist.getName(): String =
    (if (UtilLang.getCurLang() == Locale.ENGLISH && !TextUtils.isEmpty(nameEn))
        this.nameEn
    else
        this.nameTc)
        ?: ""
