/*
 * Side-menu listener for the settings entry. On close it tracks a set press from the side menu,
 * applies MenuMode.SETTINGS and notifies the shared menu callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class SettingsMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "set", "side")
        SideMenuManagerNew.applyMenuAction(act, MenuMode.SETTINGS)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
