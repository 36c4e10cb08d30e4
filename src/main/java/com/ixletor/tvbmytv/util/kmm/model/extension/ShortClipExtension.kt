/*
 * Gives a short clip's type title from its En name for Locale.ENGLISH and its Tc name otherwise.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale
import model.programme.programme_detail.ShortClip

fun ShortClip.getTypeTitle(locale: Locale): String {
  return if (locale == Locale.ENGLISH) {
    // Unlike the other getters here, a missing name becomes an empty string, never null.
    nameEn ?: ""
  } else {
    nameTc ?: ""
  }
}

fun ShortClip.getTypeTitle(): String {
  return getTypeTitle(UtilLang.getCurLang())
}
