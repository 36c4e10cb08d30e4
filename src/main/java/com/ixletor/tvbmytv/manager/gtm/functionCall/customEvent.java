/*
 * A custom tag that passes its whole parameter map unchanged to TrackingManager's customEvent on
 * the singleton, after one debug log.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class customEvent implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] customEvent");
        TrackingManager.getInstance().customEvent(map);
    }
}
