/*
 * A Tag Manager variable that returns the tracking agent's current time, formatted as the
 * timeFormat parameter specifies. That parameter must be present, because its value is
 * dereferenced.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class currentTime implements CustomVariableProvider {

    @Override
    public String getValue(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] currentTime");
        return TrackingManager.getInstance().getTrackingAgent().getCurrentTime(map.get("timeFormat").toString());
    }
}
