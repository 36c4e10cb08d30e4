/*
 * A custom tag for the end of a seek. Parameters normalised with TrackingManager.updateFloatToInt
 * are passed to the tracking agent's customVideoSeekTo.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.Map;

public class nielsenCustomVideoSeekTo implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> map) {
        Log.d("tracking", "[TrackingManager] nielsenCustomVideoSeekTo");
        Map<String, Object> data = TrackingManager.updateFloatToInt(map);
        TrackingManager.getInstance().getTrackingAgent().customVideoSeekTo(data);
    }
}
