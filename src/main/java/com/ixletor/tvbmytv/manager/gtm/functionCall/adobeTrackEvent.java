/*
 * Turns the nmg_mediaEvent parameter into an Adobe MediaHeartbeat event and passes it to the
 * tracking agent. seekfrom maps to SeekStart and seekto maps to SeekComplete.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class adobeTrackEvent implements CustomTagProvider {
    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] adobeTrackEvent");
        MediaHeartbeat.Event mediaEvent = null;
        for(Map.Entry<String, Object> entry :  map.entrySet()){
            if("nmg_mediaEvent".equals(entry.getKey())){
                // Matching is exact and case-sensitive on the value's toString, so SeekFrom
                // matches neither case.
                if("seekfrom".equals(entry.getValue().toString())){
                    mediaEvent = MediaHeartbeat.Event.SeekStart;
                }else if("seekto".equals(entry.getValue().toString())){
                    mediaEvent = MediaHeartbeat.Event.SeekComplete;
                }
            }

        }
        // mediaEvent stays null when the key is missing or holds any other value, and then the
        // agent is not called.
        if(mediaEvent != null){
            TrackingManager.getInstance().getTrackingAgent().adobeTrackEvent(mediaEvent);
        }
    }
}
