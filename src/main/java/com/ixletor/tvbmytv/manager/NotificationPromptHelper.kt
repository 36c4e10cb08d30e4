/*
 * Shows a one-time prompt asking the user to turn on notifications, once the home screen has been
 * reached in this process. Callers must call markHomeVisited first; until then every maybePrompt
 * call returns early. maybePrompt runs its guards, asks AppSettingHelper whether to prompt,
 * records the showing, and then opens a yes/no dialog. Both the popup and the button press are
 * tracked. Only a yes answer opens the system notification settings for this app.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import helper.AppSettingHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Prompt asking the user to enable notifications.
 * Uses [AppSettingHelper.shouldPromptToEnableNotification] to decide whether to show it.
 */
object NotificationPromptHelper {

    /**
     * Set only by markHomeVisited and never cleared in this object, so after the first home visit
     * any later resume in any activity may show the prompt.
     */
    private var homeVisited = false
    /**
     * Limits the prompt to one showing per process, since nothing here resets it.
     */
    private var promptShown = false

    /** Mark that the user has reached the home screen this session. */
    fun markHomeVisited() { homeVisited = true }

    /**
     * Shows the prompt after the home screen has been visited.
     * Call from every resume; internally guarded by [homeVisited], [promptShown], and notification state.
     */
    fun maybePrompt(activity: Activity?) {
        // The in-memory and activity-state checks come first, so a finishing or destroyed activity
        // is never used to show a dialog.
        if (!homeVisited || promptShown || activity == null || activity.isFinishing || activity.isDestroyed) return
        if (App.disableHomePagePopup) return
        if (App.me.areNotificationsEnabled()) return
        // The last argument is the installed package's last-update date as yyyy-MM-dd, or null
        // when it cannot be read.
        val settingHelper = AppSettingHelper(activity, "8.2.3", null, versionUpdatedDate(activity))
        if (!settingHelper.shouldPromptToEnableNotification()) return
        // Both marks are set before the dialog opens, so they hold whatever the user answers, and
        // a later resume cannot stack a second dialog.
        promptShown = true
        settingHelper.markHasCheckingNotificationToday()
        prompt(activity)
    }

    /**
     * PackageInfo.lastUpdateTime is epoch milliseconds, formatted in the device's default time
     * zone; any lookup failure gives null instead of an exception.
     */
    private fun versionUpdatedDate(activity: Activity): String? = try {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val date = Date(info.lastUpdateTime)
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
    } catch (e: Exception) {
        null
    }

    private fun prompt(activity: Activity) {
        TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "popUp", "type", "notificationReminder"))
        val title = copy("popup_ask_notification_enable")
        val message = copy("popup_ask_notification_enable_confirm")
        val cancel = copy("popup_ask_notification_enable_later")
        // The dialog reports the choice through a main-looper handler: what == 0 is treated as no,
        // and any other value as yes.
        Common.showYesNoDialog(activity, title, message, cancel, object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                TrackingManager.startTrack(
                    App.curAct,
                    TrackingManager.getTrackingHashMap(
                        "event", "btnClick",
                        "type", "notificationReminder",
                        "resID", if (msg.what == 0) "no" else "yes"
                    )
                )
                // The click is tracked for both answers before this return, so only yes goes on to
                // settings.
                if (msg.what == 0) return
                openSystemNotificationSettings(activity)
            }
        })
    }

    // Prefers the Android-specific copy, falling back to the shared key when it is missing or empty.
    private fun copy(baseKey: String): String {
        // For "popup_ask_notification_enable" this first reads
        // "popup_ask_notification_enable_android".
        val appString: String? = SniperManager.getAppString("${baseKey}_android")
        return if (appString.isNullOrEmpty()) SniperManager.getAppString(baseKey) else appString
    }

    private fun openSystemNotificationSettings(activity: Activity) {
        val intent = Intent()
        // On API 26+ the package also goes in the standard app-package extra, and NEW_TASK is
        // added; both branches use the same settings action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("android.provider.extra.APP_PACKAGE", App.context.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        }
        // These two extras are added on every API level, in addition to the API 26+ extra above.
        intent.putExtra("app_package", App.context.packageName)
        intent.putExtra("app_uid", App.context.applicationInfo.uid)
        activity.startActivity(intent)
    }
}
