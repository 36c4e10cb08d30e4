/*
 * Shows a one-time bottom sheet inviting the user to add the EPG widget to the home screen.
 * showIfNeeded records the preference before showing, so the banner appears at most once. The OK
 * button requests pinning through AppWidgetManager when the launcher supports it and MIUI has not
 * ignored shortcut installs. Otherwise it opens EpgWidgetSetupDialog with manual steps, and a pin
 * request that returns false falls back to the same steps. The MIUI checks use reflection and
 * treat any failure as not MIUI and not denied.
 */
package com.ixletor.tvbmytv.widget

import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.appwidget.EpgWidgetProvider
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import kotlin.jvm.JvmStatic

object EpgWidgetBannerDialog {
    private const val PREF_KEY = "epg_widget_banner_shown"
    /**
     * App-ops code passed to checkOpNoThrow when checking shortcut installs on MIUI.
     */
    private const val MIUI_OP_INSTALL_SHORTCUT = 10017

    @JvmStatic
    fun showIfNeeded(activity: Activity) {
        if (activity.isFinishing) return
        val shown = App.me.getPref(PREF_KEY)
        if (shown == "true") return
        // The flag is saved before show runs, so even if showing fails the banner is not offered
        // again.
        App.me.savePref(PREF_KEY, "true")
        show(activity)
    }

    private fun show(activity: Activity) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_epg_widget_banner)

        dialog.findViewById<TextView>(R.id.banner_text)?.text = SniperManager.getAppString(
            "epg_widget_banner_text1",
            "加入 Widget 落主畫面，隨時睇節目表！"
        )

        val btnOk = dialog.findViewById<TextView>(R.id.banner_btn_ok)
        // Both checks must pass; below Android O canPinWidget is false, so the manual path is
        // used.
        if (canPinWidget(activity) && !isMiuiInstallShortcutDenied(activity)) {
            // Can pin → request pinning directly
            btnOk?.text = SniperManager.getAppString(
                "epg_widget_banner_ok",
                "立即加入主畫面"
            )
            btnOk?.setOnClickListener {
                // A true result means only that the launcher accepted the request, not that the
                // widget was placed; only false opens the manual steps.
                val requested = requestPinWidget(activity)
                dialog.dismiss()
                if (!requested) {
                    // Pin API returned false — fall back to manual steps
                    EpgWidgetSetupDialog.show(activity)
                }
            }
        } else {
            // Cannot pin → show the manual setup steps
            btnOk?.text = SniperManager.getAppString(
                "epg_widget_banner_setup",
                "點加 Widget？"
            )
            btnOk?.setOnClickListener {
                dialog.dismiss()
                EpgWidgetSetupDialog.show(activity)
            }
        }

        dialog.findViewById<TextView>(R.id.banner_btn_cancel)?.let { btn ->
            btn.text = SniperManager.getAppString("epg_widget_setup_cancel", "取消")
            btn.setOnClickListener { dialog.dismiss() }
        }

        dialog.findViewById<ImageView>(R.id.banner_preview)?.setImageResource(R.drawable.epg_widget_preview)

        dialog.show()
    }

    private fun canPinWidget(context: Context): Boolean {
        // Pin requests need API 26, so older versions report no support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val appWidgetManager = AppWidgetManager.getInstance(context)
        return appWidgetManager.isRequestPinAppWidgetSupported
    }

    private fun isMiuiInstallShortcutDenied(context: Context): Boolean {
        if (!isMiui()) return false
        return try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // The int-op overload is looked up by reflection; any lookup, cast or invoke failure
            // reaches the catch and reports not denied.
            val checkOp = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = checkOp.invoke(appOps, MIUI_OP_INSTALL_SHORTCUT, Process.myUid(), context.packageName) as Int
            // Only MODE_IGNORED counts as denied; allowed, default or other modes let pinning be
            // tried.
            result == AppOpsManager.MODE_IGNORED
        } catch (_: Throwable) {
            false
        }
    }

    private fun isMiui(): Boolean {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java)
            // MIUI is detected by a non-empty UI version property; null or empty means not MIUI.
            val miuiUi = get.invoke(null, "ro.miui.ui.version.name") as String?
            !miuiUi.isNullOrEmpty()
        } catch (_: Throwable) {
            false
        }
    }

    private fun requestPinWidget(context: Context): Boolean {
        // Rechecked so the API-26 calls below never run on older versions, which also keeps
        // FLAG_IMMUTABLE within its supported range.
        if (!canPinWidget(context)) return false
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetProvider = ComponentName(context, EpgWidgetProvider::class.java)
        // Broadcast to EpgWidgetProvider after a successful pin, using the update action.
        val intent = Intent(context, EpgWidgetProvider::class.java)
        intent.action = "android.appwidget.action.APPWIDGET_UPDATE"
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across requests.
        val pinIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
        return try {
            // Null extras; any exception returns false, which sends the user to the manual steps.
            appWidgetManager.requestPinAppWidget(widgetProvider, null, pinIntent)
        } catch (_: Throwable) {
            false
        }
    }
}
