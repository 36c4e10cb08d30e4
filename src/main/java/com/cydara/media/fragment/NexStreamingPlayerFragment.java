package com.cydara.media.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.cydara.media.api.dataobject.SubtitleItemObject;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerAction;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.OnMediaPlayerListener;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.player.tencent.TencentAdaptivePlayer;
import com.cydara.media.player.youku.YoukuAdaptivePlayer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.media.view.controller.impl.STBPlayerUIController;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;
import com.cydara.mediaplayer.R;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The player screen that VideoPlayerFactory hands the app. It reads the app's bundle, picks the
 * backend from the factory's quality type (Youku, Tencent low-latency live, or ExoPlayer for every
 * other case), gives it its surface and controller, and reports the backend's events to the app's
 * lifecycle listener and the controller's taps as VideoPlayerActions.
 */
public class NexStreamingPlayerFragment extends BaseVideoPlayerFragment implements OnMediaPlayerListener, ViewController.ViewEventListener {
    private static final String TAG = "NexStreamingPlayerFragment";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdaptivePlayer player;
    private ViewController controller;
    private FrameLayout surfaceContainer;
    private FrameLayout controllerContainer;

    private String videoPath;
    private boolean isLive;
    private VideoPlayerFactory.DrmType drmType = VideoPlayerFactory.DrmType.PLAIN;
    private int startTime;
    private int duration;
    private String title;
    private String audioLanguage;
    private String subtitleLanguage;
    private ArrayList<SubtitleItemObject> subtitleList;
    private HashMap<String, String> wideVineKeyHeaders;
    private HashMap<String, String> headers;
    private String wvKeyServer;
    private String wvDeviceIdServer;
    private String youkuAccessToken;
    private boolean adsEnabled = true;

    private boolean mainVideoStarted = false;
    private String subtitleTitle;
    private String audioTitle;
    private String qualityTitle;
    private String currentQuality;
    /** setUIStatus calls that came before the controller existed, applied once it does. */
    private final List<Object[]> pendingStatus = new ArrayList<>();

    public static NexStreamingPlayerFragment newInstance(TvbPlayerLifeCycleListener lifeCycleListener, TvbPlayerTrackingController trackingController) {
        NexStreamingPlayerFragment fragment = new NexStreamingPlayerFragment();
        fragment.setListener(lifeCycleListener, trackingController);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_video_player;
    }

    @Override
    protected void initialize() {
        Bundle args = getArguments();
        extractBundledMetadate(args == null ? new Bundle() : args);
        initialUIComponents(getView());
        startPlayer();
    }

    @Override
    protected void initialUIComponents(View v) {
        if (v == null) {
            if (lifeCycleListener != null) {
                lifeCycleListener.onTvbPlayerError(PlayerStatus.INITIALIZE_ERROR_ROOT_VIEW_NULL_POINTER);
            }
            return;
        }
        surfaceContainer = v.findViewById(R.id.video_surface_container);
        controllerContainer = v.findViewById(R.id.video_controller_container);
        controllerContainer.removeAllViews();
        if (VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB) {
            controller = new STBPlayerUIController(currentlyAssociatedActivity);
        } else if (isLive) {
            controller = new TimeShiftPlayerUIController(currentlyAssociatedActivity, ViewController.TYPE_MYTVSUPER);
        } else {
            controller = new NexStreamingPlayerUIController(currentlyAssociatedActivity, ViewController.TYPE_MYTVSUPER);
        }
        controller.setViewEventListener(this);
        View controllerView = controller.getContainerView();
        if (controllerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) controllerView.getParent()).removeView(controllerView);
        }
        controllerContainer.addView(controllerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (controller instanceof TimeShiftPlayerUIController) {
            // the live controls come up on a tap on the picture and go after 3 s or on the next tap
            TimeShiftPlayerUIController timeShift = (TimeShiftPlayerUIController) controller;
            timeShift.enableUI();
            surfaceContainer.setOnClickListener(view -> {
                if (timeShift.isShowing()) timeShift.hide();
                else timeShift.show();
            });
        } else if (controller instanceof NexStreamingPlayerUIController) {
            // an episode's or a clip's controls the same way (the controller's own status enables it)
            NexStreamingPlayerUIController vod = (NexStreamingPlayerUIController) controller;
            vod.setViewStatus(VideoPlayerUIComponent.PLAYER_UICONTROLLER, DisplayStatus.ENABLE_UICONTROLLER);
            surfaceContainer.setOnClickListener(view -> {
                if (vod.isShowing()) vod.hide();
                else vod.show();
            });
        }
        for (Object[] status : pendingStatus) {
            controller.setViewStatus((VideoPlayerUIComponent) status[0], (DisplayStatus) status[1]);
        }
        pendingStatus.clear();
    }

    @Override
    protected void extractBundledMetadate(Bundle bundle) {
        videoPath = bundle.getString("video_path");
        isLive = bundle.getBoolean("is_live", false);
        if (bundle.getSerializable("drm_type") instanceof VideoPlayerFactory.DrmType) {
            drmType = (VideoPlayerFactory.DrmType) bundle.getSerializable("drm_type");
        }
        startTime = bundle.getInt("start_time", 0);
        duration = bundle.getInt("duration", 0);
        title = bundle.getString("title");
        audioLanguage = bundle.getString("audio_language");
        subtitleLanguage = bundle.getString("subtitle_language");
        subtitleList = bundle.getParcelableArrayList("subtitle_list");
        wideVineKeyHeaders = readMap(bundle, "widevine_key_headers");
        headers = readMap(bundle, "headers");
        wvKeyServer = bundle.getString("wv_key");
        wvDeviceIdServer = bundle.getString("wv_device_id_server");
        youkuAccessToken = bundle.getString("youku_access_token");
        currentQuality = bundle.getString("default_quality");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> readMap(Bundle bundle, String key) {
        Object value = bundle.getSerializable(key);
        return value instanceof HashMap ? (HashMap<String, String>) value : null;
    }

    /** The backend for the quality type that the app chose through VideoPlayerFactory. */
    private AdaptivePlayer createPlayer() {
        VideoPlayerFactory.QualityType quality = VideoPlayerFactory.getQualityType();
        if (quality == VideoPlayerFactory.QualityType.QUALITY_YOUKU) {
            YoukuAdaptivePlayer youku = new YoukuAdaptivePlayer(currentlyAssociatedActivity);
            youku.setAToken(youkuAccessToken);
            youku.setSurface(addSurface(new FrameLayout(currentlyAssociatedActivity)));
            return youku;
        } else if (quality == VideoPlayerFactory.QualityType.QUALITY_TENCENT) {
            TencentAdaptivePlayer tencent = new TencentAdaptivePlayer(currentlyAssociatedActivity);
            tencent.setSurface(addSurface(new TXCloudVideoView(currentlyAssociatedActivity)));
            return tencent;
        }
        ExoAdaptivePlayer exo = new ExoAdaptivePlayer(currentlyAssociatedActivity, drmType);
        exo.setPlayMode(isLive ? VideoPlayerFactory.PlayMode.LIVE : VideoPlayerFactory.PlayMode.VOD);
        exo.toggleDrmType(drmType);
        exo.toggleWVKeyServer(wvKeyServer);
        exo.toggleWVDeviceIdServer(wvDeviceIdServer);
        exo.setWideVineKeyHeaders(wideVineKeyHeaders);
        exo.setSubtitleList(subtitleList);
        exo.setAutoPlay(true);
        exo.setOnMediaPlayerListener(this);
        exo.setSurface(addSurface(new PlayerView(currentlyAssociatedActivity)));
        return exo;
    }

    private View addSurface(View surface) {
        surfaceContainer.removeAllViews();
        surfaceContainer.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return surface;
    }

    private void startPlayer() {
        if (currentlyAssociatedActivity == null || surfaceContainer == null) {
            return;
        }
        mainVideoStarted = false;
        player = createPlayer();
        player.setOnMediaPlayerListener(this);
        if (controller instanceof TimeShiftPlayerUIController) {
            player.setTimeShiftPlayerController((TimeShiftPlayerUIController) controller);
        } else {
            player.setPlayerController(controller);
        }
        player.setLive(isLive);
        player.setVideoPath(videoPath);
        player.setHeaders(headers);
        player.setStartTime(startTime);
        if (duration > 0) {
            player.setDuration(duration);
        }
        if (!TextUtils.isEmpty(audioLanguage)) {
            player.setAudioLanguage(audioLanguage);
        }
        if (!TextUtils.isEmpty(subtitleLanguage)) {
            player.setSubtitleLanguage(subtitleLanguage);
        }
        if (controller instanceof NexStreamingPlayerUIController && title != null) {
            ((NexStreamingPlayerUIController) controller).setTitle(title);
        }
        player.playVideo();
    }

    private void releasePlayer() {
        if (player != null) {
            player.setOnMediaPlayerListener(null);
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.onPause();
            changeStatus(PlayerStatus.MAIN_VIDEO_PAUSE, (long) player.getPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            releasePlayer();
            changeStatus(PlayerStatus.MAIN_VIDEO_END);
        }
    }

    private void changeStatus(PlayerStatus status, Object... args) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerChangeStatus(status, args);
        }
    }

    private void action(VideoPlayerAction action, Object... args) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerAction(action, args);
        }
    }

    // ---- backend events ----

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSizeChanged() {
    }

    @Override
    public void onPrepared(AdaptivePlayer p) {
        if (!mainVideoStarted) {
            mainVideoStarted = true;
            changeStatus(PlayerStatus.MAIN_VIDEO_START);
        }
    }

    @Override
    public void onVideoStart() {
        if (player != null && !player.isAdPlaying()) {
            changeStatus(PlayerStatus.MAIN_VIDEO_PLAY, (long) player.getPosition());
        }
    }

    @Override
    public void onVideoResume() {
        if (player != null && !player.isAdPlaying()) {
            changeStatus(PlayerStatus.MAIN_VIDEO_PLAY, (long) player.getPosition());
        }
    }

    @Override
    public void onCompletion(AdaptivePlayer p) {
        if (p != null && p.isAdPlaying()) {
            return;
        }
        changeStatus(PlayerStatus.MAIN_VIDEO_COMPLETION);
        changeStatus(PlayerStatus.MAIN_VIDEO_END);
    }

    @Override
    public void onError(AdaptivePlayer p, int category, int what, int extra) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerError(PlayerStatus.MAIN_VIDEO_ERROR, extra, what, category);
        }
    }

    @Override
    public void onCodedError(AdaptivePlayer p, int category, int errCode) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerError(PlayerStatus.MAIN_VIDEO_ERROR, errCode, category);
        }
    }

    @Override
    public void onDRMError(AdaptivePlayer p, int category, int errCode) {
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerError(PlayerStatus.MAIN_VIDEO_ERROR, errCode, category);
        }
    }

    @Override
    public void onSeekStart(AdaptivePlayer p) {
    }

    @Override
    public void onSeekComplete(AdaptivePlayer p) {
    }

    @Override
    public void onSeekError(AdaptivePlayer p) {
    }

    @Override
    public void onPreViewStarted(AdaptivePlayer p, long time) {
        action(VideoPlayerAction.MPS_PREVIEW_STARTED, time);
    }

    @Override
    public void onPreViewStopped(AdaptivePlayer p, long time) {
        action(VideoPlayerAction.MPS_PREVIEW_STOPPED, time);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    // ---- controller events ----

    @Override
    public void onViewEvent(ViewController.ViewEvent event, Object... args) {
        if (!(event instanceof Enum)) {
            return;
        }
        String name = ((Enum<?>) event).name();
        boolean timeShift = event instanceof TimeShiftPlayerUIController.PlayerUIControllerViewEvent;
        switch (name) {
            case "PLAY_BUTTON": action(VideoPlayerAction.PLAY_BUTTON_CLICKED); break;
            case "PAUSE_BUTTON":
                action(VideoPlayerAction.PAUSE_BUTTON_CLICKED);
                changeStatus(PlayerStatus.MAIN_VIDEO_PAUSE, player == null ? 0L : (long) player.getPosition());
                break;
            case "REPLAY_BUTTON":
                action(VideoPlayerAction.REPLAY_BUTTON_CLICKED);
                if (player != null) {
                    player.seekTo(0);
                    player.resume();
                }
                break;
            case "FULL_SCREEN": action(VideoPlayerAction.FULL_SCREEN_BUTTON_CLICKED); break;
            case "CLOSE":
            case "CLOSE_VERTICAL": action(VideoPlayerAction.CLOSE_BUTTON_CLICKED); break;
            case "SETTING":
                action(VideoPlayerAction.SETTING_BUTTON_CLICKED);
                showSettings();
                break;
            case "SHARE": action(VideoPlayerAction.SHARE_BUTTON_CLICKED); break;
            case "CHAPTER": action(VideoPlayerAction.CHAPTER_MARK_BUTTON_CLICKED); break;
            case "CAST": action(VideoPlayerAction.CAST_BUTTON_CLICKED); break;
            case "PREVIOUS_EPISODE": action(VideoPlayerAction.PREVIOUS_EPISODE_BUTTON_CLICKED); break;
            case "NEXT_EPISODE": action(VideoPlayerAction.NEXT_EPISODE_BUTTON_CLICKED); break;
            case "VR_MODE": action(VideoPlayerAction.VR_MODE); break;
            case "INTERACTIVE_LIVE": action(VideoPlayerAction.INTERACTIVE_LIVE_BUTTON_CLICKED); break;
            case "PIP": action(VideoPlayerAction.ENTER_PIP); break;
            case "MUTE": action(VideoPlayerAction.MUTE); break;
            case "SPEED": action(VideoPlayerAction.SHOW_SPEED_SELECTION); break;
            case "BACKWARD": action(timeShift ? VideoPlayerAction.TIME_SHIFT_TENS_BACKWARD : VideoPlayerAction.TENS_BACKWARD); break;
            case "FORWARD": action(timeShift ? VideoPlayerAction.TIME_SHIFT_TENS_FORWARD : VideoPlayerAction.TENS_FORWARD); break;
            case "UPSELLUPGRADE": action(VideoPlayerAction.UPSELL_UPGRADE_BUTTON_CLICKED); break;
            case "REMOTE": action(VideoPlayerAction.REMOTE_BUTTON_CLICKED); break;
            case "SEEK_FORWARD": action(timeShift ? VideoPlayerAction.TIME_SHIFT_SEEKBAR_FORWARD_DETECTED : VideoPlayerAction.SEEKBAR_FORWARD_DETECTED, args); break;
            case "SEEK_BACKWARD": action(timeShift ? VideoPlayerAction.TIME_SHIFT_SEEKBAR_BACKWARD_DETECTED : VideoPlayerAction.SEEKBAR_BACKWARD_DETECTED, args); break;
            case "SEEK_STAY": action(timeShift ? VideoPlayerAction.TIME_SHIFT_SEEKBAR_STAY_DETECTED : VideoPlayerAction.SEEKBAR_STAY_DETECTED, args); break;
            case "SEEK_FROM": action(VideoPlayerAction.SEEK_FROM, args); break;
            case "SEEK_TO":
                action(timeShift ? VideoPlayerAction.TIME_SHIFT_SEEKBAR_MOVMENT_DETECTED : VideoPlayerAction.SEEKBAR_MOVMENT_DETECTED, args);
                action(VideoPlayerAction.SEEK_TO, args);
                break;
            case "EXCEEDTIMESHIFTBOUNDARY": action(VideoPlayerAction.TIME_SHIFT_EXCEEDTIMESHIFTBOUNDARY, args); break;
            case "SHOW": action(VideoPlayerAction.PLAYER_UI_CONTROLLER_SHOW); break;
            case "HIDE": action(VideoPlayerAction.PLAYER_UI_CONTROLLER_HIDE); break;
            default:
                Log.d(TAG, "view event " + name);
        }
    }

    /**
     * The settings that the app handed over (quality, audio and subtitle titles) and the speed, in the screen's
     * chooser panel: a row opens the app's chooser for it, and the panel's closing ends the settings.
     */
    private void showSettings() {
        View panel = currentlyAssociatedActivity.findViewById(R.id.layout_player_action_background);
        if (panel == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        List<VideoPlayerAction> choosers = new ArrayList<>();
        addSetting(rows, choosers, R.string.quality, TextUtils.isEmpty(qualityTitle) ? currentQuality : qualityTitle, VideoPlayerAction.SHOW_QUALITY_SELECTION);
        addSetting(rows, choosers, R.string.audio, audioTitle, VideoPlayerAction.SHOW_VIDEO_CHANNEL_SELECTION);
        // subtitles where the stream has some: a track besides the 'off' one that the engine adds (the title reads off either way)
        List<String> subtitles = getSubtitleLanguage();
        boolean hasSubtitles = subtitles != null && subtitles.stream().anyMatch(language -> !"off".equals(language));
        addSetting(rows, choosers, R.string.subtitle, hasSubtitles ? subtitleTitle : null, VideoPlayerAction.SHOW_SUBTITLE_SELECTION);
        if (!isLive) {
            addSetting(rows, choosers, R.string.speed, String.valueOf(getCurrentSpeed()), VideoPlayerAction.SHOW_SPEED_SELECTION);
        }
        boolean[] open = {true};
        PlayerActionLayoutManager settings = new PlayerActionLayoutManager(panel) {
            @Override
            public void hide() {
                super.hide();
                if (open[0]) {
                    open[0] = false;
                    action(VideoPlayerAction.SETTING_DONE_BUTTON_CLICKED);
                }
            }
        };
        settings.setTitle(getString(R.string.setting));
        settings.setMethod(rows, data -> {
            settings.hide();
            action(choosers.get(data.getInt("pos")));
        });
        settings.show();
    }

    private void addSetting(List<String> rows, List<VideoPlayerAction> choosers, int name, String value, VideoPlayerAction chooser) {
        if (!TextUtils.isEmpty(value)) {
            rows.add(getString(name) + "(" + value + ")");
            choosers.add(chooser);
        }
    }

    // ---- app -> player ----

    @Override
    public void updateVideo(Bundle args) {
        setArguments(args);
        releasePlayer();
        if (getView() != null) {
            initialize();
        }
    }

    @Override
    public void forceStop() {
        releasePlayer();
    }

    @Override
    public boolean onkeyevent(View view, int keyCode, KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onViewEvent(player.isPlaying() ? NexStreamingPlayerUIController.PlayerUIControllerViewEvent.PAUSE_BUTTON
                        : NexStreamingPlayerUIController.PlayerUIControllerViewEvent.PLAY_BUTTON);
                if (player.isPlaying()) player.pause(); else player.resume();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void changeSpeed(float speed) {
        if (player != null) {
            player.setPlaySpeed(speed);
            action(VideoPlayerAction.CHANGE_SPEED, speed);
        }
    }

    @Override
    public float getCurrentSpeed() {
        // a backend that was never given a speed reports 0 and plays at normal speed
        return player == null || player.getPlaySpeed() <= 0 ? 1.0f : player.getPlaySpeed();
    }

    @Override
    public void changeSubtitle(String indexId, String url) {
        if (player != null) {
            player.switchSubtitle(TextUtils.isEmpty(url) ? indexId : url);
            action(VideoPlayerAction.CHANGE_SUBTITLE, indexId);
        }
    }

    @Override
    public void changeSubtitleTitle(String title) {
        subtitleTitle = title;
    }

    @Override
    public String getCurrentSubtitleLanguage() {
        return player == null ? null : player.getCurrentSubtitleLanguage();
    }

    @Override
    public List<String> getSubtitleLanguage() {
        return player == null ? null : player.getSubtitleLanguage();
    }

    @Override
    public void changeVideoChannel(String type, String url) {
        if (player != null) {
            // the app hands the chooser's label and the track's language
            player.setAudioLanguage(url);
            action(VideoPlayerAction.CHANGE_AUDIO, type);
        }
    }

    @Override
    public void changeVideoChannelTitle(String title) {
        audioTitle = title;
    }

    @Override
    public String getCurrentAudioLanguage() {
        return player == null ? null : player.getCurrentAudioLanguage();
    }

    @Override
    public List<String> getAudioLanguage() {
        return player == null ? null : player.getAudioLanguage();
    }

    @Override
    public void changeQuality(String name, String profile) {
        currentQuality = name;
        if (player instanceof YoukuAdaptivePlayer) {
            ((YoukuAdaptivePlayer) player).setQuality(profile);
        }
        action(VideoPlayerAction.CHANGE_QUALITY, name);
    }

    @Override
    public void changeQuality(String name, String url, HashMap<String, String> header) {
        currentQuality = name;
        if (player != null && !TextUtils.isEmpty(url)) {
            int position = player.getPosition();
            releasePlayer();
            videoPath = url;
            if (header != null) {
                headers = header;
            }
            startTime = position;
            startPlayer();
        }
        action(VideoPlayerAction.CHANGE_QUALITY, name);
    }

    @Override
    public String getCurrentQualityIfNeeded() {
        return currentQuality;
    }

    @Override
    public void changeQualityTitle(String title) {
        qualityTitle = title;
    }

    @Override
    public void updateUI(VideoPlayerUIComponent type, Object... args) {
        if (type == VideoPlayerUIComponent.TITLE && args.length > 0 && controller instanceof NexStreamingPlayerUIController) {
            ((NexStreamingPlayerUIController) controller).setTitle(String.valueOf(args[0]));
        }
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        // the controls, sized to the picture when they came up, go as the picture changes size (full screen and
        // back); the next tap brings them at its new size
        if (controller instanceof NexStreamingPlayerUIController) {
            ((NexStreamingPlayerUIController) controller).hide();
        } else if (controller instanceof TimeShiftPlayerUIController) {
            ((TimeShiftPlayerUIController) controller).hide();
        }
    }

    @Override
    public ViewController getController() {
        return controller;
    }

    @Override
    public int getLivePosition() {
        return player == null ? 0 : player.getContentPosition();
    }

    @Override
    public int getPosition() {
        return player == null ? 0 : player.getPosition();
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public AdaptivePlayer getPlayer() {
        return player;
    }

    @Override
    public void hideAllAdsView() {
    }

    @Override
    public void showAllAdsView() {
    }

    @Override
    public <E extends ViewController.ViewEvent> void setViewVisibility(E event, int visibility) {
        if (controller != null) {
            controller.setViewVisibility(event, visibility);
        }
    }

    @Override
    public boolean setUIStatus(VideoPlayerUIComponent componentType, DisplayStatus status) {
        if (controller == null) {
            pendingStatus.add(new Object[]{componentType, status});
            return false;
        }
        controller.setViewStatus(componentType, status);
        return true;
    }

    @Override
    public void disableAllAds() {
        adsEnabled = false;
    }

    @Override
    public void enableAllAds() {
        adsEnabled = true;
    }

    @Override
    public boolean canLoadAd() {
        return adsEnabled;
    }
}
