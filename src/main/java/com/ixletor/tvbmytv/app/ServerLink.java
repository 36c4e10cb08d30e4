package com.ixletor.tvbmytv.app;

import android.text.TextUtils;

import helper.AdsHelper;
import helper.ConfigHelper;

/**
 * Addresses of the legacy REST API (the list screens and the download checkout) and the ad site.
 * The system property mytv.server points the API at another server, as it does the other hosts.
 */
public class ServerLink {
    public static final String SERVER_PREFIX = System.getProperty("mytv.server", "https://api.streaming.example");

    public static final String GET_Editorial_Groups = "/rest_app_content_api/editorial_groups/format/json";
    public static final String GET_PROGRAMME_TAB = SERVER_PREFIX + "/rest_app_content_api/programme_tab/item_type/";
    public static final String GET_PROGRAMME_DETAIL = SERVER_PREFIX + "/rest_app_content_api/programme_detail/format/json";
    public static final String GET_PROGRAMME_VIDEO_PATH_DOWNLOAD_V4 = SERVER_PREFIX + "/rest_app_user_subscription_api/video_checkout_download/version/4";

    // Date of the content the app ships with, shown on the About page.
    public static final String LAST_UPDATE = "2024.01.01";

    /** Puts the ad site of the current ad config and device region into AdId.AD_HOST. */
    public static void setAdSite() {
        AdsHelper.Companion.updateAdSite(ConfigHelper.getDeviceRegion());
        String site = AdsHelper.Companion.getAdSite();
        if (TextUtils.isEmpty(site)) return;
        AdId.AD_HOST = site.startsWith("/") ? site : AdId.NETWORK_CODE + site;
    }
}
