// Stand-in for the AlphaPlayer library (not served by Maven Central): the player interface and its listeners.
package com.ss.ugc.android.alpha_player.player;

import android.view.Surface;

import com.ss.ugc.android.alpha_player.model.VideoInfo;

import java.io.IOException;

public interface IMediaPlayer {
    interface OnCompletionListener { void onCompletion(); }
    interface OnPreparedListener { void onPrepared(); }
    interface OnErrorListener { void onError(int what, int extra, String desc); }
    interface OnFirstFrameListener { void onFirstFrame(); }

    String getPlayerType();
    VideoInfo getVideoInfo() throws Exception;
    void initMediaPlayer() throws Exception;
    void setSurface(Surface surface);
    void setDataSource(String dataPath) throws IOException;
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    void setLooping(boolean looping);
    void setScreenOnWhilePlaying(boolean onWhilePlaying);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnFirstFrameListener(OnFirstFrameListener listener);
}
