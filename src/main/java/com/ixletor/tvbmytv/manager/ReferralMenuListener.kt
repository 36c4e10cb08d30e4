/*
 * When the menu closes, applies the referral menu action to the held activity, then tells the
 * shared menu callback it was updated.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.TVBFragmentActivity

class ReferralMenuListener (private val activity: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.REFERRAL)
        // Called only after the action is applied, so the update signal follows the mode change.
        SideMenuManagerNew.callback.onMenuUpdated()
    }

}
