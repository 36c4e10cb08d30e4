// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the common adapter, which keeps the view's flags.
package com.npaw.youbora.lib6.adapter;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.plugin.Plugin;

import java.util.Map;

public abstract class BaseAdapter<T> {
    private T player;
    private Plugin plugin;
    protected final PlaybackFlags flags = new PlaybackFlags();

    protected BaseAdapter(T player) {
        setPlayer(player);
    }

    public T getPlayer() {
        return player;
    }

    public void setPlayer(T player) {
        if (this.player != null) {
            unregisterListeners();
        }
        this.player = player;
        if (player != null) {
            registerListeners();
        }
    }

    public void registerListeners() {
    }

    public void unregisterListeners() {
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public PlaybackFlags getFlags() {
        return flags;
    }

    public void fireStart() { fireStart(null); }
    public void fireStart(Map<String, String> params) {
        if (!flags.started) {
            flags.started = true;
            YouboraLog.debug("start");
        }
    }

    public void fireJoin() { fireJoin(null); }
    public void fireJoin(Map<String, String> params) {
        if (flags.started && !flags.joined) {
            flags.joined = true;
            YouboraLog.debug("join");
        }
    }

    public void firePause() { firePause(null); }
    public void firePause(Map<String, String> params) {
        if (flags.joined && !flags.paused) {
            flags.paused = true;
        }
    }

    public void fireResume() { fireResume(null); }
    public void fireResume(Map<String, String> params) {
        if (flags.joined && flags.paused) {
            flags.paused = false;
        }
    }

    public void fireStop() { fireStop(null); }
    public void fireStop(Map<String, String> params) {
        if (flags.started) {
            flags.reset();
            YouboraLog.debug("stop");
        }
    }

    public void fireError(String code, String message) {
        YouboraLog.debug("error " + code + ": " + message);
    }

    public void fireError(String code, String message, String metadata) {
        fireError(code, message);
    }

    public Double getPlayhead() { return null; }
    public Double getDuration() { return null; }
    public Long getBitrate() { return null; }
    public Long getThroughput() { return null; }
    public String getRendition() { return null; }
    public String getResource() { return null; }
    public String getTitle() { return null; }
    public String getPlayerVersion() { return null; }
    public String getPlayerName() { return null; }
    public String getVersion() { return null; }
}
