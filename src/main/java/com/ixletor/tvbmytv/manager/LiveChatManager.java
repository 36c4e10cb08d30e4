package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;

import com.ixletor.tvbmytv.activity.WebViewActivity;
import com.ixletor.tvbmytv.app.App;
import com.redsoapp.sniper.SniperManager;

import helper.ConfigHelper;

/**
 * Opens the customer-service live chat: the chat page of the customer-service site (or the
 * Sniper "live_chat_url") in the app's web view.
 */
public class LiveChatManager {

    public static void startLiveChat(Activity activity) {
        startLiveChat(activity, false);
    }

    /**
     * @param fromDeepLink the chat was asked for by a link; the page is told so through its
     *                     "entry" parameter.
     */
    public static void startLiveChat(Activity activity, boolean fromDeepLink) {
        if (activity == null) return;
        String url = SniperManager.getAppString("live_chat_url",
                ConfigHelper.Companion.getSITE_MYTV_CS() + "/" + App.me.getLangStrShort() + "/livechat");
        if (fromDeepLink) {
            url += (url.contains("?") ? "&" : "?") + "entry=deeplink";
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
