/*
 * On close, takes the first AvailableUpsell for the SIDE_MENU view type, or null when there is no
 * list or it is empty, and passes it to goPurchaseFromAvailableUpsell in side-menu banner mode.
 */
package com.ixletor.tvbmytv.manager

import helper.BossUpsellHelper

class UpsellMenuListener : SideMenuManagerNew.DefaultMenuListener() {

    override fun closeMenu() {
        SideMenuManagerNew.goPurchaseFromAvailableUpsell(
            BossUpsellHelper.getAvailableUpsell(BossUpsellHelper.UpgradeViewType.SIDE_MENU)
                ?.firstOrNull(), PurchaseHelper.MODE_UPSELL_SIDE_MENU_BANNER
        )
    }
}
