/*
 * Logs a Facebook app event, also named AdEvent, through a logger created for App.curAct. The
 * event carries each Tag Manager parameter that has a non-null value, stored as a string in a
 * Bundle.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.app.App;

import java.util.Map;

public class fbAdImpression implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[FBAppEvent] fbAdImpression function call");
        if(map == null){
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(App.curAct);
        Bundle parameters = new Bundle();
        for(Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries whose value is null are left out, which keeps the toString call on the next
            // line away from null.
            if(entry.getValue() == null){
                continue;
            }
            Log.d("tracking", "[FBAppEvent] function call key: " + entry.getKey() + " value: " + entry.getValue());
            parameters.putString(entry.getKey(), entry.getValue().toString());
        }
        // An empty Bundle, from a null map or from all-null values, means no event is sent.
        if(!parameters.isEmpty()) {
            logger.logEvent("AdEvent", parameters);
        }
    }
}
