/*
 * A custom tag that ignores its parameters and forwards a media-pause signal to the tracking agent
 * held by the TrackingManager singleton.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class adobeTrackPause implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] adobeTrackPause");
        TrackingManager.getInstance().getTrackingAgent().adobeTrackPause();
    }
}
