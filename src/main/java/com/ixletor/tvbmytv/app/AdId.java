package com.ixletor.tvbmytv.app;

/**
 * Ad unit paths: every GAM ad unit of the app starts with AD_HOST, the network code and the ad
 * site of this platform and region (ServerLink.setAdSite refreshes it from the ad config).
 */
public class AdId {
    public static final String NETWORK_CODE = "/AD_NETWORK_CODE/";

    public static String AD_HOST = NETWORK_CODE + "demotv.mob.android.prd";
}
