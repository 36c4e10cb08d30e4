// Stand-in for Adobe's video heartbeat SDK: no heartbeat server can be reached; the session state is kept.
package com.adobe.primetime.va.simple;

import java.util.Map;

public class MediaHeartbeat {
    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public enum Event {
        SeekStart,
        SeekComplete,
        BufferStart,
        BufferComplete
    }

    public enum MediaType {
        Video,
        Audio
    }

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private MediaObject session;
    private boolean playing;

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    /** The description of a media item: its name, id, length, stream type and media type. */
    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType, MediaType mediaType) {
        MediaObject mediaObject = new MediaObject();
        mediaObject.put("name", name);
        mediaObject.put("mediaId", mediaId);
        mediaObject.put("length", length);
        mediaObject.put("streamType", streamType);
        mediaObject.put("mediaType", mediaType);
        return mediaObject;
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
        session = mediaObject;
    }

    public void trackPlay() {
        playing = true;
    }

    public void trackPause() {
        playing = false;
    }

    public void trackComplete() {
        playing = false;
    }

    public void trackSessionEnd() {
        playing = false;
        session = null;
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
    }
}
