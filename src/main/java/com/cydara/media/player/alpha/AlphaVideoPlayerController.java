package com.cydara.media.player.alpha;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.controller.IPlayerController;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.VideoInfo;
import com.ss.ugc.android.alpha_player.player.AbsPlayer;

/**
 * Drives an AbsPlayer for AlphaVideoView: it plays the data source's file for the current
 * orientation into a TextureView added to the container, reports start and end through the
 * IPlayerAction and failures through the IMonitor.
 */
public class AlphaVideoPlayerController implements IPlayerController {
    private static final String TAG = "AlphaVideoPlayerController";

    private final Context context;
    private final AbsPlayer player;
    private IPlayerAction playerAction;
    private IMonitor monitor;
    private TextureView textureView;
    private Surface surface;
    private DataSource dataSource;
    private boolean released = false;

    public static IPlayerController get(Configuration configuration, AbsPlayer player) {
        return new AlphaVideoPlayerController(configuration.context, player);
    }

    private AlphaVideoPlayerController(Context context, AbsPlayer player) {
        this.context = context;
        this.player = player;
        try {
            player.initMediaPlayer();
        } catch (Exception e) {
            Log.e(TAG, "initMediaPlayer", e);
        }
        player.setOnPreparedListener(() -> {
            player.start();
            if (playerAction != null) {
                playerAction.startAction();
            }
        });
        player.setOnFirstFrameListener(() -> {
            if (playerAction != null && dataSource != null) {
                try {
                    VideoInfo info = player.getVideoInfo();
                    int orientation = context.getResources().getConfiguration().orientation;
                    playerAction.onVideoSizeChanged(info.videoWidth, info.videoHeight, dataSource.getScaleType(orientation));
                } catch (Exception e) {
                    Log.e(TAG, "getVideoInfo", e);
                }
            }
        });
        player.setOnCompletionListener(() -> {
            if (playerAction != null) {
                playerAction.endAction();
            }
            monitor(true, 0, 0, "");
        });
        player.setOnErrorListener((what, extra, desc) -> monitor(false, what, extra, desc));
    }

    private void monitor(boolean state, int what, int extra, String info) {
        if (monitor != null) {
            monitor.monitor(state, player.getPlayerType(), what, extra, info);
        }
    }

    @Override
    public void setPlayerAction(IPlayerAction playerAction) {
        this.playerAction = playerAction;
    }

    @Override
    public void setMonitor(IMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void start(DataSource dataSource) {
        if (released) {
            return;
        }
        if (dataSource == null || !dataSource.isValid()) {
            monitor(false, 0, 0, "dataSource is invalid");
            return;
        }
        this.dataSource = dataSource;
        String path = dataSource.getPath(context.getResources().getConfiguration().orientation);
        try {
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            monitor(false, 0, 0, "setDataSource failed: " + e);
        }
    }

    @Override
    public void pause() {
        if (!released) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (!released) {
            player.start();
        }
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        player.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void attachAlphaView(ViewGroup parentView) {
        if (parentView == null || released) {
            return;
        }
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    if (!released) {
                        player.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (!released) {
                        player.setSurface(null);
                    }
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
        if (textureView.getParent() == null) {
            parentView.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void detachAlphaView(ViewGroup parentView) {
        if (parentView != null && textureView != null && textureView.getParent() == parentView) {
            parentView.removeView(textureView);
        }
    }
}
