// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the content adapter.
package com.npaw.youbora.lib6.adapter;

import java.util.Map;

public class PlayerAdapter<T> extends BaseAdapter<T> {

    public PlayerAdapter(T player) {
        super(player);
    }

    public void fireSeekBegin() { fireSeekBegin(null); }
    public void fireSeekBegin(Map<String, String> params) {
        if (flags.joined) flags.seeking = true;
    }

    public void fireSeekEnd() { fireSeekEnd(null); }
    public void fireSeekEnd(Map<String, String> params) {
        flags.seeking = false;
    }

    public void fireBufferBegin() { fireBufferBegin(false, null); }
    public void fireBufferBegin(boolean isInitial, Map<String, String> params) {
        if (flags.joined && !flags.seeking) flags.buffering = true;
    }

    public void fireBufferEnd() { fireBufferEnd(null); }
    public void fireBufferEnd(Map<String, String> params) {
        flags.buffering = false;
    }

    public Integer getDroppedFrames() { return null; }
    public Double getFramesPerSecond() { return null; }
    public Boolean getIsLive() { return null; }
    public Double getLatency() { return null; }
    public Long getTotalBytes() { return null; }
    public String getUrlToParse() { return null; }
    public String getVideoCodec() { return null; }
    public String getAudioCodec() { return null; }
    public double getPlayrate() { return flags.paused ? 0 : 1; }
}
