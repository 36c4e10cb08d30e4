/*
 * A custom tag for video start. A non-null parameter map is normalised with
 * TrackingManager.updateFloatToInt and then passed to the tracking agent's customVideoStart.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class nielsenCustomVideoStart implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] nielsenCustomVideoStart");
        // A null map skips normalisation and the agent call, so only the log line runs.
        if (map != null)
        {
            Map<String, Object> data = TrackingManager.updateFloatToInt(map);
            TrackingManager.getInstance().getTrackingAgent().customVideoStart(data);
        }
    }
}
