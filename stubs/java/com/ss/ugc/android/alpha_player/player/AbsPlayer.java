// Stand-in for the AlphaPlayer library (not served by Maven Central): the player base that keeps its listeners.
package com.ss.ugc.android.alpha_player.player;

public abstract class AbsPlayer implements IMediaPlayer {
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnFirstFrameListener firstFrameListener;

    public OnCompletionListener getCompletionListener() { return completionListener; }
    public OnPreparedListener getPreparedListener() { return preparedListener; }
    public OnErrorListener getErrorListener() { return errorListener; }
    public OnFirstFrameListener getFirstFrameListener() { return firstFrameListener; }

    @Override public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }
    @Override public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
    @Override public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }
    @Override public void setOnFirstFrameListener(OnFirstFrameListener listener) { firstFrameListener = listener; }
}
