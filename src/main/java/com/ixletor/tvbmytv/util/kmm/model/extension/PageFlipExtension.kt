/*
 * Gives page-flip items a localised name and, for programme flips only, a free-preview label that
 * depends on the current account's gold membership. The no-argument name overload uses the current
 * app language.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.util.UtilLang
import extension.isGoldMember
import helper.DisplayProgrammeLabel
import helper.user.UserAccountHelper
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipProgramme
import java.util.Locale

fun PageFlip.getName(locale: Locale): String {
    return try {
        return if (locale == Locale.ENGLISH) {
            KmmUtil.getNonEmptyString(listOf(nameEn, nameTc))
        } else {
            KmmUtil.getNonEmptyString(listOf(nameTc))
        }
    } catch (e: Exception) {
        Log.e(LOG_TAG_FLIP, "getName")
        ""
    }
}

fun PageFlip.getName() = this.getName(UtilLang.getCurLang())

fun PageFlip.getDisplayProgrammeLabel(): DisplayProgrammeLabel? {
    return if (this is PageFlipProgramme) {
        // With no current account the user counts as non-gold, and a missing ref is passed as 0.
        FreePreviewManager.getProgrammeLabel(
            UserAccountHelper.currentBossAccount?.isGoldMember() ?: false,
            ref ?: 0
        )
    } else null
}

const val LOG_TAG_FLIP = "PageFlip"
