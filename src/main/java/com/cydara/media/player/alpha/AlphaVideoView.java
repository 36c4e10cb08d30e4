/*
 * Hosts an alpha-channel video player inside a FrameLayout that inflates its own container and
 * hands that container to a player controller. Callers must call initPlayerController first,
 * because until then every other public method finds a null controller and does nothing.
 * startVideo turns one asset path into a DataSource and starts it. attachView, detachView, pause,
 * resume and releasePlayerController forward to that same controller, and the attach and detach
 * calls pass the inflated container.
 */
package com.cydara.media.player.alpha;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.controller.IPlayerController;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.cydara.mediaplayer.R;

public class AlphaVideoView extends FrameLayout {

    private static final String TAG = "AlphaVideoView";
    private IPlayerController mPlayerController = null;

    /**
     * The RelativeLayout from the inflated layout; the controller attaches its rendering view here
     * rather than directly into this FrameLayout.
     */
    private RelativeLayout mVideoContainer;

    public AlphaVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AlphaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlphaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as root adds the layout's views as children, which lets findViewById
        // on the next line locate video_view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_alpha_video, this);
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_view);
    }

    public void initPlayerController(Context context, LifecycleOwner lifecycleOwner, IPlayerAction playerAction, IMonitor monitor) {
        IPlayerController controller;
        Configuration mConfiguration = new Configuration(context, lifecycleOwner);
        // Selects a GL texture view as the surface type the controller renders into.
        mConfiguration.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW);

        // Each call creates a new AlphaVideoPlayer and controller and stores it in
        // mPlayerController.
        controller = AlphaVideoPlayerController.get(mConfiguration, new AlphaVideoPlayer(context));

        mPlayerController = controller;
        if (mPlayerController != null) {
            mPlayerController.setPlayerAction(playerAction);
            mPlayerController.setMonitor(monitor);
        }
    }

    public void startVideo(String assetsPath) {
        // A null or empty path returns at once, so no DataSource is built and the controller is
        // not touched.
        if (TextUtils.isEmpty(assetsPath)) {
            return;
        }

        DataSource mDataSource;
        mDataSource = new DataSource();
        mDataSource.baseDir = "";
        // The same path and fit-center scale serve both portrait and landscape; ordinal() passes
        // the enum's position as the int scale argument.
        mDataSource.setPortraitPath(assetsPath, ScaleType.ScaleAspectFitCenter.ordinal());
        mDataSource.setLandscapePath(assetsPath, ScaleType.ScaleAspectFitCenter.ordinal());

        startDataSource(mDataSource);
    }

    private void startDataSource(DataSource dataSource) {
        // An invalid source is only logged and is still passed to the controller below.
        if (!dataSource.isValid()) {
            Log.e(TAG, "startDataSource: dataSource is invalid.");
        }

        if (mPlayerController != null) {
            mPlayerController.start(dataSource);
        }
    }

    public void attachView() {
        if (mPlayerController != null) {
            mPlayerController.attachAlphaView(mVideoContainer);
        }
    }

    public void detachView() {
        if (mPlayerController != null) {
            mPlayerController.detachAlphaView(mVideoContainer);
        }
    }

    public void releasePlayerController() {
        if (mPlayerController != null) {
            // The container is detached before release, matching what detachView does on its own.
            mPlayerController.detachAlphaView(mVideoContainer);
            mPlayerController.release();
        }
    }

    public void pause() {
        if (mPlayerController != null) {
            mPlayerController.pause();
        }
    }

    public void resume() {
        if (mPlayerController != null) {
            mPlayerController.resume();
        }
    }
}
