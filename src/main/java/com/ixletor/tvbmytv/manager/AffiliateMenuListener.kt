/*
 * Side-menu listener whose closeMenu applies MenuMode.AFFILIATE to the held activity, then tells
 * the shared SideMenuManagerNew callback that the menu changed.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.TVBFragmentActivity

class AffiliateMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        SideMenuManagerNew.applyMenuAction(act, MenuMode.AFFILIATE)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
