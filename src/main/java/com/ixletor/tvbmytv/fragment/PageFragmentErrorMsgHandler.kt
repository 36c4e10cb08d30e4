/*
 * Handles any message, whatever its content, by resetting the side menu and sending the current
 * activity back to HomeActivity.
 */
package com.ixletor.tvbmytv.fragment

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.SideMenuManagerNew

class PageFragmentErrorMsgHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Go back to the home screen directly.
        SideMenuManagerNew.resetMenu()
        val intent = Intent(App.curAct, HomeActivity::class.java)
        // If HomeActivity is already in the back stack, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        App.curAct.startActivity(intent)
        // The current activity is finished so the user cannot return to the failed page.
        App.curAct.finish()
    }
}
