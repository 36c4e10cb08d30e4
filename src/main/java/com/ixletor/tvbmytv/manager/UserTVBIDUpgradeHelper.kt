package com.ixletor.tvbmytv.manager

import com.cydara.casaFramework.activation.mobile.revamp.feature.external.MigrationManager
import com.ixletor.tvbmytv.app.App
import helper.user.UserAccountHelper

/**
 * The invitation to upgrade an old account to a TVB ID: the BOSS account says ui_invitation while
 * it has not upgraded; the home page then opens the account library's migration screen, at most
 * ui_invitation_total_count times and not again within ui_invitation_interval_hour hours (Remote
 * Config; without those values the invitation is not shown).
 */
object UserTVBIDUpgradeHelper {

    private const val PREF_SHOWN_COUNT = "UI_INVITATION_SHOWN_COUNT"
    private const val PREF_LAST_SHOWN = "UI_INVITATION_LAST_SHOWN"

    /** Returns true when the invitation was opened, so the home page stops its other checks. */
    @JvmStatic
    fun checkNeedUpdate(): Boolean {
        val account = UserAccountHelper.currentBossAccount ?: return false
        if (!account.uiInvitation) return false
        val activity = App.curAct ?: return false

        val total = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_UI_INVITATION_TOTAL_COUNT).toIntOrNull() ?: 0
        val intervalHours = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_UI_INVITATION_INTERVAL_HOUR).toLongOrNull() ?: 0L
        val key = account.bossId ?: ""
        val shown = App.me.getPref(PREF_SHOWN_COUNT + key)?.toIntOrNull() ?: 0
        val lastShown = App.me.getPref(PREF_LAST_SHOWN + key)?.toLongOrNull() ?: 0L
        val now = System.currentTimeMillis()
        if (shown >= total) return false
        if (lastShown > 0 && now - lastShown < intervalHours * 3_600_000L) return false

        App.me.savePref(PREF_SHOWN_COUNT + key, (shown + 1).toString())
        App.me.savePref(PREF_LAST_SHOWN + key, now.toString())
        MigrationManager.launchActivityForMigration(activity)
        return true
    }
}
