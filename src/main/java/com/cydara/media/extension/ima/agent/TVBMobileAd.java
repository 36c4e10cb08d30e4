package com.cydara.media.extension.ima.agent;

import android.content.Context;

import com.cydara.mediaplayer.R;

/**
 * Base of the in-stream ad agents: the context they run in, the app's name for the ad referrer,
 * and whether the device is a tablet.
 */
public class TVBMobileAd {
    private final Context context;
    protected boolean isTablet;
    protected String appName;

    public TVBMobileAd(Context context) {
        this.context = context;
        this.isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public Context getContext() {
        return context;
    }

    /** The app's name for the ad referrer ("app.<name>.android.tvb"); null until set. */
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
