/*
 * A custom tag that ignores its parameters and tells the tracking agent, held by the
 * TrackingManager singleton, to end the current media session.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class adobeTrackSessionEnd implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] adobeTrackSessionEnd");
        TrackingManager.getInstance().getTrackingAgent().adobeTrackSessionEnd();
    }
}
