// Stand-in for the Youku player SDK's player (its native engine and Youku's play service are not rebuilt): each play is refused with an engine error.
package com.youku.youkuplayer;

import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.youku.youkuplayer.data.PlayData;
import com.youku.youkuplayer.data.PlayParam;
import com.youku.youkuplayer.data.YKPlayerConfig;

import java.util.ArrayList;
import java.util.List;

public class YoukuPlayer implements IYoukuPlayer {
    /** Error type reported for every play: the engine is not present. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YKEventListener> listeners = new ArrayList<>();
    private final View view;
    private PlayParam playParam;
    private boolean muted;
    private double speed = 1.0;
    private boolean released;

    private YoukuPlayer(Application application) {
        view = new View(application);
        view.setBackgroundColor(Color.BLACK);
    }

    public static IYoukuPlayer create(Application application, YKPlayerConfig config, Object extra) {
        return new YoukuPlayer(application);
    }

    @Override
    public void addPlayerEventListener(YKEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void playVideo(PlayParam param) {
        playParam = param;
        handler.post(() -> {
            if (released) return;
            for (YKEventListener l : new ArrayList<>(listeners)) {
                l.onError(ERROR_ENGINE_UNAVAILABLE, "Youku player engine is not available");
            }
        });
    }

    @Override public void start() {}
    @Override public void pause() {}
    @Override public void stop() {}

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        for (YKEventListener l : new ArrayList<>(listeners)) {
            l.onRelease();
        }
        listeners.clear();
    }

    @Override public void seekTo(int position, boolean accurate) {}
    @Override public long getCurrentPosition() { return 0; }
    @Override public int getDuration() { return 0; }
    @Override public boolean isStarted() { return false; }
    @Override public void setMuted(boolean muted) { this.muted = muted; }
    @Override public boolean isMuted() { return muted; }
    @Override public void setPlaySpeed(double speed) { this.speed = speed; }
    @Override public double getPlaySpeed() { return speed; }
    @Override public void enableSubtitle(boolean enable) {}
    @Override public void switchSubtitle(String langCode) {}
    @Override public void switchLanguage(String langCode) {}
    @Override public void switchQuality(String qualityCode) {}
    @Override public void setVideoCutMode(int mode) {}
    @Override public View getView() { return view; }
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public PlayData getPlayData() { return null; }
    @Override public Object getPlayInfo() { return null; }

    @Override
    public PlayerTrack getPlayerTrack() {
        final String id = playParam == null ? null : playParam.getPlayId();
        return () -> () -> id;
    }
}
