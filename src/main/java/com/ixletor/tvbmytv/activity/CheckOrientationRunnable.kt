/*
 * Runs as a Runnable that sets or clears the full-screen window flag on a SuperUpdateWebActivity,
 * deciding from tablet status and from FoldDeviceHelper's reading of the given Configuration.
 */
package com.ixletor.tvbmytv.activity

import android.content.res.Configuration
import android.view.WindowManager
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.FoldDeviceHelper

/**
 * Sets or clears full screen mode on the activity's window for the given configuration.
 */
class CheckOrientationRunnable(private val newConfig: Configuration, private val activity: SuperUpdateWebActivity): Runnable {
    override fun run() {
        // Non-tablets always get full screen; tablets get it only when FoldDeviceHelper approves
        // this configuration.
        if (!App.getIsTablet() || FoldDeviceHelper.shouldFoldDeviceShowFullScreen(newConfig)) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (App.getIsTablet() && FoldDeviceHelper.hasFoldableFeature) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
