/*
 * When the menu closes, applies the redeem menu action to the held activity, then tells the shared
 * menu callback it was updated.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.TVBFragmentActivity

class RedeemMenuListener (private val activity: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.REDEEM)
        // Called only after the action is applied, so the update signal follows the mode change.
        SideMenuManagerNew.callback.onMenuUpdated()
    }

}
