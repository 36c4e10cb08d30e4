/*
 * Menu listener whose close handler is empty, so closing runs no action.
 */
package com.ixletor.tvbmytv.manager

internal
class MenuItemListener: SideMenuManagerNew.DefaultMenuListener() {
    override fun closeMenu() {

    }
}
