// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the plugin holds the options and adapters and sends nothing.
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.AdAdapter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Plugin {
    public boolean isAdBreakStarted = false;

    private final Options options;
    private final Context context;
    private Activity activity;
    private PlayerAdapter adapter;
    private AdAdapter adsAdapter;

    public Plugin(Options options, Context context) {
        this.options = options;
        this.context = context;
    }

    public Options getOptions() {
        return options;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setAdapter(PlayerAdapter adapter) {
        removeAdapter();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setPlugin(this);
        }
    }

    public PlayerAdapter getAdapter() {
        return adapter;
    }

    public void removeAdapter() {
        removeAdapter(true);
    }

    public void removeAdapter(boolean stopPings) {
        if (adapter != null) {
            adapter.unregisterListeners();
            adapter.setPlugin(null);
            adapter = null;
        }
    }

    public void setAdsAdapter(AdAdapter adsAdapter) {
        removeAdsAdapter(true);
        this.adsAdapter = adsAdapter;
        if (adsAdapter != null) {
            adsAdapter.setPlugin(this);
        }
    }

    public AdAdapter getAdsAdapter() {
        return adsAdapter;
    }

    public void removeAdsAdapter(boolean stopPings) {
        if (adsAdapter != null) {
            adsAdapter.unregisterListeners();
            adsAdapter.setPlugin(null);
            adsAdapter = null;
        }
    }

    public void fireFatalError(String code, String message, String metadata, Exception exception) {
        YouboraLog.debug("fatal error " + code + ": " + message);
        if (adapter != null) {
            adapter.fireStop();
        }
    }
}
