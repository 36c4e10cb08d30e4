// Stand-in for Google Mobile Ads (not served at a usable version): the SDK's global settings.
package com.google.android.gms.ads;

import android.webkit.WebView;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void registerWebView(WebView webView) {
    }
}
