/*
 * Side-menu listener for the TV entry. On close it applies MenuMode.TV and notifies the menu
 * callback, after sending two tracking events.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class TvMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "live", "side")
        // A second event is recorded on each close: a tv press tagged sideBar, in addition to the
        // live/side one above.
        TrackingManager.startTrackButton(App.curAct as Activity, "tv", "sideBar", "tv")
        SideMenuManagerNew.applyMenuAction(act, MenuMode.TV)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
