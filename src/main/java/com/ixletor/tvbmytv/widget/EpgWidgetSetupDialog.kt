/*
 * Shows a bottom sheet with three numbered manual steps for adding the EPG widget, then can send
 * the user to the launcher. Each step image is a dark or light variant chosen by gold membership.
 * Each step text comes from SniperManager with a built-in default. OK dismisses and opens the home
 * screen; cancel only dismisses.
 */
package com.ixletor.tvbmytv.widget

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import kotlin.jvm.JvmStatic

object EpgWidgetSetupDialog {
    @JvmStatic
    fun show(activity: Activity) {
        // Returns without showing when the activity is finishing, as can happen on the banner's
        // fallback path.
        if (activity.isFinishing) return
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_epg_widget_setup)

        // Read once so all three images use the same variant.
        val isGold = UserSubscriptionManager.isGoldMember()

        dialog.findViewById<ImageView>(R.id.setup_step1_image)?.setImageResource(
            if (isGold) R.drawable.widget_setup_step1_dark else R.drawable.widget_setup_step1_light
        )
        dialog.findViewById<ImageView>(R.id.setup_step2_image)?.setImageResource(
            if (isGold) R.drawable.widget_setup_step2_dark else R.drawable.widget_setup_step2_light
        )
        dialog.findViewById<ImageView>(R.id.setup_step3_image)?.setImageResource(
            if (isGold) R.drawable.widget_setup_step3_dark else R.drawable.widget_setup_step3_light
        )

        // The "1. " to "3. " prefixes are added here, so the remote strings must not carry their
        // own numbers.
        dialog.findViewById<TextView>(R.id.setup_step1)?.text =
            "1. " + SniperManager.getAppString("epg_widget_setup_step1", "撳住主畫面空白位置，直到頁面開始晃動")
        dialog.findViewById<TextView>(R.id.setup_step2)?.text =
            "2. " + SniperManager.getAppString("epg_widget_setup_step2", "點擊左上角嘅「+」號，搜尋「MyTVSUPER」")
        dialog.findViewById<TextView>(R.id.setup_step3)?.text =
            "3. " + SniperManager.getAppString("epg_widget_setup_step3", "揀好 Widget 後點擊「加入小工具」")

        dialog.findViewById<TextView>(R.id.setup_btn_ok)?.let { btn ->
            btn.text = SniperManager.getAppString("epg_widget_setup_ok", "我知喇，去主畫面加！")
            // Dismissing first means the sheet is gone before the launcher comes forward.
            btn.setOnClickListener {
                dialog.dismiss()
                goToHomeScreen(activity)
            }
        }

        dialog.findViewById<TextView>(R.id.setup_btn_cancel)?.let { btn ->
            btn.text = SniperManager.getAppString("epg_widget_setup_cancel", "取消")
            btn.setOnClickListener { dialog.dismiss() }
        }

        dialog.show()
    }

    private fun goToHomeScreen(activity: Activity) {
        // ACTION_MAIN with CATEGORY_HOME opens the default launcher; NEW_TASK starts it as its own
        // task.
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            // A failed launch is ignored; the dialog is already dismissed, so the user simply
            // stays in the app.
            activity.startActivity(intent)
        } catch (_: Throwable) {
        }
    }
}
