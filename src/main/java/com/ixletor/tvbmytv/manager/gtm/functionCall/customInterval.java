/*
 * A Tag Manager variable whose value is the interval string supplied by the TrackingManager
 * singleton's tracking agent. Its parameters are ignored.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class customInterval implements CustomVariableProvider {

    @Override
    public String getValue(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] customInterval");
        return TrackingManager.getInstance().getTrackingAgent().getCustomInterval();
    }
}
