/*
 * Starts an Adobe media session from Tag Manager parameters. Five reserved keys fill a
 * MediaObject, and each has a fallback when absent. Every other key, after TrackingManager
 * normalisation, becomes string context data. Both are handed to the tracking agent's
 * adobeTrackSessionStart.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaObject;
import com.google.android.gms.tagmanager.CustomTagProvider;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.HashMap;
import java.util.Map;

public class adobeTrackSessionStart implements CustomTagProvider {

    /**
     * These are the reserved parameter keys. execute looks them up exactly, while getContextData
     * leaves them out of the context data, ignoring case.
     */
    private static final String NAME = "name";
    private static final String MEDIA_ID = "mediaId";
    private static final String LENGTH = "length";
    private static final String STREAM_TYPE = "streamType";
    private static final String MEDIA_TYPE = "mediaType";

    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";

    @Override
    public void execute(Map<String, Object> map) {
        // Missing keys fall back to an empty name and id, a length of 100000.0, stream type vod,
        // and Video. A length that does not parse as a double makes Double.parseDouble throw
        // NumberFormatException.
        MediaObject tvbsVideo = MediaHeartbeat.createMediaObject(
                map.containsKey(NAME) ? map.get(NAME).toString() : "",
                map.containsKey(MEDIA_ID) ? map.get(MEDIA_ID).toString() : "",
                map.containsKey(LENGTH) ? Double.parseDouble(map.get(LENGTH).toString()) : 100000.0,
                map.containsKey(STREAM_TYPE) ? map.get(STREAM_TYPE).toString() : "vod",
                map.containsKey(MEDIA_TYPE) ? string2MediaType(map.get(MEDIA_TYPE).toString()) : MediaHeartbeat.MediaType.Video);

        TrackingManager.getInstance().getTrackingAgent().adobeTrackSessionStart(tvbsVideo, getContextData(map));
    }

    /**
     * The comparison ignores case, so AUDIO gives Audio. Any other value, video or an unknown
     * string alike, gives Video.
     */
    private MediaHeartbeat.MediaType string2MediaType(String type) {
        if (AUDIO.equalsIgnoreCase(type)) {
            return MediaHeartbeat.MediaType.Audio;
        } else if (VIDEO.equalsIgnoreCase(type)) {
            return MediaHeartbeat.MediaType.Video;
        } else {
            return MediaHeartbeat.MediaType.Video;
        }
    }

    private Map<String, String> getContextData(Map<String, Object> map) {
        Map<String, String> contextData = new HashMap<>();
        for (Map.Entry<String, Object> entry : TrackingManager.updateFloatToInt(TrackingManager.updateLocalProperties(map)).entrySet()) {
            Log.d("tracking", "[TrackingManager] adobeTrackSessionStart Debug: " + entry.getKey() + " = \"" + entry.getValue() + "\"");
            // Exclusion here ignores case, but execute's lookups use exact keys. So a reserved key
            // spelled Name is neither used for the MediaObject nor sent as context data.
            if (!entry.getKey().equalsIgnoreCase(NAME)
                    && !entry.getKey().equalsIgnoreCase(MEDIA_ID)
                    && !entry.getKey().equalsIgnoreCase(LENGTH)
                    && !entry.getKey().equalsIgnoreCase(STREAM_TYPE)
                    && !entry.getKey().equalsIgnoreCase(MEDIA_TYPE)) {
                contextData.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return contextData;
    }
}
