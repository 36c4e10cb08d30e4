/*
 * Side-menu listener for the playlist entry that gates clicks on the privilege check. An allowed
 * close tracks a play press, applies MenuMode.MY_PLAYLIST and notifies the menu callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager

class PlaylistMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        // Returns true, claiming the click, only when CasaHelper reports that the privilege is not
        // accessible.
        return !CasaHelper.canUserPrivilegeAccessible(act)
    }

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "play", "side")
        SideMenuManagerNew.applyMenuAction(act, MenuMode.MY_PLAYLIST)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
