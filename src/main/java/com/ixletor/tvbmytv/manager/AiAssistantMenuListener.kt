/*
 * Side-menu listener that handles its own click. It opens AIAssistantWebActivity at a configurable
 * URL, then runs closeMenu, which only notifies the shared menu callback and applies no menu mode.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.AIAssistantWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.redsoapp.sniper.SniperManager

class AiAssistantMenuListener(private val act: TVBFragmentActivity): SideMenuManagerNew.DefaultMenuListener() {

    override fun isClickIntercepted(): Boolean {
        // The URL is read from SniperManager under the key ai_assistant_url, and the literal shown
        // is used as the default.
        val url = SniperManager.getAppString("ai_assistant_url", "https://www.tvapp.example/tc/ai-assistant/")
        act.startActivity(AIAssistantWebActivity.getIntent(act, url, null,  false))

        closeMenu()
        return true
    }

    override fun closeMenu() {
        SideMenuManagerNew.callback.onMenuUpdated()
    }
}
