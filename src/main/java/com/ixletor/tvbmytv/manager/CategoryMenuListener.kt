/*
 * Side-menu listener bound to one Category. On close it records a first-level side tracking event
 * carrying the category ID, applies MenuMode.TEMPLATE for that ID, then notifies the menu
 * callback.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager
import model.category.category_list.Category

class CategoryMenuListener(
    private val category: Category,
    private val act: TVBFragmentActivity
): SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        TrackingManager.startTrackButton(App.curAct as Activity, "1stLevel", "side", category.categoryID.toString())
        // The category ID goes in as the extra argument, so every CategoryMenuListener drives the
        // same TEMPLATE mode with its own category.
        SideMenuManagerNew.applyMenuAction(act, MenuMode.TEMPLATE, category.categoryID)
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
