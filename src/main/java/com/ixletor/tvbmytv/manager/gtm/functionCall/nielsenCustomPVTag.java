/*
 * A custom tag for a page-view tag. Numeric parameters are first normalised with
 * TrackingManager.updateFloatToInt, and the result goes to the tracking agent's customPVTag.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class nielsenCustomPVTag implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] nielsenCustomPVTag");
        Map<String, Object> data = TrackingManager.updateFloatToInt(map);
        TrackingManager.getInstance().getTrackingAgent().customPVTag(data);
    }
}
