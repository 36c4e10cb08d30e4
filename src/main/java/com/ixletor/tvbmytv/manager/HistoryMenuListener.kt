/*
 * Side-menu listener for the history entry. On close it tracks a hist press from the side menu,
 * applies MenuMode.MY_HISTORY and notifies the shared menu callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class HistoryMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "hist", "side")
        // HistoryHeaderHandler also reaches this path by clicking the MY_HISTORY item.
        SideMenuManagerNew.applyMenuAction(act, MenuMode.MY_HISTORY)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
