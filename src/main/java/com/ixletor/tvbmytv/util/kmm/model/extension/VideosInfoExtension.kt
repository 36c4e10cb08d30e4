/*
 * Derives a millisecond duration and locale-specific name and description for VideosInfo; each
 * no-argument getter delegates with UtilLang's current language.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.util.UtilLang
import java.util.Locale
import model.programme.programme_detail.VideosInfo

val VideosInfo.videoDurationInMilliSecond: Long
  get() {
    // The duration is scaled by 1000 before becoming a Long, so 90 gives 90000; a null duration
    // gives 0.
    return this

      .duration

      ?.times(1000)
      ?.toLong() ?: 0L
  }

const val LOG_TAG_VIDEOS_INFO= "VideosInfo"

fun VideosInfo.getName(locale: Locale): String? {
  return try {
    // Only exact equality with Locale.ENGLISH selects the En text; every other locale gets the Tc
    // text.
    if (locale == Locale.ENGLISH) {
      nameEn
    } else {
      nameTc
    }
  } catch (e: Exception) {
    Log.e(LOG_TAG_VIDEOS_INFO, "getName")
    null
  }
}

fun VideosInfo.getName(): String? {
  return getName(UtilLang.getCurLang())
}

fun VideosInfo.getDesc(locale: Locale): String? {
  return try {
    // The same locale rule as the name applies, and on an exception the error is logged and null
    // returned.
    if (locale == Locale.ENGLISH) {
      descEn
    } else {
      descTc
    }
  } catch (e: Exception) {
    Log.e(LOG_TAG_VIDEOS_INFO, "getName")
    null
  }
}

fun VideosInfo.getDesc(): String? {
  return getDesc(UtilLang.getCurLang())
}
