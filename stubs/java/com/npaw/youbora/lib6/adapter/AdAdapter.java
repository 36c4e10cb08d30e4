// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the ads adapter.
package com.npaw.youbora.lib6.adapter;

import java.util.Map;

public class AdAdapter<T> extends BaseAdapter<T> {
    public enum ManifestError { NO_RESPONSE, EMPTY_RESPONSE, WRONG_RESPONSE }

    public AdAdapter(T player) {
        super(player);
    }

    public PlaybackFlags getAdFlags() {
        return flags;
    }

    @Override
    public void fireStart(Map<String, String> params) {
        flags.adBreakStarted = true;
        if (getPlugin() != null) getPlugin().isAdBreakStarted = true;
        super.fireStart(params);
    }

    public void fireAdBreakStop() {
        flags.adBreakStarted = false;
        if (getPlugin() != null) getPlugin().isAdBreakStarted = false;
    }

    public void fireSkip() {
        fireStop();
    }

    public void fireClick(String url) {
    }

    public void fireQuartile(int quartile) {
    }

    public void fireManifest(ManifestError error, String message) {
    }
}
