/*
 * Shows a one-time reminder dialog when any of the user's subscriptions is flagged with
 * unsubscribeReminder. The "shown" flag lives in preferences as "1" or "0", so it holds across
 * launches. checkUnSubscriptionPopup decides whether to show the dialog and calls showRemindPopup,
 * which sets the flag.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R

class UnsubscribePopupHelper {
    companion object {
        /**
         * The getter ignores the backing field and reads the pref on every access; only a value of
         * exactly "1" counts as shown.
         */
        var isPopupShown: Boolean = false
            get() {
                val pref = App.me.getPref(PREF_UNSUBSCRIBE_POPUP_SHOWN)
                return !TextUtils.isEmpty(pref) && pref == "1"
            }
            set(value) {
                field = value
                App.me.savePref(PREF_UNSUBSCRIBE_POPUP_SHOWN, if (field) "1" else "0")
            }

        val PREF_UNSUBSCRIBE_POPUP_SHOWN = "PREF_UNSUBSCRIBE_POPUP_SHOWN"

        @JvmStatic
        fun checkUnSubscriptionPopup(): Boolean {
            var shouldShowPopup: Boolean = false

            val subList = UserSubscriptionManager.getAllSubscription()
            // A null subscription list or an already-shown popup skips the search, and the result
            // stays false.
            if (subList != null && !isPopupShown) {
                shouldShowPopup = subList.find { it.unsubscribeReminder } != null
            }

            if (shouldShowPopup) {
                showRemindPopup()
            }

            return shouldShowPopup
        }

        /**
         * Each text is looked up by key, with a bundled string resource passed as the second
         * argument. In the handler, message 1 opens the account screen, and other values do
         * nothing.
         */
        fun showRemindPopup() {
            Common.showYesNoDialog(
                App.curAct,
                SniperManager.getAppString(
                    "unsubscribe_popup_title",
                    App.me.getString(R.string.TXT_Unsubscribe_Popup_Title)),
                SniperManager.getAppString(
                    "unsubscribe_popup_goto",
                    App.me.getString(R.string.TXT_Unsubscribe_Popup_Goto)),
                SniperManager.getAppString(
                    "unsubscribe_popup_later",
                    App.me.getString(R.string.TXT_Unsubscribe_Popup_Later)),
                object : Handler() {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            1 -> {
                                CasaHelper.startActivationToMyAccount(
                                    App.curAct,
                                    App.ACT_MY_ACCOUNT,
                                    null,
                                    null,
                                    true)
                            }
                        }
                    }
                })

            // Set as soon as the dialog is requested, whichever button is chosen, so later checks
            // return false.
            isPopupShown = true
        }
    }
}
