/*
 * Side-menu listener for the download entry that gates clicks on
 * CasaHelper.canUserPrivilegeAccessible. A close that goes ahead tracks a download press, applies
 * MenuMode.MY_DOWNLOAD and notifies the menu callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class DownloadMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        // Claims the click (returns true) only when the privilege check fails; otherwise the click
        // goes on normally.
        return !CasaHelper.canUserPrivilegeAccessible(act)
    }

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "download", "side")
        SideMenuManagerNew.applyMenuAction(act, MenuMode.MY_DOWNLOAD)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
