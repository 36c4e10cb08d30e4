/*
 * Resolves a watch-history item's display name per locale and opens its programme detail screen at
 * the last-seen episode and playback position, using the current app language for the name.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.util.UtilLang
import model.history.get_list.HistoryListItem
import java.util.Locale

fun HistoryListItem.getName(locale: Locale): String {
    return try {
        // Only a locale equal to Locale.ENGLISH lists English before Traditional Chinese; other
        // locales get Traditional Chinese only.
        return if (locale == Locale.ENGLISH) {
            KmmUtil.getNonEmptyString(listOf(nameEn, nameTc))
        } else {
            KmmUtil.getNonEmptyString(listOf(nameTc))
        }
    } catch (e: Exception) {
        Log.e(LOG_TAG_HISTORY, "getName")
        ""
    }
}

fun HistoryListItem.getName() = this.getName(UtilLang.getCurLang())

fun HistoryListItem.goProgramme() {
    SplashHelper.startActionWithSplash {
        val intent = ProgrammeDetailActivity.getIntentToActivity(
            ref ?: -1,
            false,
            lastSeenEpisodeId ?:-1,
            getName(),
            (lastSeenEpisodePlaybackTime ?: 0).toLong()
        )
        App.curAct.startActivity(intent)
    }
}

const val LOG_TAG_HISTORY = "HistoryListItem"
