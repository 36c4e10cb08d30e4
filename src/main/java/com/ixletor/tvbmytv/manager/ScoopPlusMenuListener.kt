/*
 * Side-menu listener that handles its own click. It opens SuperUpdateWebActivity with side-bar UTM
 * parameters, unless the current activity already is one, then runs closeMenu, which only notifies
 * the menu callback.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity

class ScoopPlusMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        // When act is already a SuperUpdateWebActivity, no second instance is started, but the
        // menu is still closed.
        if (act !is SuperUpdateWebActivity) {
            // UTM values ScoopPlusIcon_sideBar and side_bar tag this launch as coming from the
            // side-bar icon.
            val intent = SuperUpdateWebActivity.getIntent(act, "", SuperUpdateWebActivity.getUTMHashMap("ScoopPlusIcon_sideBar", "side_bar"),false)
            act.startActivity(intent)
        }

        closeMenu()
        return true
    }

    override fun closeMenu() {
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
