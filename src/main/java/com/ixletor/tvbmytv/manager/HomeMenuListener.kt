/*
 * Side-menu listener for the home entry. On close it tracks a home press from the side menu,
 * applies MenuMode.HOME and notifies the shared menu callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class HomeMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "home", "side")
        SideMenuManagerNew.applyMenuAction(act, MenuMode.HOME)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
