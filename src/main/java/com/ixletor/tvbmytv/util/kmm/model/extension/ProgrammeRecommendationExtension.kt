/*
 * Chooses the En or Tc text of a programme recommendation by locale; each no-argument overload
 * passes the current language from UtilLang into its locale overload.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale
import model.programme.recommendation_list.ProgrammeRecommendation

const val LOG_TAG_PROGRAMME_RECOMMENDATION = "programme recommend"

fun ProgrammeRecommendation.getName(locale: Locale): String? {
  return try {
    // Only a locale equal to Locale.ENGLISH picks the En field, so a locale with a country, such
    // as Locale.UK, falls through to the Tc field.
    if (locale == Locale.ENGLISH) {
      nameEn
    } else {
      nameTc
    }
  } catch (e: Exception) {
    // Any exception is logged under the shared tag and turned into null, the same result a caller
    // sees when the field itself is null.
    Log.e(LOG_TAG_PROGRAMME_RECOMMENDATION, "getName")
    null
  }
}

fun ProgrammeRecommendation.getName(): String? {
  return getName(UtilLang.getCurLang())
}

fun ProgrammeRecommendation.getLongDesc(locale: Locale): String? {
  return try {
    if (locale == Locale.ENGLISH) {
      longDescEn
    } else {
      longDescTc
    }
  } catch (e: Exception) {
    Log.e(LOG_TAG_PROGRAMME_RECOMMENDATION, "getLongDesc")
    null
  }
}

fun ProgrammeRecommendation.getLongDesc(): String? {
  return getLongDesc(UtilLang.getCurLang())
}
