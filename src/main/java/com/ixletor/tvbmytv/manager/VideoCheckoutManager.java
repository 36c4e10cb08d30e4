/*
 * Lazily builds one shared CheckoutHelper for Android, using quality and subtitle from a copy of
 * App.videoConfig, and builds the extra headers for live checkout.
 */
package com.ixletor.tvbmytv.manager;

import api.Platform;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.VideoConfig;

import helper.CheckoutHelper;

import java.util.HashMap;

public class VideoCheckoutManager {
    static CheckoutHelper instance;

    public static CheckoutHelper getInstance() {
        if (instance == null) {
            // Runs only on the first call, so later changes to App.videoConfig do not reach the
            // cached helper or currentVideoConfig.
            currentVideoConfig = App.videoConfig.clone();
            instance = new CheckoutHelper(Platform.ANDROID,
                    (currentVideoConfig != null) ? currentVideoConfig.quality : VideoConfig.DEFAULT_QUALITY,
                    (currentVideoConfig != null) ? currentVideoConfig.subtitle : VideoConfig.DEFAULT_SUBTITLE,
                    null);
        }

        return instance;
    }

    public static VideoConfig currentVideoConfig;

    public static HashMap<String, String> getLiveCheckoutExtraHeader() {
        HashMap<String, String> extraHeader = new HashMap<>();
        String hdid = TrackingHelper.getTrackingAmagiID();
        extraHeader.put("hdid", hdid);
        extraHeader.put("app-domain", "com.cydara.mytvsuper");
        return extraHeader;
    }
}
