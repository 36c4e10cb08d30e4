/*
 * Sends an Adobe action hit built from Tag Manager parameters. The map is first passed through
 * TrackingManager.updateLocalProperties and then updateFloatToInt. Keys that start with nmg_ are
 * control values, and every other key becomes string context data.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.HashMap;
import java.util.Map;

public class adobeTrackAction implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Map<String, String> contextData = new HashMap<>();
        String eventName = "";

        for (Map.Entry<String, Object> entry:  TrackingManager.updateFloatToInt(TrackingManager.updateLocalProperties(map)).entrySet()) {
            Log.d("tracking", "[TrackingManager] adobeTrackAction Debug: " + entry.getKey() + " = \"" + entry.getValue() + "\"");
            if(entry.getKey().startsWith("nmg_")){
                // Only nmg_trackActionEventName is read. Other nmg_ keys are dropped, and if it is
                // absent the action name stays the empty string.
                if(entry.getKey().equals("nmg_trackActionEventName")){
                    eventName = entry.getValue().toString();
                }
            }else{
                contextData.put(entry.getKey(), entry.getValue().toString());
            }
        }
        MobileCore.trackAction(eventName, contextData);
    }
}
