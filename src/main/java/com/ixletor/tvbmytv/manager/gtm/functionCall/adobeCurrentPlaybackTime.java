/*
 * A Tag Manager custom tag that takes no action: execute writes one debug log entry and leaves the
 * parameter map untouched.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;

import java.util.Map;

public class adobeCurrentPlaybackTime implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] adobeCurrentPlaybackTime do nothing");
    }
}
