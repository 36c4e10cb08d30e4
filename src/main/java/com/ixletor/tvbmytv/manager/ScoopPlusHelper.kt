/*
 * Keeps process-wide Scoop Plus state: a preference flag and the badge data fetched from the
 * server into the shared badgeData field. The flag is "1" once opened, "-1" when disabled and
 * empty after a reset, and saving "1" is skipped while disabled. getScoopPlusBadge must complete
 * before needScoopPlusBadge or needShortsPlusBadge can return true. forceResetBadge then empties
 * the map matching a bottom-menu position. The helper also opens URLs in SuperUpdateWebActivity
 * and reports the system dark mode.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import api.ApplicationApi
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.BottomMenuHelper
import helper.user.UserAccountHelper
import model.scoop_plus.ScoopPlusBadgeData

class ScoopPlusHelper {
    companion object {
        val PREF_OPENED_SCOOP_PLUS = "PREF_OPENED_SCOOP_PLUS"
        /**
         * This field is null until a badge response arrives, and it is overwritten, possibly with
         * null, on every response.
         */
        var badgeData: ScoopPlusBadgeData? = null

        fun checkIsOpenedScoopPlus(): Boolean {
            return (App.me.getPref(PREF_OPENED_SCOOP_PLUS) == "1")
        }

        fun checkIsDisabledScoopPlus(): Boolean {
            // A logged-in user always counts as disabled, whatever the stored flag holds.
            return if (UserAccountHelper.isLoggedIn(false)) {
                true
            } else {
                (App.me.getPref(PREF_OPENED_SCOOP_PLUS) == "-1")
            }
        }

        fun saveIsOpenedScoopPlus() {
            if (!checkIsDisabledScoopPlus()) {
                App.me.savePref(PREF_OPENED_SCOOP_PLUS, "1")
            }
        }

        fun resetIsOpenedScoopPlus() {
            App.me.savePref(PREF_OPENED_SCOOP_PLUS, "")
        }

        fun disableIsOpenedScoopPlus() {
            App.me.savePref(PREF_OPENED_SCOOP_PLUS, "-1")
        }

        fun startScoopPlus(activity: Activity, url: String?) {
            activity.startActivity(
                SuperUpdateWebActivity.getIntent(
                    activity,
                    url ?: "",
                    null,
                    false
                )
            )

        }

        fun isScoopPlusUrl(url: String?): Boolean {
            // Null or empty URLs count as Scoop Plus. Any other URL matches if it contains
            // "scoopplus" anywhere.
            if (TextUtils.isEmpty(url)) {
                return true
            }
            return url?.contains("scoopplus") ?: true
        }

        fun isWidgetDarkMode(context: Context): Boolean {
            return isDarkMode(context)
        }

        fun isDarkMode(context: Context): Boolean {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            // This is true only in normal UI mode with night mode on. A television in night mode,
            // or a missing UiModeManager, gives false.
            return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_NORMAL &&
                    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        fun getScoopPlusBadge(callback: (() -> Unit)? = null) {
            ApplicationApi.getInstance()
                .getScoopPlusBadge(
                    UserAccountHelper.currentBossAccount?.bossId ?: "",
                    App.me.getAppDeviceId()
                ) { _, badge ->
                    badgeData = badge?.data
                    // The callback runs even when the response carries no badge, so callers should
                    // re-check the need methods.
                    callback?.invoke()
                }
        }

        // Only the first entry decides whether the badge is shown
        fun needScoopPlusBadge(): Boolean {
            return badgeData?.scoopPlus?.entries?.firstOrNull()?.let { it.value != 0 } == true
        }

        fun needShortsPlusBadge(): Boolean {
            // The shorts map follows the same first-entry rule.
            return badgeData?.shorts?.entries?.firstOrNull()?.let { it.value != 0 } == true
        }

        fun forceResetBadge(pos: Int): Boolean {
            // A position outside the menu gives false. A matching branch gives true even when
            // badgeData is null and nothing is cleared.
            return when (BottomMenuHelper.getMenuItems()
                .getOrNull(pos)?.universalLinkBranchName) {
                "scoopplus" -> {
                    badgeData?.scoopPlus = emptyMap()
                    true
                }

                "shorts" -> {
                    badgeData?.shorts = emptyMap()
                    true
                }

                else -> false
            }
        }
    }
}
