/*
 * Handler on the given Looper that, for every message whatever its content, finds the left
 * ResideMenu item whose menuMode is MY_HISTORY and clicks it, so history opens along the same path
 * as a user tap.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenu

class HistoryHeaderHandler(
    private val act: TVBFragmentActivity?,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // With no activity, every message is ignored; if the menu reference is cleared, the safe
        // calls below also do nothing.
        if (act == null)
            return

        SideMenuManagerNew.resideMenu.get()?.getMenuItems(ResideMenu.DIRECTION_LEFT)?.first {
            it.menuMode == MenuMode.MY_HISTORY
        }?.let {
            it.performClick()
        }
    }
}
