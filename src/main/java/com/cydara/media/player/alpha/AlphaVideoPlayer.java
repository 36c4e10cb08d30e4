/*
 * Adapts ExoPlayer to the alpha_player library's AbsPlayer contract so that library can drive
 * decoding through its own calls. initMediaPlayer must run first, because it builds the ExoPlayer
 * and attaches the listener. Every other playback call either does nothing while the player is
 * missing or, in setSurface, uses it directly. Playback events come back through the listener,
 * which forwards readiness, completion, first frame and errors to the listeners held by AbsPlayer
 * and records the latest video size. A source given to setDataSource is only loaded when
 * prepareAsync runs.
 */
package com.cydara.media.player.alpha;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.ss.ugc.android.alpha_player.model.VideoInfo;
import com.ss.ugc.android.alpha_player.player.AbsPlayer;
import com.cydara.media.player.exoplayer.ExoUtil;

import java.io.IOException;

public class AlphaVideoPlayer extends AbsPlayer {
    private static final String TAG = "AlphaVideoPlayer";
    private ExoPlayer player;
    /**
     * Last size reported by ExoPlayer; getVideoInfo returns 0 by 0 until the first
     * onVideoSizeChanged arrives.
     */
    private int currVideoWidth = 0;
    private int currVideoHeight = 0;
    private Context mContext;

    public AlphaVideoPlayer(Context context) {
        mContext = context;
    }

    @Override
    public String getPlayerType() {
        return "ExoPlayerImpl";
    }

    @Override
    public VideoInfo getVideoInfo() throws Exception {
        Log.d(TAG, "getVideoInfo");
        return new VideoInfo(currVideoWidth, currVideoHeight);
    }

    @Override
    public void initMediaPlayer() throws Exception {
        Log.d(TAG, "initMediaPlayer");
        // HTTP requests go through the factory ExoUtil supplies. DefaultDataSource hands network
        // URIs to it and handles local, asset and content URIs itself.
        final DataSource.Factory httpFactory = () ->
                ExoUtil.getHttpDataSourceFactory(mContext.getApplicationContext()).createDataSource();
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(mContext.getApplicationContext(), httpFactory);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(mContext, new DefaultRenderersFactory(mContext));
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(mContext);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        // setPauseAtEndOfMediaItems makes the player pause when an item ends instead of moving on.
        // The listener added below is the only path by which state changes reach the AbsPlayer
        // listeners.
        player = builder.setTrackSelector(defaultTrackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .setPauseAtEndOfMediaItems(true)
                .build();
        player.addListener(exoPlayerListener);
    }

    Player.Listener exoPlayerListener = new Player.Listener() {

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.d(TAG, "onPlayerError" + error);
            if (AlphaVideoPlayer.super.getErrorListener() != null && error != null) {
                // The ExoPlayer error code is passed as what, extra is always 0, and the message
                // carries the full stack trace text.
                AlphaVideoPlayer.super.getErrorListener().onError(error.errorCode, 0, "ExoPlayer on error: " + Log.getStackTraceString(error));
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Log.d(TAG, "onPlaybackStateChanged" + playbackState);
            switch (playbackState) {
                case Player.STATE_IDLE://播放停止并且播放器不占用更多资源的播放状态。
                    break;
                case Player.STATE_BUFFERING://播放器不能立即从当前位置开始播放，需要更多的数据被加载。
                    break;
                case Player.STATE_READY://播放器能够立即从当前位置开始播放。如果playWhenReady为true，则播放正在主动进行。如果playWhenReady为false，则播放被暂停。
                    // READY is entered again after each rebuffer, so the prepared listener can be
                    // called more than once for the same source.
                    if (AlphaVideoPlayer.super.getPreparedListener() != null) {
                        AlphaVideoPlayer.super.getPreparedListener().onPrepared();
                    }
                    break;
                case Player.STATE_ENDED://播放器完成了媒体的播放，播放将不再进行。
                    if (AlphaVideoPlayer.super.getCompletionListener() != null) {
                        AlphaVideoPlayer.super.getCompletionListener().onCompletion();
                    }
                    break;
            }
        }


        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Log.d(TAG, "onVideoSizeChanged" + videoSize);
            // Cached for getVideoInfo, which reads these fields without asking ExoPlayer.
            currVideoWidth = videoSize.width;
            currVideoHeight = videoSize.height;
        }

        @Override
        public void onRenderedFirstFrame() {
            Log.d(TAG, "onRenderedFirstFrame");
            if (AlphaVideoPlayer.super.getFirstFrameListener() != null) {
                AlphaVideoPlayer.super.getFirstFrameListener().onFirstFrame();
            }
        }
    };

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        // Loads the item stored by setDataSource. Because playWhenReady is set to true, playback
        // begins by itself once READY is reached, with no separate start call.
        if (player != null) {
            player.setMediaItem(videoMediaItem);
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
        // Only stops ExoPlayer, which leaves it reusable with a new item. Once release has run,
        // the ExoPlayer cannot be used again.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        Log.d(TAG, "setDataSource" + path);
        // Only stores the item and stops any current playback. Nothing loads until prepareAsync,
        // and a later setDataSource replaces the item before it is used.
        videoMediaItem = new MediaItem.Builder().setUri(path).build();
        reset();
    }

    private MediaItem videoMediaItem;

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setSurface(final Surface surface) {
        Log.d(TAG, "setSurface" + surface);
        // Unlike the other calls this has no null check, so it must follow initMediaPlayer.
        player.setVideoSurface(surface);
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        if (player != null) {
            player.stop();
        }
    }
}
