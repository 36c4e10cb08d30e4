/*
 * Side-menu listener for the remote-control entry. isClickIntercepted first applies the privilege
 * gate, then tracks the press. If FireLightyManager.hasUserSTB is false, it shows a two-option
 * dialog and claims the click, and the switch-account option opens showSwitchAccountDialog.
 * closeMenu checks hasUserSTB again and applies MenuMode.REMOTE only when it is true.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R

class RemoteMenuListener(private val act: TVBFragmentActivity) : SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        if (!CasaHelper.canUserPrivilegeAccessible(act)) {
            return true
        }
        // Tracking runs only after the privilege check passes, so users who are blocked are never
        // counted.
        TrackingManager.startTrackButton(App.curAct as Activity, "remote", "sideBar")
        if (!FireLightyManager.hasUserSTB()) {
            // The dialog message and the switch-account label come from SniperManager with
            // built-in fallback strings; the cancel label comes from resources.
            UtilDialog.getInstance().showGeneralDialog(
                App.curAct as Activity,
                SniperManager.getAppString(
                    "remote_connection_no_stb_switch_account",
                    "\u4f60\u7684\u5e33\u865f\u6c92\u6709\u9023\u63a5\u5230\u6a5f\u9802\u76d2, \u8acb\u4f7f\u7528\u5176\u4ed6\u5e33\u865f\u518d\u91cd\u8a66"
                ),
                UtilDialog.getInstance().getOptionList(
                    /* Cancel */
                    App.curAct.getString(R.string.TXT_Cancel),
                    /* Switch to different account */
                    SniperManager.getAppString(
                        "remote_connection_switch_account",
                        "\u4f7f\u7528\u5176\u4ed6\u5e33\u865f"
                    ))
            ) { option ->
                if (SniperManager.getAppString(
                        "remote_connection_switch_account",
                        "\u4f7f\u7528\u5176\u4ed6\u5e33\u865f"
                    ) == option) {
                    // The chosen option is matched by comparing its text with a second identical
                    // SniperManager lookup, so both lookups must return the same string; cancel,
                    // or any other option, does nothing here.
                    SideMenuManagerNew.showSwitchAccountDialog(act)
                }
            }
            // Returns true whenever hasUserSTB is false, after the dialog has been shown.
            return true
        }
        // False only when the privilege check passes and a box is linked.
        return false
    }

    override fun closeMenu() {
        // Because the STB check is repeated here, closing without a box neither applies REMOTE nor
        // notifies the callback.
        if (FireLightyManager.hasUserSTB()) {
            SideMenuManagerNew.applyMenuAction(act, MenuMode.REMOTE)
            SideMenuManagerNew.callback.onMenuUpdated()
        }
    }
}
