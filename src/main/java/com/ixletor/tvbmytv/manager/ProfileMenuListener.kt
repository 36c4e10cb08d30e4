/*
 * Side-menu listener for the profile entry, gated on the same privilege check. On close it tracks
 * the press, then sends logged-in users to the account screen through CasaHelper and everyone else
 * to login, and finally notifies the callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager
import helper.user.UserAccountHelper

class ProfileMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        return !CasaHelper.canUserPrivilegeAccessible(act)
    }

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "profile", "side")
        if (UserAccountHelper.isLoggedIn(false)) {
            // Both branches raise App.forceNotFromBG before leaving for another screen.
            App.forceNotFromBG = true
            CasaHelper.startActivationToMyAccount(act, App.ACT_MY_ACCOUNT, null, null)
        } else {
            App.forceNotFromBG = true
            CasaHelper.goLogin(act, false)
        }
        SideMenuManagerNew.callback.onMenuUpdated()
        // Clearing menuListener afterwards detaches the current listener from the ResideMenu,
        // which no other listener here does.
        SideMenuManagerNew.resideMenu.get()?.menuListener = null
    }
}
