/*
 * A custom tag whose execute writes one debug log line and does nothing with the parameters it
 * receives.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;

import java.util.Map;

public class nielsenSetNewQueryString implements CustomTagProvider {
    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] nielsenSetNewQueryString depreciated");
    }
}
