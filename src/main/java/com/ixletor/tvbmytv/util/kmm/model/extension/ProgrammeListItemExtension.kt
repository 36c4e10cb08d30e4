/*
 * Extension helpers for programme list items: a localised name, a paywall label and navigation to
 * the programme detail screen. Unlike the detail version, getName returns the raw field without
 * any fallback, and it returns null on error.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.content.Intent
import android.util.Log
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.util.UtilLang
import extension.isGoldMember
import helper.DisplayProgrammeLabel
import helper.user.UserAccountHelper
import java.util.Locale
import model.programme.programme_list.ProgrammeListItem

const val LOG_TAG_PROGRAMME_LIST_ITEM = "ProgrammeListItem"

fun ProgrammeListItem.getName(locale: Locale): String? {
    return try {
        if (locale == Locale.ENGLISH) nameEn else nameTc
    } catch (e: java.lang.Exception) {
        Log.e(LOG_TAG_PROGRAMME_LIST_ITEM, "getName")
        null
    }
}

fun ProgrammeListItem.getName(): String? {
    return this.getName(UtilLang.getCurLang())
}


/**
 * Gold-member status of the current account is passed in place of a subscription check, and it is
 * false when there is no account.
 */
fun ProgrammeListItem.getDisplayProgrammeLabel(): DisplayProgrammeLabel? {
    return FreePreviewManager.getProgrammeLabel(
        UserAccountHelper.currentBossAccount?.isGoldMember()?:false,
        programmeID
    )
}

fun ProgrammeListItem.goProgramme() {
    // The intent is built and started inside the splash callback, using whatever activity
    // App.curAct holds when the callback runs.
    SplashHelper.startActionWithSplash {
        val intent: Intent = ProgrammeDetailActivity.getIntentToActivity(
            this.programmeID
        )
        App.curAct.startActivity(intent)
    }
}
