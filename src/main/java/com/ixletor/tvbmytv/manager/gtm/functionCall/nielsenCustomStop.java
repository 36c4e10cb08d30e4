/*
 * A custom tag that ignores its parameters and forwards a video-stop signal to the tracking agent
 * of the TrackingManager singleton.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class nielsenCustomStop implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] nielsenCustomVideoStop");
        TrackingManager.getInstance().getTrackingAgent().customVideoStop();
    }
}
