/*
 * Side-menu listener whose closeMenu applies MenuMode.LP to the held activity, then notifies the
 * shared menu callback.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.TVBFragmentActivity

class LpMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        SideMenuManagerNew.applyMenuAction(act, MenuMode.LP)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
