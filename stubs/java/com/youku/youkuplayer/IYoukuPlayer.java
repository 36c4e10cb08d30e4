// Stand-in for the Youku player SDK's player interface (not served by any registry): the members the app calls.
package com.youku.youkuplayer;

import android.view.View;

import com.youku.youkuplayer.data.PlayData;
import com.youku.youkuplayer.data.PlayParam;

public interface IYoukuPlayer {
    interface Track {
        String getId();
    }

    interface PlayerTrack {
        Track getTrack();
    }

    void addPlayerEventListener(YKEventListener listener);
    void playVideo(PlayParam playParam);
    void start();
    void pause();
    void stop();
    void release();
    void seekTo(int position, boolean accurate);
    long getCurrentPosition();
    int getDuration();
    boolean isStarted();
    void setMuted(boolean muted);
    boolean isMuted();
    void setPlaySpeed(double speed);
    double getPlaySpeed();
    void enableSubtitle(boolean enable);
    void switchSubtitle(String langCode);
    void switchLanguage(String langCode);
    void switchQuality(String qualityCode);
    void setVideoCutMode(int mode);
    View getView();
    int getVideoWidth();
    int getVideoHeight();
    /** The current play's data; null before the engine has any. */
    PlayData getPlayData();
    Object getPlayInfo();
    PlayerTrack getPlayerTrack();
}
