/*
 * A custom tag that ignores its parameters and tells the tracking agent, held by the
 * TrackingManager singleton, that media playback is complete.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class adobeTrackComplete implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] adobeTrackComplete");
        TrackingManager.getInstance().getTrackingAgent().adobeTrackComplete();
    }
}
