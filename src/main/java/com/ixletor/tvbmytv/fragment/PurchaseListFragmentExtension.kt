/*
 * Adds two extensions to PurchaseListFragment: one reports whether any loaded offer sets
 * youku_prompt, the other shows a localized dialog offering to continue or go back.
 */
package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.UtilDialog
import com.redsoapp.sniper.SniperManager

fun PurchaseListFragment.needYoukuPrompt(): Boolean {
    // A group matches only through its upsell_campaigns; null lists count as no match because `==
    // true` rejects null.
    val findGroup = offerGroupItems?.firstOrNull { group -> group.upsell_campaigns?.any { it.youku_prompt } == true }
    if (findGroup != null) {
        return true
    } else {
        if (payPerViewOffers?.any { it.youku_prompt } == true) {
            return true
        } else if (purchasableItems?.any { it.youku_prompt } == true) {
            return true
        }
    }

    return false
}

fun PurchaseListFragment.showYoukuDialog() {
    // Each text is looked up by key in SniperManager, with the given Chinese string as fallback.
    val text = SniperManager.getAppString("t0_youku_prompt_msg", "優酷服務計劃只識用於指定用戶。請跟據指示升級為指定服務後，再訂購優酷服務計劃")
    val confirm = SniperManager.getAppString("t0_youku_prompt_ok", "明白並繼續")
    val back = SniperManager.getAppString("t0_youku_prompt_back", "退出")

    UtilDialog.getInstance().showGeneralDialog(App.curAct, text,
        UtilDialog.getInstance().getOptionList(back, confirm),
        { result ->
            if (result == back) {
                // Only the back option acts, pressing back on the current activity; confirming
                // does nothing here.
                App.curAct?.onBackPressed()
            }
        }
    )
}
