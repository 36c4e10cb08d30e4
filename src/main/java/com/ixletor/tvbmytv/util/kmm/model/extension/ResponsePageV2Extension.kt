/*
 * Resolves a page response's zone image for a locale, and decides whether the page suits the
 * active profile by checking its profile classes against UserAccountProfileHelper.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale
import model.page.page_v2.ResponsePageV2
import model.profile.ProfileClass

const val LOG_TAG_RESPONSE_PAGE_V2 = "ResponsePageV2"

fun ResponsePageV2.getZoneImage(locale: Locale): String? {
  return try {
    if (locale == Locale.ENGLISH) {
      zoneImageEn
    } else {
      zoneImageTc
    }
  } catch (e: Exception) {
    Log.e(LOG_TAG_RESPONSE_PAGE_V2, "getZoneImage")
    null
  }
}

fun ResponsePageV2.getZoneImage(): String? {
  return getZoneImage(UtilLang.getCurLang())
}

fun ResponsePageV2.isProfileClassMatchedContent(): Boolean {
  // An empty class list matches every profile, and a non-kids profile matches every page; a kids
  // profile matches only when the list contains KIDS, so a list holding just KIDS matches it.
  return when {
    this.profileClass.isEmpty() -> true
    !UserAccountProfileHelper.isKidsProfile() -> true
    else -> this.profileClass.contains(ProfileClass.KIDS)
  }
}
