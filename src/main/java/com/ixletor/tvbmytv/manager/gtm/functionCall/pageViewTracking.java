/*
 * A custom tag that forwards the raw parameter map to the tracking agent's customPVTag. Unlike
 * nielsenCustomPVTag, it skips updateFloatToInt.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class pageViewTracking implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] pageViewTracking");
        TrackingManager.getInstance().getTrackingAgent().customPVTag(map);
    }
}
