/*
 * Sends an Adobe state (screen) hit built from Tag Manager parameters that have been normalised by
 * TrackingManager. Keys starting with nmg_ are control values, and all other keys become string
 * context data.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.HashMap;
import java.util.Map;

public class adobeTrackState implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Map<String, String> contextData = new HashMap<>();

        String screenName = "";
        for (Map.Entry<String, Object> entry:  TrackingManager.updateFloatToInt(TrackingManager.updateLocalProperties(map)).entrySet()) {
            Log.d("tracking", "[TrackingManager] adobeTrackState Debug: " + entry.getKey() + " = \"" + entry.getValue() + "\"");
            if(entry.getKey().startsWith("nmg_")){
                // Only nmg_trackStateScreenName sets the state name. Other nmg_ keys are
                // discarded, and without this key trackState gets an empty string.
                if(entry.getKey().equals("nmg_trackStateScreenName")){
                    screenName = entry.getValue().toString();
                }
            }else{
                contextData.put(entry.getKey(), entry.getValue().toString());
            }
        }

        MobileCore.trackState(screenName, contextData);
    }
}
