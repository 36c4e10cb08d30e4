/*
 * Side-menu listener for one AvailableUpsell that handles its own click and always claims it. It
 * tracks the press, then checks the upsell's URL with DeepLinkManager. A URL that is not an app
 * link opens through an ACTION_VIEW intent; an app link of type newDeeplink goes to
 * DeepLinkManager.handleNewDeepLink. closeMenu applies UPSELL_UNIVERSAL only when hasUserSTB is
 * true.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.util.kmm.model.extension.getUrl
import com.ixletor.tvbmytv.widget.TrackingManager
import model.boss.AvailableUpsell

class UpsellUrlMenuListener(
    private val upsell: AvailableUpsell,
    private val act: TVBFragmentActivity
) : SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        TrackingManager.startTrackButton(App.curAct as Activity, "universal_upsell", "sideBar")

        val ctaUrl = upsell.getUrl()
        when (val deepLink = DeepLinkManager.checkAppLinkParams(ctaUrl)) {
            // If no app can handle the URI, the exception from startActivity is caught and only
            // printed, and the click is still claimed.
            null -> try {
                val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl))
                act.startActivity(urlIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            else -> if (deepLink.type == "newDeeplink") {
                DeepLinkManager.handleNewDeepLink()
            }
        }

        return true
    }

    override fun closeMenu() {
        if (FireLightyManager.hasUserSTB()) {
            SideMenuManagerNew.applyMenuAction(act, MenuMode.UPSELL_UNIVERSAL)
            SideMenuManagerNew.callback.onMenuUpdated()
        }
    }
}
