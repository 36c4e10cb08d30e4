/*
 * Wraps one ExoPlayer behind the AdaptivePlayer and MediaPlayerControl contracts. initializePlayer
 * builds the player with its track selector, data sources and DRM provider, and playVideo then
 * queues the content MediaItem and prepares it. Ads are extra items in the same playlist, with
 * media IDs such as "Ads-3-GAM". preloadAd adds them, playAds and getAdsWindowsIndex seek to them,
 * and resumeContent and removeAds take them out again. Player.Listener callbacks turn playback
 * state, seeks, errors and track changes into calls on the OnMediaPlayerListener and the attached
 * UI controllers. For live streams, timeline changes are parsed into ad breaks, which isInDTTAd
 * and isProgrammeComing check against the program clock.
 */
package com.cydara.media.player.exoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.CustomDrmSessionManagerProvider;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableSet;
import com.cydara.android.livead.LiveAdSingleton;
import com.cydara.android.livead.LogUtils;
import com.cydara.liveadbreaklib.LiveAdBreakLib;
import com.cydara.media.api.dataobject.SubtitleItemObject;
import com.cydara.media.extension.ima.IMAManager;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.extension.ima.listener.AdPlayerControl;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.interactivevod.view.InteractiveVodUIController;
import com.cydara.media.manager.TVBAdManager;
import com.cydara.media.manager.TVBKeyUpManager;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.player.OnMediaPlayerListener;
import com.cydara.media.util.CodecHelper;
import com.cydara.media.util.Util;
import com.cydara.media.view.PlayerGesture;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.InteractiveLiveUIController;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.media.view.controller.impl.STBPlayerUIController;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;
import com.cydara.media.youbora.YouboraManager;
import com.cydara.mediaplayer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExoAdaptivePlayer extends AdaptivePlayer implements Player.Listener, MediaPlayerControl, MetadataOutput {
    private static final String TAG = ExoAdaptivePlayer.class.getName();
    /**
     * Static, so every instance shares it. releasePlayer clears all its pending callbacks, which
     * also drops runnables that onSurfaceSizeChanged posted for any other instance. The
     * no-argument constructor binds it to the looper of the thread that first loads this class.
     */
    public static final Handler mHandler = new Handler();
    /**
     * Receives prepare, start, seek, completion, error, resize and discontinuity events. Each call
     * site checks it for null, so it may be left unset.
     */
    public OnMediaPlayerListener mOnMediaPlayerListener;
    public VideoPlayerFactory.OnDrmListener mOnDrmListener;

    private Context context;
    /**
     * Set only in the constructors. initializePlayer builds a local factory with the same name,
     * and the player is built from that local one.
     */
    private final DataSource.Factory dataSourceFactory;
    private ExoPlayer player;
    /**
     * Null means no device ID is known. Whether it is null, together with deviceIdServer, decides
     * which license server playVideo uses, whether ads are attached and whether seek completion is
     * reported. initializePlayer reloads it from shared preferences, so any value set before that
     * call is replaced.
     */
    public String authDeviceId;
    private String videoid;
    private byte[] offline_license;
    private String drmLicenseUrl;
    private String deviceIdServer;
    /**
     * Set by toggleDrmType: null for PLAIN, the Widevine UUID for WIDEVINE.
     */
    private UUID drmTypeUUID;
    private PlayerView playerView;
    private DefaultTrackSelector trackSelector;
    /**
     * Reused by getCurrentDateTime so that each call does not allocate a new Timeline.Period.
     */
    private Timeline.Period timelinePeriodHolder;
    boolean isGamePlay = false;
    private boolean isOffline = false;
    private boolean isAudioOnly = false;
    private boolean isMute = false;
    private boolean playWhenReady = false;
    private DefaultBandwidthMeter bandwidthMeter;
    private int currentWindow;
    private long playbackPosition;
    /**
     * In milliseconds. playVideo seeks here only when it is above 0 and not C.TIME_UNSET, so the
     * default 0 starts from the item's default position.
     */
    private long startPosition;
    private String subtitlePath;
    private String subtitleLanguage;
    private String audioLanguage;
    private String mediaPath;
    private TimeShiftPlayerUIController timeShiftPlayerUIController;
    private NexStreamingPlayerUIController playerController;
    private STBPlayerUIController stbPlayerUIController;
    private InteractiveLiveUIController interactiveLiveUIController;
    private InteractiveVodUIController interactiveVodUIController;
    private PlayerGesture mPlayerGesture;
    /**
     * -1 means no drag gesture is in progress. onVideoSpeedStart records the position at the start
     * of a drag. onSeekProcessed and every STATE_READY reset it to -1.
     */
    private int dragCurrentPosition = -1;
    /**
     * Stays true from playVideo until the first STATE_READY of content. While it is true,
     * buffering is not reported as a seek start, and the next READY triggers onPrepared.
     */
    private boolean isPreparing = true;
    public boolean hasPostRoll = false;
    public boolean hasMidRoll = false;
    /**
     * Supplied through setDuration. When above 0 it overrides the player's own duration for VOD
     * and time-shift, and getProgramTime adds it for HLS streams outside forced portrait.
     */
    public int duration;
    private List<StreamKey> streamKeys;
    private HashMap<String, String> wideVineKeyHeaders;
    private HashMap<String, String> wideVineStreamHeaders;
    /**
     * The last state passed to onPlaybackStateChanged. It stays 0 until the first callback, and 0
     * matches none of the Player.STATE_ constants.
     */
    private int playerState = 0;
    /**
     * Created by setWakeMode. Until then stayAwake has nothing to acquire or release.
     */
    private PowerManager.WakeLock mWakeLock = null;
    public int mScaleMode = 0;
    private VideoPlayerFactory.PlayMode playMode;
    private VideoPlayerFactory.DrmType drmType = VideoPlayerFactory.DrmType.WIDEVINE;

    /**
     * All three lists are replaced together by onTracksChanged. They hold only formats of
     * supported tracks, in group order.
     */
    private ArrayList<Format> availableVideoTracks;
    private ArrayList<Format> availableAudioTracks;
    private ArrayList<Format> availableSubtitleTracks;

    /**
     * Stays 0 until setPlaySpeed is called. initializePlayer treats any value of 0 or less as 1.0
     * when it builds a player.
     */
    private float playSpeed;
    /**
     * Wall-clock time of the last content-position snapshot taken outside an ad. 0 means no
     * snapshot has been taken yet.
     */
    private long mLastContentPositionTimeStamp = 0;
    private int mContentPosition = 0;

    /**
     * Updated from the selected audio track in onTracksChanged, or lazily from the player in
     * getCurrentAudioLanguage. Nothing here resets it when the selection goes away.
     */
    private Format currentAudioFormat;
    private Format currentSubtitleFormat;

    private AdPlayerControl adPlayerControl;
    private static final int GESTURE_SEEKTO = 0;
    private static final int MIN_RETRY_COUNT = 6;
    /**
     * Program time captured when a time-shift drag starts. onVideoSpeedStop sets it back to -1, so
     * the next drag captures it again.
     */
    long mCurrentDateTime = -1;
    /**
     * The break list from the last getLiveAdBreaks call. isInDTTAd and isProgrammeComing read it
     * without recomputing it.
     */
    ArrayList<LiveAdBreakLib.LiveAdBreak> mLiveAdBreaks = new ArrayList<>();

    /**
     * Debounces gesture seeks. onVideoSpeedStop removes any pending GESTURE_SEEKTO before it posts
     * a new one with a one-second delay, so only the last drag end in that second seeks.
     */
    private Handler mGestureHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GESTURE_SEEKTO:
                    // The message payload is the boxed Integer target position in milliseconds
                    // that onVideoSpeedStop computed, already clamped to 0 or more.
                    int seekpos = (int) msg.obj;
                    seekTo(seekpos);
                    break;
            }
        }
    };

    private boolean isPlayedPreRoll = false;
    /**
     * Sidecar subtitle entries. playVideo turns each into a TTML subtitle configuration,
     * switchSubtitle maps a URL back to its language, and initializePlayer picks a default
     * language from the list.
     */
    private ArrayList<SubtitleItemObject> subtitleList;

    /**
     * drmType keeps its field default of WIDEVINE with this constructor.
     */
    public ExoAdaptivePlayer(Context context) {
        this.context = context;
        dataSourceFactory = new DefaultDataSource.Factory(context);
    }

    public ExoAdaptivePlayer(Context context, VideoPlayerFactory.DrmType drmType) {
        this.context = context;
        this.drmType = drmType;
        dataSourceFactory = new DefaultDataSource.Factory(context);
    }

    public Context getContext() {
        return context;
    }

    public VideoPlayerFactory.DrmType getDrmType() {
        return drmType;
    }

    public void setGamePlay(boolean gamePlay) {
        this.isGamePlay = gamePlay;
    }

    public InteractiveVodUIController getInteractiveVodUIController() {
        return interactiveVodUIController;
    }

    public void setInteractiveVodUIController(InteractiveVodUIController interactiveVodUIController) {
        this.interactiveVodUIController = interactiveVodUIController;
    }

    /**
     * Returns null before initializePlayer has built a player and after release, because
     * releasePlayer clears the field.
     */
    @Override
    public Object getBasePlayer() {
        return player;
    }

    @Override
    public void setVideoPath(String path) {
        this.mediaPath = path;
    }

    @Override
    public String getVideoPath() {
        return mediaPath;
    }

    /**
     * A non-empty tag attaches an AdsConfiguration in playVideo and an ad view provider in
     * initializePlayer. Both also need a device ID and a device-ID server.
     */
    private String mAdTag;

    public void setAdTag(String adtag) {
        this.mAdTag = adtag;
    }

    private String[] mAdsFree;

    public void setAdsFree(String[] adsFree) {
        this.mAdsFree = adsFree;
    }

    private String mImaPpid;

    public void setPpid(String ppid) {
        this.mImaPpid = ppid;
    }

    @Override
    public void setSubtitle(String path) {
        this.subtitlePath = path;
    }

    public void setSubtitleList(ArrayList<SubtitleItemObject> subtitleList){
        this.subtitleList = subtitleList;
    }

    /**
     * With "off" the text renderer is disabled. Otherwise the first entry whose URL equals the
     * argument gives the language to select, and a URL with no match changes nothing. The language
     * is stored even with no player, so the next initializePlayer prefers it.
     */
    @Override
    public void switchSubtitle(String stringUrl) {
        Log.i(TAG, "[exoplayer] switchSubtitle getLanguage:" + stringUrl + " subtitleList:" + subtitleList);
        // The last argument of applyTrackSelection is passed to setRendererDisabled, so true here
        // turns the text renderer off. In non-live play the "off" text track added by playVideo
        // also matches this language.
        if (!TextUtils.isEmpty(stringUrl) && stringUrl.equals("off")){
            applyTrackSelection(C.TRACK_TYPE_TEXT,"off",true ,true);
        }else {
            if (subtitleList!=null && subtitleList.size()>0) {
                for (SubtitleItemObject subtitleItemObject : subtitleList) {
                    if (subtitleItemObject != null) {
                        Log.i(TAG, "[exoplayer] subtitleItemObject getLanguage:" + subtitleItemObject.getLanguage() + " getUrl:" + subtitleItemObject.getUrl());
                        if (subtitleItemObject.getUrl() != null) {
                            if (subtitleItemObject.getUrl().equals(stringUrl)) {
                                subtitleLanguage = subtitleItemObject.getLanguage();
                                if (player != null) {
                                    // false re-enables the text renderer and selects the first
                                    // track whose language matches the entry's language.
                                    applyTrackSelection(C.TRACK_TYPE_TEXT, subtitleLanguage, true, false);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setStartTime(int realTime) {
        this.startPosition = realTime;
    }

    @Override
    public void setOffline(boolean offline) {
        super.setOffline(offline);
        isOffline = offline;
    }

    public void setVideoId(String id) {
        this.videoid = id;
    }

    public void setOfflineLicense(byte[] ol) {
        this.offline_license = ol;
    }

    public void setStreamKeys(List<StreamKey> keys) {
        this.streamKeys = keys;
    }

    /**
     * Builds the content MediaItem from the stored path, subtitles, DRM, live and ad settings,
     * appends it to the playlist and prepares with playback requested. The player is built here
     * when none exists, so settings read by initializePlayer must be set first.
     */
    @Override
    public void playVideo() {
        if (player == null) {
            initializePlayer(true);
        }
        // initializePlayer has already reported the missing path; there is nothing to play.
        if (player == null) {
            return;
        }
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();

        if (subtitleList!=null && subtitleList.size()>0) {
            for (SubtitleItemObject subtitleItemObject : subtitleList) {
                Log.i(TAG, "[exoplayer] subtitleItemObject getLanguage:" + subtitleItemObject.getLanguage() + " getUrl:" + subtitleItemObject.getUrl());
                // Every entry is declared as TTML with its own language. Entries with equal
                // languages produce several tracks, and applyTrackSelection then takes the first.
                MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleItemObject.getUrl()))
                        .setMimeType(MimeTypes.APPLICATION_TTML)
                        .setLanguage(subtitleItemObject.getLanguage())
                        .setSelectionFlags(4)
                        .build();
                subtitles.add(subtitle);
            }
        }

        // Empty track that lets the user turn subtitles off
        if(playMode != VideoPlayerFactory.PlayMode.LIVE) {
            // The language "off" is what applyTrackSelection matches when subtitles are turned
            // off, so that the selection override lands on this empty track. Live mode skips it
            // because initializePlayer disables text tracks there.
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.EMPTY)
                    .setMimeType(MimeTypes.APPLICATION_TTML)
                    .setLanguage("off")
                    .setSelectionFlags(4)
                    .build();
            subtitles.add(subtitle);
        }

        Log.d(TAG,"playVideo mAdTag"+mAdTag);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(mediaPath)
                .setSubtitleConfigurations(subtitles);


        // The scheme is Widevine for every item built here; drmType and drmTypeUUID do not change
        // it.
        MediaItem.DrmConfiguration.Builder drmConfigurationBuilder = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
        // The main license URL is used when a device ID and a license URL are both known, or when
        // no device-ID server is set. Otherwise requests go to the device-ID server. For example,
        // with authDeviceId null and deviceIdServer set, the license comes from deviceIdServer.
        if ((authDeviceId != null && !TextUtils.isEmpty(drmLicenseUrl)) || TextUtils.isEmpty(deviceIdServer)) {
            if (!TextUtils.isEmpty(authDeviceId)) {
                if (wideVineKeyHeaders != null) {
                    // The header goes into the map the caller passed to setWideVineKeyHeaders, so
                    // it stays there for later items built from the same map.
                    wideVineKeyHeaders.put("X-Auth-Device-ID", authDeviceId);
                }
            }
            drmConfigurationBuilder.setLicenseUri(drmLicenseUrl);
        } else {
            drmConfigurationBuilder.setLicenseUri(deviceIdServer);
        }

        if (wideVineKeyHeaders != null && wideVineKeyHeaders.size() > 0) {
            drmConfigurationBuilder.setLicenseRequestHeaders(wideVineKeyHeaders);
        }
        // Offline playback uses the stored key set instead of fetching a license, and forces the
        // DASH MIME type so the source factory does not have to infer it from the URI.
        if (isOffline) {
            drmConfigurationBuilder.setKeySetId(offline_license);
            mediaItemBuilder.setMediaId(videoid);
            mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MPD);
        }

        // This replaces the offline media ID set above. "VOD" and "Live" never contain "Ads", so
        // isAdPlaying, hasAds and resumeContent always treat this item as content.
        if(playMode == VideoPlayerFactory.PlayMode.LIVE) {
            mediaItemBuilder.setMediaId("Live");
        }else{
            mediaItemBuilder.setMediaId("VOD");
        }
        mediaItemBuilder.setDrmConfiguration(drmConfigurationBuilder.build());

        if (playMode == VideoPlayerFactory.PlayMode.LIVE && timeShiftPlayerUIController != null) {
            MediaItem.LiveConfiguration.Builder liveConfiguration = new MediaItem.LiveConfiguration.Builder();
            // Integer division happens before the multiply. A buffer time of 30000 gives 30000 / 3
            // * 4 = 40000 ms target offset from the live edge.
            liveConfiguration.setTargetOffsetMs(TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME / 3L * 4L);
            mediaItemBuilder.setLiveConfiguration(liveConfiguration.build());
        }

        // This is the same condition initializePlayer uses to give the media source factory an ad
        // view provider, so ad insertion has a view to render into.
        if (!TextUtils.isEmpty(mAdTag)&&authDeviceId != null && !TextUtils.isEmpty(deviceIdServer)) {
            MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(Uri.parse(mAdTag)).build();
            mediaItemBuilder.setAdsConfiguration(adsConfiguration);
        }
        Log.d(TAG,"startPosition:"+startPosition);
        // The seek is issued before the item is queued and prepared. Its condition is the same one
        // onSeekProcessed uses before it reports seek completion.
        if (authDeviceId != null || TextUtils.isEmpty(deviceIdServer)) {
            if (player != null && startPosition != C.TIME_UNSET && startPosition > 0) {
                player.seekTo(startPosition);
            }
        }

        YouboraManager youboraManager = YouboraManager.getInstance(context);
        // Monitoring is skipped while an instream ad is flagged, and needs both a device ID and a
        // license URL. An active session on the same player is updated, and any other case starts
        // a new monitor.
        if (player != null && !youboraManager.getPlayingInstreamAdStatus()) {
            if(authDeviceId != null && !TextUtils.isEmpty(drmLicenseUrl)) {
                if (youboraManager.getVideoState() != YouboraManager.VideoState.IDLE && !youboraManager.isDiffPlayer(player)) {
                    youboraManager.updatePlayer(player);
                }else{
                    youboraManager.startMonitor(player);
                }
            }
        }
        // The item is appended, so an ad queued earlier by preloadAd while the playlist was empty
        // stays ahead of the content.
        player.addMediaItem(mediaItemBuilder.build());
        // The player always starts playing here, whatever setAutoPlay stored. That stored flag
        // only decides whether onVideoStart fires on READY.
        player.setPlayWhenReady(true);
        player.prepare();
        videostate = VideoState.PREPARING;
        isPreparing = true;
    }

    /**
     * Queues an ad as a playlist item with media ID "Ads-<position>-<type>", or "Ads-<type>"
     * without pod info. The type is "GAM", "MAI" or empty, so a null type with position 2 gives
     * "Ads-2-". The item is only added here; playAds or playVideo later plays or prepares it.
     */
    public void preloadAd(String path,AdPodInfo info,TVBMobileVideoAdAgent.Type type) {
        Log.d(TAG,"Add video"+path);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        String typeString = "";
        if (type!=null && type == TVBMobileVideoAdAgent.Type.GAM) {
            typeString = "GAM";
        } else if (type != null && type == TVBMobileVideoAdAgent.Type.MAI) {
            typeString = "MAI";
        }

        if(info!=null) {
            mediaItemBuilder.setMediaId("Ads-" + info.getAdPosition() + "-" + typeString);
        }else{
            mediaItemBuilder.setMediaId("Ads-"+ typeString);
        }

        MediaItem.DrmConfiguration.Builder drmConfigurationBuilder = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
        // With no device ID and a device-ID server set, the license comes from that server. In
        // every other case the main license URL is used and the device ID header is added.
        if (authDeviceId == null && !TextUtils.isEmpty(deviceIdServer)) {
            drmConfigurationBuilder.setLicenseUri(deviceIdServer);
        } else {
            if (!TextUtils.isEmpty(authDeviceId)) {
                if (wideVineKeyHeaders != null) {
                    wideVineKeyHeaders.put("X-Auth-Device-ID", authDeviceId);
                }
            }
            drmConfigurationBuilder.setLicenseUri(drmLicenseUrl);
        }


        if (wideVineKeyHeaders != null && wideVineKeyHeaders.size() > 0) {
            drmConfigurationBuilder.setLicenseRequestHeaders(wideVineKeyHeaders);
        }

        mediaItemBuilder.setDrmConfiguration(drmConfigurationBuilder.build());
        mediaItemBuilder.setUri(path);

        // A non-empty playlist means content is already queued, so the ad is appended after it and
        // its bytes are prefetched.
        if (player!=null && player.getMediaItemCount()>0) {
            Log.d(TAG,"player.getMediaItemCount() before:"+player.getMediaItemCount());
            Log.d(TAG,"preloadAd");
            MediaItem adsMediaItem = mediaItemBuilder.build();
            player.addMediaItem(adsMediaItem);
            Log.d(TAG,"player.getMediaItemCount() after addMediaItem:"+player.getMediaItemCount());
            // Only network URLs are prefetched, on a new thread, so the caller does not block on
            // the download. Any failure is only printed.
            if(!TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("https"))){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // This is the same download cache that initializePlayer reads through
                            // for non-VOD modes, so prefetched ad bytes can be served from it when
                            // the item plays.
                            DataSpec dataSpec = new DataSpec(Uri.parse(path));
                            // 創建一個新的 CacheDataSource
                            CacheDataSource cacheDataSource = new CacheDataSource(
                                    com.cydara.nexdownload.util.ExoUtil.getDownloadCache(context),
                                    new DefaultHttpDataSource.Factory().createDataSource()
                            );
                            // 使用 CacheWriter 進行緩存
                            CacheWriter cacheWriter = new CacheWriter(
                                    cacheDataSource,
                                    dataSpec,
                                    null,
                                    new CacheWriter.ProgressListener() {
                                        @Override
                                        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
                                        }
                                    }
                            );

                            // 開始緩存
                            cacheWriter.cache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
            Log.d(TAG,"player.getPlaybackState()"+player.getPlaybackState());
            playAds(false, -1, -1,null);
        }else if(player!=null) {
            Log.d(TAG,"preloadAd and prepare");
            player.addMediaItem(mediaItemBuilder.build());
        }
    }

    /**
     * True only when the current item's media ID contains "Ads-". Ads inserted through the
     * AdsConfiguration are not seen here.
     */
    public boolean hasAds() {
        if (player != null && player.getCurrentMediaItem()!=null && player.getCurrentMediaItem().mediaId!=null && player.getCurrentMediaItem().mediaId.contains("Ads-")) {
            return true;
        }
        return false;
    }

    /**
     * Compares the argument with media IDs, not URIs, so callers must pass an ID such as
     * "Ads-2-GAM".
     */
    public boolean hasAds(String videoPath) {
        if (player != null && !TextUtils.isEmpty(videoPath)) {
            for (int i = 0; i < player.getMediaItemCount(); i++) {
                MediaItem mediaItem = player.getMediaItemAt(i);
                if (mediaItem != null && mediaItem.mediaId != null && videoPath.equals(mediaItem.mediaId.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves playback onto an ad item. It prepares an idle player, steps to the next item, or seeks
     * to the item for adPosition. Only the step-to-next branch returns true.
     */
    public boolean playAds(boolean isMoveToNextVideo,int adPosition,int pendingAdPrepareErrorAdPosition,IMAManager imaManager) {
        Log.d(TAG,"playAds forceNext:"+isMoveToNextVideo+" adPosition:"+adPosition+" pendingAdPrepareErrorAdPosition:"+pendingAdPrepareErrorAdPosition);
        if (player == null) {
            return false;
        }

        // Ads always run at normal speed when a move or a position is requested. Nothing here
        // restores the earlier speed afterwards.
        if ((isMoveToNextVideo ||  adPosition != -1) && player != null ) {
            if (player.getPlaybackParameters() != null && player.getPlaybackParameters().speed != 1.0f) {
                PlaybackParameters playbackParameters = new PlaybackParameters(1.0f);
                player.setPlaybackParameters(playbackParameters);
            }
        }

        // An idle player is first moved to the requested ad, or to the next item when none
        // matches, and then prepared with playback requested.
        if (player.getPlaybackState() == ExoPlayer.STATE_IDLE && imaManager!=null && imaManager.mType != null){
                int index = getAdsWindowsIndex(imaManager,adPosition);
                if (index == -1) {
                    if (player != null && player.hasNextMediaItem()) {
                        player.seekToNextMediaItem();
                    }
                } else {
                    player.seekTo(index, 0);
                }
            player.setPlayWhenReady(true);
            player.prepare();

        }else if (player != null && isMoveToNextVideo && player.hasNextMediaItem() && imaManager!=null && imaManager.mType != null) {
            // The only branch that returns true. It needs a following item and an IMAManager with
            // a type.
            player.seekToNextMediaItem();
            return true;
        }else if (!isMoveToNextVideo && adPosition != -1 && player != null) {
            Log.d(TAG,"player.getCurrentWindowIndex()"+player.getCurrentMediaItemIndex());
            Log.d(TAG,"player.getNextWindowIndex()"+ player.getNextMediaItemIndex());
            Log.d(TAG,"adPosition:"+adPosition);
            Log.d(TAG,"pendingAdPrepareErrorAdPosition:"+pendingAdPrepareErrorAdPosition);
            if (player.getCurrentMediaItem()!=null) {
                Log.d(TAG,"player.getCurrentMediaItem().mediaId"+player.getCurrentMediaItem().mediaId);
                // Content is current: seek to the ad item for adPosition. When none exists, fall
                // back to whatever item follows.
                if (player.getCurrentMediaItem().mediaId!=null && !player.getCurrentMediaItem().mediaId.contains("Ads")) {
                    int index = getAdsWindowsIndex(imaManager,adPosition);
                    if (index == -1) {
                        if (player.getNextMediaItemIndex() >= 0) {
                            Log.d(TAG,"seekTo player.getNextWindowIndex()"+ player.getNextMediaItemIndex());
                            player.seekTo(player.getNextMediaItemIndex(), 0);
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        player.seekTo(index, 0);
                        player.setPlayWhenReady(true);
                    }
                } else if (pendingAdPrepareErrorAdPosition!=-1) {
                    // An ad is current and an earlier ad prepare error is pending. This uses the
                    // same seek-or-next fallback as the content case.
                    int index = getAdsWindowsIndex(imaManager,adPosition);
                    if (index == -1) {
                        if (player.getNextMediaItemIndex() >= 0) {
                            Log.d(TAG,"seekTo player.getNextWindowIndex()"+ player.getNextMediaItemIndex());
                            player.seekTo(player.getNextMediaItemIndex(), 0);
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        player.seekTo(index, 0);
                        player.setPlayWhenReady(true);
                    }
                } else{
                    // An ID without a position, such as "Ads-GAM", leaves the position at 0.
                    try {
                        if (player.getCurrentMediaItem().mediaId != null && player.getCurrentMediaItem().mediaId.contains("Ads")){
                            String split[] = player.getCurrentMediaItem().mediaId.split("-");
                            int currentAdPosition = 0 ;
                            if (split!=null && split.length>1 && TextUtils.isDigitsOnly(split[1])){
                                currentAdPosition = Integer.parseInt(split[1]);
                            }
                            Log.d(TAG,"currentAdPosition:"+currentAdPosition+ " adPosition:"+adPosition);
                            // A numbered ad other than the requested one is playing, so seek to
                            // the requested ad if it is queued. For example, current "Ads-2-MAI",
                            // adPosition 3 and "Ads-3-MAI" at index 4 give seekTo(4, 0).
                            if (currentAdPosition>0 && currentAdPosition != adPosition){
                                int index = getAdsWindowsIndex(imaManager,adPosition);
                                if (index>=0) {
                                    player.seekTo(index, 0);
                                    player.setPlayWhenReady(true);
                                }
                            }else{
                                // Same position, or an ad ID without a number. An ended player
                                // restarts the current item from 0; otherwise it jumps to the
                                // start of the matching ad item, if any.
                                Log.d(TAG,"restart:"+currentAdPosition+" player.getCurrentMediaItem().mediaId"+player.getCurrentMediaItem().mediaId+" player.getPlaybackState():"+player.getPlaybackState());
                                if (player.getPlaybackState()==ExoPlayer.STATE_ENDED) {
                                    player.seekTo(0);
                                }else {
                                    int index = getAdsWindowsIndex(imaManager,adPosition);
                                    if (index>=0) {
                                        player.seekTo(index, 0);
                                    }
                                }
                                player.setPlayWhenReady(true);
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the playlist index of the first item whose ID is exactly "Ads-<adPosition>-<type>",
     * or -1. The type comes from imaManager, and any type other than GAM is read as "MAI". The
     * loop reads player directly, so callers must make sure it is not null.
     */
    private int getAdsWindowsIndex(IMAManager imaManager,int adPosition) {
        if (imaManager==null) {
            return -1;
        }
        String typeString = "";
        if (imaManager.mType == TVBMobileVideoAdAgent.Type.GAM) {
            typeString = "GAM";
        } else {
            typeString = "MAI";
        }

        int index = -1;
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            MediaItem mediaItem = player.getMediaItemAt(i);
            if (mediaItem != null && mediaItem.mediaId != null) {
                if (mediaItem.mediaId.equals("Ads-" + adPosition + "-" + typeString)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Removes every item whose media ID contains "Ads" and keeps content items ("VOD" or "Live").
     * Exceptions from the player are printed and swallowed.
     */
    public void resumeContent() {
        Log.d(TAG," resumeContent");
        try {
            if (player != null) {
                // The loop runs backwards so that removing an item does not shift the indices of
                // items not yet visited.
                for (int i = player.getMediaItemCount() - 1; i >= 0; i--) {
                    if (player.getMediaItemAt(i) != null)
                        Log.d(TAG,"index:"+i+" mediaId:" + player.getMediaItemAt(i).mediaId);
                    if (player.getMediaItemAt(i) != null  && player.getMediaItemAt(i).mediaId != null && player.getMediaItemAt(i).mediaId.contains("Ads")) {
                        player.removeMediaItem(i);
                    }
                }
            }
            if (player != null) {
                Log.d(TAG," getContentPosition:" + player.getContentPosition());
                Log.d(TAG," getCurrentWindowIndex:" + player.getCurrentMediaItemIndex());
                if (player.getCurrentMediaItem() != null)
                    Log.d(TAG," mediaId:" + player.getCurrentMediaItem().mediaId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes each item whose ID ends with "-GAM" or "-MAI". A null or other type gives the suffix
     * "-", which removes only IDs such as "Ads-2-" built by preloadAd with a null type. Nothing
     * happens unless a current item exists.
     */
    public void removeAds(TVBMobileVideoAdAgent.Type type){
            Log.d(TAG,"removeAds type:"+type);
            String typeString = "";
            if (type!=null && type == TVBMobileVideoAdAgent.Type.GAM) {
                typeString = "GAM";
            } else if (type != null && type == TVBMobileVideoAdAgent.Type.MAI) {
                typeString = "MAI";
            }
            if (player != null && player.getCurrentMediaItem()!=null) {
                Log.d(TAG," currentMeidaId:" + player.getCurrentMediaItem().mediaId);
                for (int i = player.getMediaItemCount() - 1; i >= 0; i--) {
                    if (player.getMediaItemAt(i) != null)
                        Log.d(TAG,"index:"+i+" mediaId:" + player.getMediaItemAt(i).mediaId);
                    // The loop runs backwards so that each removal leaves the lower, unvisited
                    // indices unchanged.
                    if (player.getMediaItemAt(i) != null  && player.getMediaItemAt(i).mediaId != null && player.getMediaItemAt(i).mediaId.endsWith("-"+typeString)) {
                        player.removeMediaItem(i);
                    }
                }
                Log.d(TAG," getContentPosition:" + player.getContentPosition());
                Log.d(TAG," getCurrentWindowIndex:" + player.getCurrentWindowIndex());
                if (player.getCurrentMediaItem() != null)
                    Log.d(TAG," mediaId:" + player.getCurrentMediaItem().mediaId);
            }
    }

    /**
     * Removes one numbered ad. Its index is found with imaManager's type, and the item is removed
     * only when its ID also matches the type argument. Index 0 is never removed, because the check
     * is index > 0.
     */
    public void removeAds(IMAManager imaManager, int adPosition,TVBMobileVideoAdAgent.Type type){
        try {
            int index = getAdsWindowsIndex(imaManager,adPosition);
            if (index > 0) {
                if (player != null) {
                    MediaItem mediaItem = player.getMediaItemAt(index);
                    String typeString = "";
                    if (type == TVBMobileVideoAdAgent.Type.GAM) {
                        typeString = "GAM";
                    } else {
                        typeString = "MAI";
                    }
                    if (mediaItem != null && mediaItem.mediaId != null) {
                        if (mediaItem.mediaId.equals("Ads-" + adPosition + "-" + typeString)) {
                            player.removeMediaItem(index);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * While content (not an ad) is current, an interactive VOD controller that refuses to play on
     * resume makes this return before any state changes. getPlayer() returns this, so the null
     * check never stops it.
     */
    @Override
    public void resume() {
        Log.d(TAG, "resume");
        if(getPlayer() != null && !getPlayer().isAdPlaying()){
            if (interactiveVodUIController != null && !interactiveVodUIController.shouldPlayOnResume()) {
                return;
            }
        }

        // The field is what STATE_READY reads to decide whether to report onVideoStart.
        playWhenReady = true;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onVideoResume();
        }
        toggleControllerPlayPause();
        stayAwake(true);
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        toggleControllerPlayPause();
        stayAwake(false);
    }

    /**
     * The player stops but is not released, so the field stays set. playVideo will not build a new
     * player and appends its item to the existing playlist.
     */
    @Override
    public void stop() {
        Log.d(TAG, "stop");
        playWhenReady = false;
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
        }
        toggleControllerPlayPause();
        stayAwake(false);
    }

    /**
     * Releases and clears the player. A later playVideo builds a new one through initializePlayer.
     */
    @Override
    public void release() {
        Log.d(TAG, "[exoplayer] release");
        releasePlayer(false);
        stayAwake(false);
    }

    /**
     * Reports the seek start before any player check, so listeners hear it even with no player. A
     * negative target seeks to the default position. In live mode a non-negative target is raised
     * to at least 8000 ms and playback is requested.
     */
    @Override
    public void seekTo(int i) {
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onSeekStart(this);
        }
        if (player != null) {
            if (i >= 0 && playMode == VideoPlayerFactory.PlayMode.LIVE) {
                // Keep live seeks at least 8 seconds into the window
                i = getSafeLiveSeekPositionMs(i, 8000);
            }

            Log.d(TAG, "[exoplayer] seekTo: " + i);

            if (i < 0) {
                player.seekToDefaultPosition();
            } else {
                if (playMode == VideoPlayerFactory.PlayMode.LIVE) {
                    player.setPlayWhenReady(true);
                }
                player.seekTo(i);
            }
        }
    }

    /**
     * Returns the larger of the two values. (3000, 8000) gives 8000 and (20000, 8000) gives 20000.
     */
    static int getSafeLiveSeekPositionMs(int positionMs, int liveSeekWindowMs) {
        return Math.max(positionMs, liveSeekWindowMs);
    }

    @Override
    public void setDuration(int d) {
        duration = d;
    }

    @Override
    public void controlstart() {
        resume();
    }

    @Override
    public void controlpause() {
        Log.d(TAG, "controlpause");
        pause();
    }


    /**
     * During an ad it reports the content duration, so progress bars keep the content scale. An
     * unknown duration (C.TIME_UNSET) narrowed to int comes out as 1. For VOD a positive
     * setDuration value wins over the player's.
     */
    @Override
    public int getDuration() {
        if (player == null) {
            return 0;
        }

        if (isAdPlaying()) {
            return (int) player.getContentDuration();
        } else if (playMode == VideoPlayerFactory.PlayMode.LIVE) {
            return (int) player.getDuration();
        } else {
            return duration > 0 ? duration : (int) player.getDuration();
        }
    }

    /**
     * Same rule as VOD in getDuration, except that with no player it returns the stored duration
     * instead of 0.
     */
    @Override
    public int getTimeShiftDuration() {
        if (player == null) {
            return duration;
        } else {
            return duration > 0 ? duration : (int) player.getDuration();
        }
    }

    /**
     * Scans every window and keeps the duration of the last DASH or HLS window. HLS is checked
     * only when the HLS module's class is present at runtime. A result of 0 or less falls back to
     * getDuration.
     */
    @Override
    public int getContentDuration() {
        if (player == null) {
            return 0;
        }
        Timeline currentTimeline = player.getCurrentTimeline();
        long duration = 0;
        if (currentTimeline != null && !currentTimeline.isEmpty()) {
            for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
                Timeline.Window window = new Timeline.Window();
                // getWindow fills the fresh Window each time, so the later getDurationMs call
                // reads the window just fetched.
                if (currentTimeline.getWindow(i, window).manifest != null && currentTimeline.getWindow(i, window).manifest instanceof DashManifest) {
                    duration = window.getDurationMs();
                } else if (Util.isClassExist("com.google.android.exoplayer2.source.hls.HlsManifest") && currentTimeline.getWindow(i, window).manifest != null && currentTimeline.getWindow(i, window).manifest instanceof HlsManifest) {
                    duration = window.getDurationMs();
                }
            }
        }

        return duration <= 0?getDuration():(int) duration;
    }

    /**
     * getPosition returns the same value; both give 0 with no player.
     */
    @Override
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return (int) player.getCurrentPosition();
    }


    @Override
    public int getPosition() {
        if (player == null) {
            return 0;
        }
        return (int) player.getCurrentPosition();
    }

    /**
     * Outside ads it returns the player position and records it with the current wall-clock time.
     * During an ad it returns that snapshot reduced by the time since it was taken. A snapshot of
     * 60000 taken 5000 ms ago gives 55000, and a long ad can make the result negative.
     */
    @Override
    public int getContentPosition() {
        if (player == null) {
            return 0;
        }
        if (isAdPlaying()) {
            if(mLastContentPositionTimeStamp>0){
                long currentTime = System.currentTimeMillis();
                return (int) (mContentPosition - (currentTime-mLastContentPositionTimeStamp));
            }else{
                return mContentPosition;
            }
        } else {
            mLastContentPositionTimeStamp = System.currentTimeMillis();
            mContentPosition = (int) player.getCurrentPosition();
            return mContentPosition;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public AdaptivePlayer getPlayer() {
        return this;
    }


    /**
     * Read by playVideo and preloadAd when they choose a license server. It affects only items
     * built afterwards.
     */
    @Override
    public void toggleWVKeyServer(String url) {
        drmLicenseUrl = url;
    }

    @Override
    public void toggleWVDeviceIdServer(String url) {
        Log.d(TAG, "toggleWVDeviceIdServer " + url);
        deviceIdServer = url;
    }

    /**
     * Toggle between drm types
     */
    @Override
    public void toggleDrmType(VideoPlayerFactory.DrmType type) {
        // The type is stored even when null, and null returns before the switch. Any value other
        // than PLAIN or WIDEVINE leaves drmTypeUUID as it was.
        drmType = type;
        if (type == null) {
            return;
        }
        switch (type) {
            case PLAIN:
                drmTypeUUID = null;
                break;
            case WIDEVINE:
                drmTypeUUID = C.WIDEVINE_UUID;
                break;
        }
    }

    /**
     * The view must be a PlayerView, or the cast throws. The listener hears onSurfaceCreated
     * before the view is configured. The built-in controller is disabled, the last frame stays
     * across player resets, and the shutter is transparent.
     */
    @Override
    public void setSurface(View view) {
        Log.d(TAG,"setSurface:"+mOnMediaPlayerListener);
        playerView = (PlayerView) view;
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onSurfaceCreated();
        }
        playerView.setUseController(false);
        playerView.setKeepContentOnPlayerReset(true);
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);

        // WebViews added to the ad overlay are made non-focusable, so they do not take key focus
        // from the player UI.
        if (playerView.getAdViewGroup() != null) {
            playerView.getAdViewGroup().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {

                    if (child instanceof WebView) {
                        ((WebView) child).setFocusable(false);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }
    }

    @Override
    public View getSurface() {
        if (playerView == null) {
            return null;
        }
        return playerView;
    }

    /**
     * A controller of any other type is ignored, and setting one kind does not clear the other.
     * Methods that update controllers prefer playerController when both are set.
     */
    @Override
    public void setPlayerController(ViewController vc) {
        if (vc != null && vc instanceof NexStreamingPlayerUIController) {
            playerController = (NexStreamingPlayerUIController) vc;
        } else if (vc != null && vc instanceof STBPlayerUIController) {
            stbPlayerUIController = (STBPlayerUIController) vc;
        }
    }

    @Override
    public void setTimeShiftPlayerController(TimeShiftPlayerUIController timeShiftPlayerUIController) {
        this.timeShiftPlayerUIController = timeShiftPlayerUIController;
    }

    @Override
    public void setOnMediaPlayerListener(OnMediaPlayerListener l) {
        mOnMediaPlayerListener = l;
    }

    public void setOnDrmListener(VideoPlayerFactory.OnDrmListener l) {
        mOnDrmListener = l;
    }


    /**
     * Buffering counts as not playing: the result is true only in STATE_READY with playback
     * requested.
     */
    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return (player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY);
    }

    @Override
    public boolean canPause() {
        if (player == null) {
            return false;
        }
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    /**
     * Both seek directions are allowed only in STATE_READY.
     */
    @Override
    public boolean canSeekBackward() {
        if (player == null) {
            return false;
        }
        return player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Override
    public boolean canSeekForward() {
        if (player == null) {
            return false;
        }
        return player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Override
    public String getUniqueID() {
        return null;
    }

    /**
     * Returns the program clock in milliseconds from the first DASH or HLS window. DASH gives the
     * manifest publish time. HLS gives the window start time plus a duration: the player's in
     * forced portrait, otherwise the setDuration value. Start 1000000 plus duration 60000 gives
     * 1060000. Anything else gives 0.
     */
    @Override
    public long getProgramTime() {
        if (player == null) {
            return 0;
        }
        Timeline currentTimeline = player.getCurrentTimeline();
        if (currentTimeline != null && !currentTimeline.isEmpty() && currentTimeline != null && currentTimeline.getWindowCount() > 0) {
            for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
                Timeline.Window window = new Timeline.Window();
                if (currentTimeline.getWindow(i, window).manifest != null && currentTimeline.getWindow(i, window).manifest instanceof DashManifest) {
                    DashManifest manifest = (DashManifest) currentTimeline.getWindow(i, window).manifest;
                    if (manifest != null) {
                        return manifest.publishTimeMs;
                    }
                    return 0;
                } else if (Util.isClassExist("com.google.android.exoplayer2.source.hls.HlsManifest") && currentTimeline.getWindow(i, window).manifest != null && currentTimeline.getWindow(i, window).manifest instanceof HlsManifest) {
                    long windowStartTimeMs = currentTimeline.getWindow(i, window).windowStartTimeMs;
                    // An HLS window without program date time has no start time, and 0 is
                    // reported.
                    if (windowStartTimeMs == C.TIME_UNSET) {
                        return 0;
                    }
                    long duration = (VideoPlayerFactory.getRotation() == VideoPlayerFactory.Rotation.FORCE_PORTRAIT) ? player.getDuration() : this.duration;
                    windowStartTimeMs += duration;
                    return windowStartTimeMs;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean isInPlaybackState() {
        if (player == null) return false;
        return player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /**
     * Gesture drags work in two modes. With a time-shift controller they move program time.
     * Without one they move the playback position in milliseconds and seek through
     * mGestureHandler.
     */
    @Override
    public void setPlayerGesture(PlayerGesture playerGesture) {
        mPlayerGesture = playerGesture;
        if (mPlayerGesture != null) {
            mPlayerGesture.setOnVideoSpeedListener(new PlayerGesture.OnVideoSpeedListener() {
                @Override
                public void onVideoSpeedStop(int percent) {
                    // Clearing mCurrentDateTime lets the next drag capture a new start time. The
                    // controller receives the gesture value as seek progress.
                    if (timeShiftPlayerUIController != null) {
                        mCurrentDateTime = -1;
                        timeShiftPlayerUIController.setSeekProgress(percent, true);
                    } else {
                        // No recorded drag start means onVideoSpeedStart was refused, for example
                        // while a seek was in progress, so the stop is ignored.
                        if (dragCurrentPosition < 0) {
                            return;
                        }
                        int currentPosition = dragCurrentPosition;
                        if (currentPosition >= 0) {
                            // The gesture value is added directly to a millisecond position. A
                            // start of 120000 and a value of -30000 give 90000. A negative sum is
                            // seeked as 0, but the gesture view is given the raw sum.
                            int newpos = currentPosition + percent;
                            mGestureHandler.removeMessages(GESTURE_SEEKTO);
                            Message m = mGestureHandler.obtainMessage(GESTURE_SEEKTO);
                            m.obj = (newpos >= 0 ? newpos : 0);
                            mGestureHandler.sendMessageDelayed(m, 1000);
                            if (mPlayerGesture != null)
                                mPlayerGesture.seekTo(newpos);
                        }
                    }
                }

                @Override
                public void onVideoSpeedStart() {
                    if (timeShiftPlayerUIController != null) {
                        // Captured once per drag, so that every change during the drag is measured
                        // from the same start time.
                        if (mCurrentDateTime == -1) {
                            mCurrentDateTime = getCurrentDateTime();
                        }
                        if (mPlayerGesture != null) {
                            mPlayerGesture.seekFrom(timeShiftPlayerUIController.getOffset());
                            mPlayerGesture.gestureChanged();
                        }
                    } else if (dragCurrentPosition == -1 && isInPlaybackState() && videostate != VideoState.SEEKING) {
                        // Only the first start of a drag records the position, and only while
                        // playing and not already seeking.
                        dragCurrentPosition = getCurrentPosition();
                        if (mPlayerGesture != null)
                            mPlayerGesture.seekFrom(dragCurrentPosition);
                    }

                }

                @Override
                public void onVideoSpeedChanged(int percent) {
                    if (timeShiftPlayerUIController != null) {
                        // The target is the drag's start time plus the gesture value. When the
                        // controller reports a positive VOD-live start time, the target is not
                        // allowed below it.
                        long seekTargetTime = mCurrentDateTime + percent;
                        if (timeShiftPlayerUIController.getVodLiveStartTime() > 0 && seekTargetTime < timeShiftPlayerUIController.getVodLiveStartTime()) {
                            seekTargetTime = timeShiftPlayerUIController.getVodLiveStartTime();
                        }
                        String seekTimeText = Util.stringForHHMMSSProgramTime(seekTargetTime);
                        if (mPlayerGesture != null) {
                            mPlayerGesture.setVideoSpeedContent(seekTimeText);
                            mPlayerGesture.gestureChanged();
                        }
                    } else {
                        if (dragCurrentPosition < 0) {
                            return;
                        }
                        int currentPosition = dragCurrentPosition;
                        // The preview is clamped to [0, duration]. A start of 10000 and a value of
                        // -15000 preview 0; the actual seek waits for onVideoSpeedStop.
                        int totalDuration = getDuration();
                        currentPosition = currentPosition + percent;
                        currentPosition = (currentPosition < 0) ? 0 : currentPosition;
                        currentPosition = (currentPosition >= totalDuration) ? totalDuration : currentPosition;
                        String curTime = Util.stringForTime(currentPosition);
                        String duration = Util.stringForTime(totalDuration);
                        if (mPlayerGesture != null)
                            mPlayerGesture.setVideoSpeedContent(curTime + " / " + duration);
                    }
                }
            });
        }
    }

    /**
     * The checks run in order: playing, paused in READY, ended, then ad. So an ad paused in READY
     * is reported as PAUSED by the second check. Any other case defers to the base class state,
     * which playVideo and onPlayerError update through videostate.
     */
    @Override
    public VideoState getState() {
        if (player == null) {
            return VideoState.IDLE;
        }
        if (player.isPlaying()) {
            return VideoState.PLAYING;
        } else if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady() == false) {
            return VideoState.PAUSED;
        } else if(player.getPlaybackState() == Player.STATE_ENDED){
            return VideoState.PLAYBACK_COMPLETED;
        }else if(player.isPlayingAd()){
            return VideoState.PAUSED;
        }
        return super.getState();
    }

    /**
     * The first argument goes to setAudioLanguage and the second to setSubtitleLanguage, whatever
     * the parameter names say.
     */
    @Override
    public void setVideoAudioText(String videoPath, String audioText) {

        setAudioLanguage(videoPath);
        setSubtitleLanguage(audioText);
    }


    @Override
    public String getCurrentAudioLanguage() {
        if (player == null) {
            return null;
        }
        // The player's format is used only until onTracksChanged has recorded a selection, and
        // once cached it is not refreshed here.
        if (currentAudioFormat == null) {
            currentAudioFormat = player.getAudioFormat();
        }
        if (currentAudioFormat == null) {
            return null;
        }
        return currentAudioFormat.language;
    }

    /**
     * Null until a text track has been selected. Once one has, "off" is reported whenever
     * subtitles were switched off, even though a format is still stored.
     */
    @Override
    public String getCurrentSubtitleLanguage() {
        if (currentSubtitleFormat == null) {
            return null;
        }
        if ("off".equals(subtitleLanguage)) {
            return subtitleLanguage;
        } else {
            return currentSubtitleFormat.language;
        }
    }

    /**
     * Empty before the first onTracksChanged. Entries may be null or repeated when tracks lack a
     * language or share one.
     */
    @Override
    public List<String> getAudioLanguage() {
        List<String> audioLanguages = new ArrayList<>();
        if (availableAudioTracks != null) {
            for (Format format : availableAudioTracks) {
                audioLanguages.add(format.language);
            }
        }
        return audioLanguages;
    }

    @Override
    public List<String> getSubtitleLanguage() {
        List<String> subTitleLanguages = new ArrayList<>();
        if (availableSubtitleTracks != null) {
            for (Format format : availableSubtitleTracks) {
                subTitleLanguages.add(format.language);
            }
        }
        return subTitleLanguages;
    }

    /**
     * Stored as the preferred audio language for the next initializePlayer, and applied now when a
     * player exists. The language is reported to YouboraManager even with no player.
     */
    @Override
    public void setAudioLanguage(String language) {
        Log.d(TAG, "setAudioLanguage:" + language);
        audioLanguage = language;
        if (player != null) {
            applyTrackSelection(C.TRACK_TYPE_AUDIO, language);
        }
        YouboraManager youboraManager = YouboraManager.getInstance(context);
        youboraManager.updateAudioLanguage(language);
    }

    /**
     * Stored as the preferred text language for the next build. With a player, "off" disables the
     * text renderer and any other value enables it and selects the match.
     */
    @Override
    public void setSubtitleLanguage(String language) {
        Log.d(TAG, "setSubtitleLanguage:" + language);
        subtitleLanguage = language;
        if (player != null) {
            if (!TextUtils.isEmpty(language) && language.equals("off")) {
                applyTrackSelection(C.TRACK_TYPE_TEXT, "off", true, true);
            } else {
                applyTrackSelection(C.TRACK_TYPE_TEXT, language, true, false);
            }
        }
    }

    /**
     * Unlike initializePlayer, which substitutes 1.0 for a speed of 0 or less, this passes the
     * value straight to PlaybackParameters, which requires a positive speed.
     */
    @Override
    public void setPlaySpeed(float speed) {
        this.playSpeed = speed;
        float currentSpeed = speed;

        PlaybackParameters playbackParameters = new PlaybackParameters(currentSpeed);
        if (player != null) {
            player.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public float getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void setPlayMode(VideoPlayerFactory.PlayMode playMode) {
        super.setPlayMode(playMode);
        this.playMode = playMode;
    }

    /**
     * The result is program time minus content duration plus content position. 5000000 - 3600000 +
     * 3000000 gives 4400000 ms. The value computed from the period does not enter the result.
     */
    @Override
    public long getCurrentDateTime() {
        if (timelinePeriodHolder == null) {
            timelinePeriodHolder = new Timeline.Period();
        }
        if (player == null) {
            return 0;
        }
        long position = player.getCurrentPosition();
        long windowPosition = 0;
        Timeline currentTimeline = player.getCurrentTimeline();
        if(!currentTimeline.isEmpty()){
            long positionInFirstPeriodMs = currentTimeline.getPeriod(player.getCurrentPeriodIndex(), timelinePeriodHolder).getPositionInWindowMs();
            windowPosition = position - positionInFirstPeriodMs;
        }
        return getProgramTime() - getContentDuration() + getContentPosition();
    }

    /**
     * The HTTP factory built in initializePlayer reads this field each time it creates a data
     * source, so a later change applies to later requests.
     */
    @Override
    public void setHeaders(HashMap<String, String> headers) {
        this.wideVineStreamHeaders = headers;
    }

    /**
     * playVideo and preloadAd add the device ID header to this same map and attach it only when it
     * is non-empty.
     */
    @Override
    public void setWideVineKeyHeaders(HashMap<String, String> headers) {
        this.wideVineKeyHeaders = headers;
    }

    /**
     * Only the reported start is affected. STATE_READY sends onVideoStart when this is true, but
     * playVideo always asks the player to play.
     */
    public void setAutoPlay(boolean play) {
        playWhenReady = play;
    }


    /**
     * Replaces any existing lock with one of the given mode plus ON_AFTER_RELEASE. A lock that was
     * held is released and the new one acquired, so the held state carries over.
     */
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoAdaptivePlayer.class.getName());
        // Not reference counted, so a single release frees the lock however many times stayAwake
        // acquired it.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * The isHeld checks make repeated calls with the same value harmless.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                Log.e(TAG, "wake lock acquire media player");
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                Log.e(TAG, "wake lock release media player");
                mWakeLock.release();
            }
        }
    }


    /**
     * A null argument sets a fixed default ID in memory only. Only non-empty IDs are saved with
     * the current time. initializePlayer reloads authDeviceId from the saved value, so the
     * in-memory default is replaced then by the saved ID or by null.
     */
    public void setAuthDeviceId(String deviceId) {
        if (deviceId == null) {
            authDeviceId = "0123456789";
        } else {
            authDeviceId = deviceId;
        }
        Log.d(TAG, "authDeviceId:" + deviceId);
        //save the device id for access in future
        if (!TextUtils.isEmpty(deviceId)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE).edit();
            Long currentTime = System.currentTimeMillis();
            editor.putString("widevine_device_id", deviceId);
            editor.putLong("last_time_for_get_device_id", currentTime);
            // commit writes synchronously, so the ID is saved before initializePlayer can read it
            // back.
            editor.commit();
        }
    }


    @Override
    public void toggleVMXEnv(String url) {

    }

    @Override
    public void initializePlayer() {
        initializePlayer(false);
    }

    /**
     * Always releases any current player first. It then builds a new one from the stored settings,
     * or reports onError(this, 0, 0, 0) when no path is set. The reset argument is only passed on
     * to releasePlayer. The media item is not queued here; playVideo does that.
     */
    public void initializePlayer(boolean reset) {
        Log.d(TAG, "initializePlayer:" + reset);
        initializeInternalComponents();
        releasePlayer(reset);
        if (TextUtils.isEmpty(mediaPath)) {
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onError(this, 0, 0, 0);
            }
        } else {
            // The bandwidth meter and track selector are kept across rebuilds. setParameters below
            // replaces the selector's parameters, so overrides set by applyTrackSelection do not
            // survive a rebuild.
            if (bandwidthMeter == null) {
                bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            }
            if (trackSelector == null) {
                trackSelector = new DefaultTrackSelector(context);
            }

            Log.d(TAG, "subtitleLanguage" + subtitleLanguage);
            try{
                // For non-live playback with sidecar subtitles, a stored language that matches no
                // entry is replaced by the first entry's language, unless it is "off". With stored
                // "fr" and entries ["en", "zh"], "en" is chosen. Errors such as a null entry are
                // printed and the language is left as it was.
                if (playMode != VideoPlayerFactory.PlayMode.LIVE && subtitleList!=null && subtitleList.size()>0) {
                    boolean found = false;
                    if (!TextUtils.isEmpty(subtitleLanguage)) {
                        for (SubtitleItemObject subtitleItemObject : subtitleList) {
                            if (subtitleLanguage.equals(subtitleItemObject.getLanguage())) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        if (!"off".equals(subtitleLanguage)) {
                            subtitleLanguage = subtitleList.get(0).getLanguage();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Log.d(TAG, "isAudioOnly:" + isAudioOnly);
            DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(context);
            // Live mode disables text tracks entirely, which is why playVideo adds no "off" track
            // there.
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, playMode == VideoPlayerFactory.PlayMode.LIVE);
            builder.setSelectUndeterminedTextLanguage(true).setPreferredTextRoleFlags(C.ROLE_FLAG_SUBTITLE).setPreferredTextLanguage(subtitleLanguage).setPreferredAudioLanguage(audioLanguage).setAllowVideoMixedMimeTypeAdaptiveness(true).setAllowAudioMixedMimeTypeAdaptiveness(true);
            // Audio-only playback disables the video track type, so no video track is selected.
            if (isAudioOnly) {
                builder.setDisabledTrackTypes(ImmutableSet.of(C.TRACK_TYPE_VIDEO));
            }

            // A maximum video size is set only when CodecHelper has a cached resolution for the
            // DRM case chosen by drmType.
            if (CodecHelper.checkIsGamePlay()) {
                if (drmType != VideoPlayerFactory.DrmType.PLAIN) {
                    if (CodecHelper.isResolutionCached(true)) {
                        builder.setMaxVideoSize(CodecHelper.DrmProtected.maxWidth, CodecHelper.DrmProtected.maxHeight);
                    }
                } else {
                    if (CodecHelper.isResolutionCached(false)) {
                        builder.setMaxVideoSize(CodecHelper.NoDrm.maxWidth, CodecHelper.NoDrm.maxHeight);
                    }
                }
            }
            DefaultTrackSelector.Parameters parameters = builder.build();

            trackSelector.setParameters(parameters);
            DataSource.Factory dataSourceFactory = null;
            // Each HTTP data source carries the stream headers stored by setHeaders.
            DataSource.Factory httpDataSourceFactory = () -> {
                HttpDataSource dataSource = ExoUtil.getHttpDataSourceFactory(context.getApplicationContext()).createDataSource();
                if (wideVineStreamHeaders != null) {
                    for (Map.Entry<String, String> entry : wideVineStreamHeaders.entrySet()) {
                        dataSource.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                return dataSource;
            };
            dataSourceFactory = new DefaultDataSource.Factory(context.getApplicationContext(), httpDataSourceFactory);

            // Offline VOD reads through the download module's factory. Other non-VOD modes read
            // the download cache in read-only mode over the network factory. Online VOD uses the
            // network factory directly.
            if (playMode == VideoPlayerFactory.PlayMode.VOD && isOffline == true) {
                dataSourceFactory = com.cydara.nexdownload.util.ExoUtil.getDataSourceFactory(context.getApplicationContext());
            } else if (playMode != VideoPlayerFactory.PlayMode.VOD) {
                dataSourceFactory = ExoUtil.buildReadOnlyCacheDataSource(dataSourceFactory, com.cydara.nexdownload.util.ExoUtil.getDownloadCache(context.getApplicationContext()));
            }

            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            // Replaces any device ID set since the last save. The result is null when none was
            // ever saved.
            authDeviceId = prefs.getString("widevine_device_id", null);

            DefaultMediaSourceFactory defaultMediaSourceFactory = null;
            // The ad view provider is the current playerView, which is still null when setSurface
            // has not been called.
            if(!TextUtils.isEmpty(mAdTag) && authDeviceId!=null && !TextUtils.isEmpty(deviceIdServer)) {
                if (isOffline == true) {
                    defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView);
                }else{
                    // Online playback gets a new DRM provider on each build. Offline builds leave
                    // the field as it was, so a provider from an earlier build is the one attached
                    // below.
                    mCustomDrmSessionManagerProvider = new CustomDrmSessionManagerProvider();
                    defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setDrmSessionManagerProvider(mCustomDrmSessionManagerProvider).setAdViewProvider(playerView);
                }
            } else {
                if (isOffline == true) {
                    defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                }else{
                    mCustomDrmSessionManagerProvider = new CustomDrmSessionManagerProvider();
                    defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setDrmSessionManagerProvider(mCustomDrmSessionManagerProvider);
                }
            }
            DefaultLoadControl loadControl = null;
            ExoPlayer.Builder exoPlayerBuilder = null;
            // This branch is taken only when the library reports this device name. Both branches
            // build the same load control and renderers factory.
            if("a11_02s".equals(com.google.android.exoplayer2.util.Util.DEVICE)) {
                DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                DefaultLoadControl.Builder builderExo = new DefaultLoadControl.Builder();
                builderExo.setAllocator(allocator);
                builderExo.setBufferDurationsMs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
                builderExo.setTargetBufferBytes(-1);
                // With false, the buffer size threshold can stop loading before the time-based
                // target is reached.
                builderExo.setPrioritizeTimeOverSizeThresholds(false);
                loadControl = builderExo.build();
                DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context);
                exoPlayerBuilder = new ExoPlayer.Builder(context, defaultRenderersFactory);
            }else{
                DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                DefaultLoadControl.Builder builderExo = new DefaultLoadControl.Builder();
                builderExo.setAllocator(allocator);
                builderExo.setBufferDurationsMs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
                builderExo.setTargetBufferBytes(-1);
                builderExo.setPrioritizeTimeOverSizeThresholds(false);
                loadControl = builderExo.build();
                DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context);
                exoPlayerBuilder = new ExoPlayer.Builder(context, defaultRenderersFactory);
            }
            // Pausing at the end of each item lets onPlayWhenReadyChanged report the end of an ad
            // or content item as a completion before the next item starts.
            player = exoPlayerBuilder.setTrackSelector(trackSelector).setMediaSourceFactory(defaultMediaSourceFactory).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setPauseAtEndOfMediaItems(true).build();

            // Attaches this wrapper to the provider. releaseDrmSessionManagerProvider detaches it
            // again.
            if (mCustomDrmSessionManagerProvider!=null) {
                mCustomDrmSessionManagerProvider.setPlayer(this);
            }

            if (playerView!=null) {
                playerView.setPlayer(player);
                // Embedded styles and font sizes are ignored, so the caption style and size set
                // below are the only ones used.
                playerView.getSubtitleView().setApplyEmbeddedStyles(false);
                playerView.getSubtitleView().setApplyEmbeddedFontSizes(false);
                playerView.getSubtitleView().setStyle(new CaptionStyleCompat(
                        Color.WHITE, context.getResources().getColor(R.color.subtitle_background), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, null));
                Log.d(TAG, "getFontScale():" + getFontScale());
                TypedValue typedValue = new TypedValue();
                if(playMode != VideoPlayerFactory.PlayMode.VOD) {
                    context.getResources().getValue(R.dimen.live_subtitle_size, typedValue, true);
                }else{
                    context.getResources().getValue(R.dimen.subtitle_size, typedValue, true);
                }
                float subtitleSize = typedValue.getFloat();
                // The size is the user's caption scale times the library's default fraction times
                // a dimension resource. A scale of 1.0 and a resource value of 1.2 give 0.0533 ×
                // 1.2, about 0.064 of the view height.
                playerView.getSubtitleView().setFractionalTextSize(getFontScale() * SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * subtitleSize);
                if(playMode != VideoPlayerFactory.PlayMode.VOD) {
                    // The padding is taken from the subtitle view's current height, which is 0
                    // before the view has been laid out.
                    playerView.getSubtitleView().setPadding(0, 0, 0, subtitlePaddingBottom());
                }
                playerView.setBackgroundColor(Color.BLACK);
            }

            player.addListener(this);
            // true makes the player handle audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            float currentSpeed = playSpeed;
            if (playSpeed <= 0) {
                currentSpeed = 1.0f;
            }
            PlaybackParameters playbackParameters = new PlaybackParameters(currentSpeed);
            player.setPlaybackParameters(playbackParameters);
            Log.d(TAG,"addMediaItem and prepare");
        }
    }


    /**
     * Returns the view height times a ratio resource. A 600-pixel subtitle view and a ratio of 0.1
     * give 60 pixels.
     */
    private int subtitlePaddingBottom() {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.subtitle_padding_bottom, typedValue, true);
        float subtitlePaddingBottomRatio = typedValue.getFloat();
        return (int) (playerView.getSubtitleView().getHeight() * subtitlePaddingBottomRatio);
    }

    /**
     * Below API 19 there is no user caption scale, so the default of 1 applies.
     */
    private float getFontScale() {
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getUserCaptionFontScaleV19();
        } else {
            // The caption font scale descriptor does not exist. Return the default of 1.0.
            return 1;
        }
    }

    @TargetApi(19)
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    /**
     * Gives this player to the main controller (NexStreaming preferred over STB) and to the
     * time-shift controller. Called on build and again after prepare.
     */
    private void initializeInternalComponents() {
        if (playerController != null) {
            playerController.setMediaPlayerControl(this);
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.setMediaPlayerControl(this);
        }

        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.setMediaPlayerControl(this);
        }
    }

    /**
     * True only when the selection targets this exact group instance, compared by reference, and
     * contains the track index.
     */
    private static boolean isTrackSelected(
            TrackSelection selection, TrackGroup group, int trackIndex) {
        return selection != null
                && selection.getTrackGroup() == group
                && selection.indexOf(trackIndex) != C.INDEX_UNSET;
    }

    /**
     * Passes overrideEnable false, so the renderer keeps its current disabled state.
     */
    private void applyTrackSelection(int type, String text) {
        applyTrackSelection(type, text, false, false);
    }

    /**
     * Selects the first track whose language matches text on the first renderer of the given type,
     * or clears that renderer's overrides when none matches. The last argument is written to
     * setRendererDisabled only when overrideEnable is true: (true, true) disables the renderer,
     * (true, false) enables it.
     */
    private void applyTrackSelection(int type, String text, boolean overrideEnable, boolean enable) {
        try {
            int mappedIndex = -1;
            // Only the first renderer of the type is used; further renderers of the same type keep
            // their selection.
            for (int i = 0; i < player.getRendererCount(); i++) {
                if (player.getRendererType(i) == type) {
                    mappedIndex = i;
                    break;
                }
            }
            if (mappedIndex != -1) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(mappedIndex);
                boolean rendererDisabled = trackSelector.getParameters().getRendererDisabled(mappedIndex);
                DefaultTrackSelector.SelectionOverride trackSelectionOverride = null;
                for (int j = 0; j < trackGroupArray.length; j++) {
                    TrackGroup trackGroup = trackGroupArray.get(j);
                    for (int k = 0; k < trackGroup.length; k++) {
                        Format trackFormat = trackGroup.getFormat(k);
                        Log.d(TAG, "[exoplayer] applyTrackSelection trackFormat: " + trackFormat.language + " selected: " + text);
                        // A language matches exactly or after the library's normalization, and the
                        // first match wins. A track with a null language never matches. Track info
                        // not mapped yet throws, and the catch then leaves the selection unchanged.
                        if (trackFormat.language != null && (trackFormat.language.equals(text) || trackFormat.language.equals(com.google.android.exoplayer2.util.Util.normalizeLanguageCode(text)))) {
                            trackSelectionOverride = new DefaultTrackSelector.SelectionOverride(j, k);
                            break;
                        }
                    }
                    if (trackSelectionOverride != null) {
                        break;
                    }
                }
                DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
                // With overrideEnable false, the current flag read above is written back
                // unchanged.
                parametersBuilder.setRendererDisabled(mappedIndex, overrideEnable ? enable : rendererDisabled);
                if (trackSelectionOverride != null) {
                    parametersBuilder.setSelectionOverride(mappedIndex, trackGroupArray, trackSelectionOverride);
                } else {
                    // With no match, the selector falls back to its preferred-language parameters
                    // for this renderer.
                    parametersBuilder.clearSelectionOverrides(mappedIndex);
                }
                trackSelector.setParameters(parametersBuilder);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Of the NexStreaming and STB controllers only the first one set is hidden. The time-shift
     * controller is always hidden when set. disableController, enableController and
     * toggleControllerPlayPause follow the same pattern.
     */
    private void hideController() {
        if (playerController != null) {
            playerController.hide();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.hide();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.hide();
        }

    }

    public void disableController() {
        if (playerController != null) {
            playerController.disableUI();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.disableUI();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.disableUI();
        }

    }
    public void enableController() {
        if (playerController != null) {
            playerController.enableUI();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.enableUI();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.enableUI();
        }

    }


    private void toggleControllerPlayPause() {
        if (playerController != null) {
            playerController.updatePausePlay();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.updatePausePlay();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.updatePausePlay();
        }
    }

    /**
     * The player is released before it is detached from the view. The overlay views are then
     * cleared, and so is every pending callback on the shared static mHandler. The field is nulled
     * so that playVideo rebuilds the player.
     */
    private void releasePlayer(boolean reset) {
        Log.d(TAG, "releasePlayer");
        if (player != null) {
            Log.d(TAG, "releasePlayer player.release");
            player.release();
            if (playerView!=null) {
                playerView.setPlayer(null);
            }
            player = null;
        }

        try {
            if (playerView!=null) {
                playerView.getOverlayFrameLayout().removeAllViews();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Detaches the provider from this wrapper and drops it. The next online initializePlayer
     * creates a new one.
     */
    public void releaseDrmSessionManagerProvider() {
        if (mCustomDrmSessionManagerProvider!=null) {
            mCustomDrmSessionManagerProvider.setPlayer(null);
            mCustomDrmSessionManagerProvider = null;
        }
    }

    private CustomDrmSessionManagerProvider mCustomDrmSessionManagerProvider;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged playbackState:" + playbackState + " isAdPlaying" + isAdPlaying() + " playWhenReady:" + playWhenReady);
    }

    /**
     * Logs only SCTE-35 splice commands, by class name. Other metadata entries are ignored.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        Log.d(TAG, "onMetadata [");

        printMetadata(metadata, "  ");
        Log.d(TAG, "]");
    }

    private void printMetadata(Metadata metadata, String prefix) {
        for (int groupIndex = 0; groupIndex < metadata.length(); groupIndex++) {
            Metadata.Entry entry = metadata.get(groupIndex);
            if (entry instanceof SpliceCommand) {
                String command =
                        String.format("SCTE-35 splice command: type=%s.", entry.getClass().getSimpleName());
                Log.d(TAG, prefix + command);
            }
        }
    }

    public void setAdPlayerControl(AdPlayerControl adPlayerControl) {
        this.adPlayerControl = adPlayerControl;
    }

    public int getPlayerState() {
        return playerState;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        pause();
    }

    @Override
    public void onConfigurationChanged() {
        hideController();
    }

    /**
     * Called from onPositionDiscontinuity for seek discontinuities. The play and pause UI is
     * refreshed for every seek. Completion is reported only when a device ID is known or no
     * device-ID server is set, the same condition playVideo uses for its start seek.
     */
    public void onSeekProcessed() {
        Log.w(TAG, "onSeekProcessed");
        toggleControllerPlayPause();
        if (authDeviceId != null || TextUtils.isEmpty(deviceIdServer)) {
            dragCurrentPosition = -1;
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onSeekComplete(this);
            }
            // A seek-locked STB controller keeps its drag state; otherwise the drag is cleared.
            if (stbPlayerUIController != null && !stbPlayerUIController.mSeekLock) {
                stbPlayerUIController.mDragging = false;
                stbPlayerUIController.mSeekTime = 0;
            }
        }
    }

    /**
     * Reports the error to the listener with the ad position parsed from the current media ID,
     * then marks the state as ERROR and releases the wake lock. YouboraManager sees the error only
     * while it is monitoring and the player is on content or in VOD mode.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.d(TAG, "[exoplayer] onPlayerError error:" + error+" errorCode:"+error.errorCode+"errorCodeName: "+ error.getErrorCodeName());
        int adPosition = -1;
        if (player != null && player.getCurrentMediaItem()!=null && player.getCurrentMediaItem().mediaId!=null && player.getCurrentMediaItem().mediaId.contains("Ads")){
            // A media ID of "Ads-3-MAI" gives adPosition 3. Content items, and ads without a
            // position such as "Ads-GAM", leave it at -1.
            String split[] = player.getCurrentMediaItem().mediaId.split("-");
            if (split!=null && split.length>1 && TextUtils.isDigitsOnly(split[1])){
                adPosition = Integer.parseInt(split[1]);
            }
        }
        YouboraManager youboraManager = YouboraManager.getInstance(context);
        if (youboraManager.getVideoState() != YouboraManager.VideoState.IDLE && (!isAdPlaying() || playMode == VideoPlayerFactory.PlayMode.VOD)) {
            youboraManager.errorHandler(error);
        }

        int errorCode = error.errorCode;
        try {
            // Prefixes the code with "100": 2001 becomes 1002001. A code whose digits do not
            // parse, such as -5 giving "100-5", keeps the raw code.
            errorCode = Integer.parseInt(100 + "" + error.errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videostate = VideoState.ERROR;
        if (mOnMediaPlayerListener != null) {
            // Errors whose message mentions a crypto exception are reported with code 99 instead
            // of the prefixed code.
            if (error.getMessage().toLowerCase().contains("cryptoexception".toLowerCase())) {
                mOnMediaPlayerListener.onError(this, 0, adPosition, 99);
            } else {
                mOnMediaPlayerListener.onError(this, 0, adPosition, errorCode);
            }
        }
        stayAwake(false);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPositionInfo,
                                        int reason) {
        Log.d(TAG, "onPositionDiscontinuity oldMediaItemIndex:" + (oldPosition!=null?oldPosition.mediaItemIndex:"") + " oldPositionMs:" + (oldPosition!=null?oldPosition.positionMs:"") + " newMediaItemIndex:" + (newPositionInfo!=null?newPositionInfo.mediaItemIndex:"") + " newPositionMs:" + (newPositionInfo!=null?newPositionInfo.positionMs:"") + " reason:" + reason);
        // Seeks go to onSeekProcessed. Automatic transitions and other reasons are forwarded to
        // the listener unchanged.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            onSeekProcessed();
        } else {
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onPositionDiscontinuity(oldPosition, newPositionInfo,reason);
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.d(TAG, "onTimelineChanged timeline:" + timeline+" reason:"+reason);
        // Only live playback parses ad breaks. Each timeline change recomputes the full list and
        // pushes it to LiveAdSingleton.
        if(playMode != VideoPlayerFactory.PlayMode.LIVE){
            return;
        }
        LogUtils.setVerbosity(LogUtils.Verbosity.DEBUG);
        ArrayList<LiveAdBreakLib.LiveAdBreak> liveAdBreaks = getLiveAdBreaks();
        LiveAdSingleton.getInstance().updateAdBreak(liveAdBreaks);
    }

    /**
     * Rebuilds the live ad break list from the current timeline and also stores it in
     * mLiveAdBreaks. DASH events are converted here, while HLS date-range tags go to HlsScteParse.
     * With no player, the cleared mLiveAdBreaks itself is returned.
     */
    public ArrayList<LiveAdBreakLib.LiveAdBreak> getLiveAdBreaks(){
        ArrayList<LiveAdBreakLib.LiveAdBreak> ret = new ArrayList<>();
        mLiveAdBreaks.clear();
        if (player == null) return mLiveAdBreaks;
        Timeline currentTimeline = player.getCurrentTimeline();
        // 遍歷時間軸尋找 Ad 時間戳
        if (currentTimeline != null &&currentTimeline.getWindowCount() > 0) {
            // A later DASH or HLS window adds to the list or replaces it, so the last HLS window
            // parsed decides the final list.
            for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
                Timeline.Window window = new Timeline.Window();
                if (currentTimeline.getWindow(i, window).manifest!= null && currentTimeline.getWindow(i, window).manifest instanceof DashManifest) {            // 遍歷所有 Period，取得 EventStream
                    DashManifest manifest = (DashManifest) currentTimeline.getWindow(i, window).manifest;
                    if (manifest != null) {
                        for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
                            Period period = manifest.getPeriod(periodIndex);
                            if (period != null) {
                                long startTime = 0;
                                long endTime = 0;

                                // Every event in a period gets the same start: the period offset
                                // plus the manifest's availability start. 1000000 + 30000 gives
                                // 1030000.
                                startTime = period.startMs + manifest.availabilityStartTimeMs;

                                // When the period duration is known, every event ends with its
                                // period. For example, 1030000 + 60000 ends at 1090000.
                                long duration  = manifest.getPeriodDurationMs(periodIndex);
                                for (EventStream eventStream : period.eventStreams) {
                                    for (int eventIndex = 0; eventIndex < eventStream.events.length; eventIndex++) {
                                        EventMessage eventMessage = eventStream.events[eventIndex];
                                        long presentationTimeUs = eventStream.presentationTimesUs[eventIndex];
                                        boolean scte35out = true;
                                        long eventDuration = duration;
                                        // An unknown period duration is replaced by each event's
                                        // own duration, and the break then gets null as its last
                                        // argument.
                                        if(eventDuration<=0){
                                            eventDuration = eventMessage.durationMs;
                                            scte35out = false;
                                        }
                                        endTime = startTime + eventDuration;
                                        String scte35Hex = null;

                                        // Each match's Base64 payload is decoded and written as
                                        // uppercase hex with a 0x prefix. When several matches
                                        // occur, the last one is kept. An event without the tag
                                        // keeps a null hex string.
                                        Pattern p = Pattern.compile("<scte35:Binary>([\\s\\S]*)</scte35:Binary>");
                                        Matcher m = p.matcher(new String(eventMessage.messageData));
                                        while (m.find()) {
                                            // 取得匹配到的字串
                                            String matchedString = m.group(1);

                                            // Base64解码
                                            byte[] decodedBytes = Base64.decode(matchedString, Base64.DEFAULT);

                                            StringBuilder hexStringBuilder = new StringBuilder();
                                            for (byte byteChar : decodedBytes) {
                                                // Masking with 0xFF stops sign extension, so the
                                                // byte -4 becomes 252 and is written as "FC".
                                                hexStringBuilder.append(String.format("%02X", byteChar & 0xFF));
                                            }

                                            scte35Hex = "0x" + hexStringBuilder.toString();
                                        }
                                        LiveAdBreakLib.LiveAdBreak liveAdBreak;
                                        // The event ID becomes the break ID. The hex is passed as
                                        // the fourth argument always, and as the fifth only when
                                        // the period duration was known.
                                        liveAdBreak = new LiveAdBreakLib.LiveAdBreak(new Date(startTime),new Date(endTime),""+eventMessage.id,scte35Hex,scte35out?scte35Hex:null);
                                        ret.add(liveAdBreak);
                                        mLiveAdBreaks.add(liveAdBreak);
                                    }
                                }
                            }
                        }
                    }
                } else if (Util.isClassExist("com.google.android.exoplayer2.source.hls.HlsManifest") && (currentTimeline.getWindow(i, window).manifest != null && currentTimeline.getWindow(i, window).manifest instanceof HlsManifest)) {                    // HLS 類型的 scte35 解析
                    HlsManifest manifest = (HlsManifest) currentTimeline.getWindow(i, window).manifest;
                    // Date-range tags from the media playlist come first and those from the
                    // multivariant playlist after, one per line, in the text given to
                    // HlsScteParse.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (manifest != null) {
                        if (manifest.mediaPlaylist != null) {
                            for (String tag : manifest.mediaPlaylist.tags) {
                                Log.d(TAG, "mediaPlaylist tag:" + tag);
                                if (tag.startsWith("#EXT-X-DATERANGE")) {
                                    stringBuffer.append(tag);
                                    stringBuffer.append(System.getProperty("line.separator"));
                                }
                            }
                        }
                        if (manifest.multivariantPlaylist != null) {
                            for (String tag : manifest.multivariantPlaylist.tags) {
                                Log.d(TAG, "masterPlaylist tag:" + tag);
                                if (tag.startsWith("#EXT-X-DATERANGE")) {
                                    stringBuffer.append(tag);
                                    stringBuffer.append(System.getProperty("line.separator"));
                                }
                            }
                        }
                        Log.d(TAG, "daterange:" + stringBuffer);
                        // The parsed list replaces both the return value and mLiveAdBreaks, which
                        // now refer to the same list.
                        ArrayList<LiveAdBreakLib.LiveAdBreak> liveAdBreaks = (ArrayList<LiveAdBreakLib.LiveAdBreak>) HlsScteParse.parse(stringBuffer.toString());
                        ret = liveAdBreaks;
                        mLiveAdBreaks = ret;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Compares the current program time with the breaks in list order, which assumes they are
     * sorted by start. The result is true only strictly inside a break, and false as soon as the
     * time falls between a past break and the next one, or before the first. Any exception gives
     * false.
     */
    public boolean isInDTTAd() {

        long offset = getCurrentDateTime();
        try {
            if (mLiveAdBreaks != null && mLiveAdBreaks.size() > 0) {
                int i = 0;
                boolean isEndAdPositon = false;
                for (int periodIndex = 0; periodIndex < mLiveAdBreaks.size(); periodIndex++) {
                    LiveAdBreakLib.LiveAdBreak period = mLiveAdBreaks.get(periodIndex);
                    // With breaks 100–200 and 300–400, a time of 350 returns true at the second
                    // break. A time of 250 passes the first break and then returns false at the
                    // second, below 300.
                    if(offset > period.getStartProgramDate().getTime() && offset < period.getEndProgramDate().getTime()){
                        return true;
                    }else if(isEndAdPositon && offset < period.getStartProgramDate().getTime()){
                        return false;
                    }
                    // Both bounds are strict. A time of exactly 200 neither counts as inside the
                    // first break nor marks it as past, so the loop runs to the end and returns
                    // false.
                    if(offset > period.getStartProgramDate().getTime() && offset > period.getEndProgramDate().getTime()){
                        isEndAdPositon = true;
                    }else if(i==0 && offset< period.getStartProgramDate().getTime()){
                        // A time before the first break's start returns false at once.
                        return false;
                    }
                    i++;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks only at the last break, and only when it has a SCTE-35 in value and the program time
     * is positive. Any other case returns false.
     */
    public boolean isProgrammeComing() {
        long offset = getProgramTime();
        try {
            if (mLiveAdBreaks != null && mLiveAdBreaks.size() > 0) {
                LiveAdBreakLib.LiveAdBreak liveAdBreak = mLiveAdBreaks.get(mLiveAdBreaks.size()-1);
                if (liveAdBreak!=null && liveAdBreak.getScte35In()!=null
                        && offset>0) {
                    // The offset is the time elapsed since the last break ended. With a buffer
                    // time of 30000, 10000 ms after the end gives false, and 40000 ms after, or
                    // any time before the end, gives true.
                    offset = offset-liveAdBreak.getEndProgramDate().getTime();
                    Log.d(TAG,"offsetTime:"+offset);
                    Log.d(TAG,"LIVE_NEED_BUFFER_TIME:"+TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME);
                    return offset<=0 || offset>=TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Records the state for getPlayerState and onPlayWhenReadyChanged, then turns it into listener
     * and controller calls. STATE_READY also ends any drag or seek.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.d(TAG, "onPlaybackStateChanged playbackState:" + playbackState + " isAdPlaying" + isAdPlaying()+" playWhenReady:"+playWhenReady + " isPreparing:" + isPreparing);
        playerState = playbackState;

        switch (playbackState) {
            // The end of the whole playlist: completion is reported, the controls are hidden and
            // any open seek is closed.
            case Player.STATE_ENDED:
                videostate = VideoState.PLAYBACK_COMPLETED;

                if (mOnMediaPlayerListener != null){
                    mOnMediaPlayerListener.onCompletion(this);
                }
                hideController();
                if (mOnMediaPlayerListener != null) {
                    mOnMediaPlayerListener.onSeekComplete(this);
                }

                break;
            case Player.STATE_IDLE:

                hideController();
                if (mOnMediaPlayerListener != null) {
                    mOnMediaPlayerListener.onSeekComplete(this);
                }
                break;
            case Player.STATE_BUFFERING:
                // Buffering after preparation is reported as a seek start. STATE_READY later
                // reports the matching onSeekComplete.
                if (mOnMediaPlayerListener != null && !isPreparing) {
                    mOnMediaPlayerListener.onSeekStart(this);
                }
                break;
            case Player.STATE_READY:
                // Reads the field set by resume, pause, stop and setAutoPlay, not the player's own
                // flag.
                if (playWhenReady && mOnMediaPlayerListener != null) {
                    mOnMediaPlayerListener.onVideoStart();
                }

                if (isPreparing && !isAdPlaying()) {
                    // On the first content READY, no chosen language or one that differs from the
                    // selected track is reconciled. Live switches to the first available audio
                    // track: "fr" chosen, "en" playing and tracks [en, fr] give
                    // setAudioLanguage("en"). VOD adopts the playing track's language.
                    if (audioLanguage == null || (!TextUtils.isEmpty(audioLanguage) && currentAudioFormat != null && !audioLanguage.equals(currentAudioFormat.language))) {
                        if (playMode == VideoPlayerFactory.PlayMode.LIVE) {
                            if (availableAudioTracks != null) {
                                for (Format format : availableAudioTracks) {
                                    if (format != null) {
                                        Log.d(TAG, "availableAudioTracks:" + format.language);
                                        setAudioLanguage(format.language);
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (currentAudioFormat != null) {
                                audioLanguage = currentAudioFormat.language;
                            }
                        }
                    }
                    if (mOnMediaPlayerListener != null) {
                        mOnMediaPlayerListener.onPrepared(this);
                    }
                    // Controllers are attached again before they are hidden. Clearing isPreparing
                    // makes onPrepared fire once per playVideo.
                    initializeInternalComponents();
                    hideController();

                    isPreparing = false;
                } else if (isAdPlaying()) {
                    // An ad item that becomes ready always plays, with the controls hidden.
                    hideController();
                    player.setPlayWhenReady(true);
                }

                if (stbPlayerUIController != null) {
                    if (!stbPlayerUIController.mSeekLock) {
                        stbPlayerUIController.mDragging = false;
                        stbPlayerUIController.mSeekTime = 0;
                    }
                }
                if (playerController != null) {
                    playerController.updatePausePlay();
                } else if (stbPlayerUIController != null) {
                    stbPlayerUIController.updatePausePlay();
                }
                // Every READY ends any drag and closes a pending seek for the time-shift
                // controller and the listener.
                dragCurrentPosition = -1;
                if (timeShiftPlayerUIController != null) {
                    timeShiftPlayerUIController.seekComplete();
                }
                if (mOnMediaPlayerListener != null) {
                    mOnMediaPlayerListener.onSeekComplete(this);
                }
                break;
        }
    }

    /**
     * With pauseAtEndOfMediaItems set, each finished item pauses with this reason. It is reported
     * as a completion unless the player is already ENDED, which onPlaybackStateChanged reports
     * itself, so the end of the playlist is not reported twice.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.d(TAG, "onPlayWhenReadyChanged playWhenReady:" + playWhenReady + " reason: " + reason + " playerState:" + playerState);

        if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
                && playerState != Player.STATE_ENDED) {
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onCompletion(this);
            }
        }
    }

    /**
     * Rebuilds the three track lists from supported tracks and records the selected audio and text
     * formats, reporting their languages to YouboraManager. When no text track is selected,
     * currentSubtitleFormat keeps its previous value.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        ArrayList<Format> videoTracks = new ArrayList<>();
        ArrayList<Format> audioTracks = new ArrayList<>();
        ArrayList<Format> subTitleTracks = new ArrayList<>();
        for(Tracks.Group group : tracks.getGroups()){
            int type = group.getType();
            boolean selected = group.isSelected();
            boolean supported = group.isSupported();
            for (int j = 0;j<group.length;j++){
                boolean trackSupported = group.isTrackSupported(j);
                boolean trackSelected = group.isTrackSelected(j);
                Format format = group.getTrackFormat(j);
                if (trackSelected){
                    if (type ==C.TRACK_TYPE_TEXT) {
                            currentSubtitleFormat = format;
                            if (currentSubtitleFormat!=null && !TextUtils.isEmpty(currentSubtitleFormat.language)) {
                                YouboraManager youboraManager = YouboraManager.getInstance(context);
                                youboraManager.updateSubtitleLanguage(currentSubtitleFormat.language);
                            }
                    }else if (type ==C.TRACK_TYPE_AUDIO) {
                        currentAudioFormat = format;
                        if (currentAudioFormat!=null && !TextUtils.isEmpty(currentAudioFormat.language)) {
                            YouboraManager youboraManager = YouboraManager.getInstance(context);
                            youboraManager.updateAudioLanguage(currentAudioFormat.language);
                        }
                    }
                }
                if (trackSupported && type == C.TRACK_TYPE_VIDEO) {
                    videoTracks.add(format);
                }else if (trackSupported && type == C.TRACK_TYPE_AUDIO) {
                    audioTracks.add(format);
                }else if (trackSupported && type == C.TRACK_TYPE_TEXT) {
                    subTitleTracks.add(format);
                }
            }
        }
        // Each list is replaced, not cleared, so a list handed out earlier keeps its contents.
        availableVideoTracks = videoTracks;
        availableAudioTracks = audioTracks;
        availableSubtitleTracks = subTitleTracks;
    }

    /**
     * True for ads inserted by the library through the AdsConfiguration, or for playlist items
     * whose media ID contains "Ads", as queued by preloadAd.
     */
    @Override
    public boolean isAdPlaying() {
        if (player == null) {
            return false;
        }
        boolean isPlayingAd = player.isPlayingAd();
        boolean playContentAdInfo = false;
        if (player.getCurrentMediaItem()!=null && player.getCurrentMediaItem().mediaId.contains("Ads")) {
            playContentAdInfo = true;
        }
        boolean isMediaItemAds = playContentAdInfo;
        return isPlayingAd || isMediaItemAds;
    }

    /**
     * The mode is a PlayerView resize mode. With no view, it is neither applied nor stored.
     */
    public void setPlayerOutputPosition(int mode) {
        if(playerView!=null) {
            Log.d(TAG, "setPlayerOutputPosition: " + mode);
            mScaleMode = mode;
            playerView.setResizeMode(mode);
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Log.d(TAG,"onMediaItemTransition:"+mediaItem+" reason:"+reason);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if(videoSize!=null) {
            Log.d(TAG, "onVideoSizeChanged width:" + videoSize.width + " height:" + videoSize.height);
        }
    }

    /**
     * Computes the offsets that centre the video surface in the view and hands them out on the
     * shared handler. A 1920×1080 view with a 1440×1080 surface gives a width offset of 240 and a
     * height offset of 0. The listener is called directly, not through the handler.
     */
    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Log.d(TAG, "onSurfaceSizeChanged width:" + width + " height:" + height);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(playerView!=null){
                    int heightPadding = (playerView.getHeight()-height)/2;
                    int widthPadding = (playerView.getWidth()-width)/2;

                    // The two managers get offsets clamped to 0 or more. The interactive
                    // controllers below get the raw values, which are negative when the surface is
                    // larger than the view.
                    TVBAdManager.getInstance(context).setOutputPos(widthPadding>0?widthPadding:0,heightPadding>0?heightPadding:0,width,height);
                    TVBKeyUpManager.getInstance(context).setOutputPos(widthPadding>0?widthPadding:0,heightPadding>0?heightPadding:0,width,height);
                    if (interactiveLiveUIController!=null) {
                        interactiveLiveUIController.setOutputPos(widthPadding,heightPadding,width,height);
                    }

                    if (interactiveVodUIController!=null) {
                        interactiveVodUIController.onSurfaceSizeChanged(widthPadding,heightPadding,width,height);
                    }

                }
            }
        });

        if (mOnMediaPlayerListener!=null){
            mOnMediaPlayerListener.onSizeChanged();
        }
    }

    public void setInteractiveLiveController(InteractiveLiveUIController interactiveLiveUIController) {
        this.interactiveLiveUIController = interactiveLiveUIController;
    }

    /**
     * The base class hears the requested volume. The player gets 0 while muted, whatever value was
     * passed.
     */
    @Override
    public void setVolume(float volume) {
        super.setVolume(volume);
        Log.d(TAG, "setVolume: " + volume);
        if (player != null) {
            player.setVolume(isMute ? 0 : volume);
        }
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    /**
     * Unmuting sets the volume to 1.0, not to the level in use before the mute.
     */
    @Override
    public void setMute(boolean mute) {
        isMute = mute;
        if(isMute){
            setVolume(0.0f);
        }else{
            setVolume(1.0f);
        }
    }

    public void isPlayedPreRoll(boolean playedPreRoll) {
        isPlayedPreRoll = playedPreRoll;
    }

    public void adsSkip() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void start(boolean isAds) {

    }

    @Override
    public void setSoftWare(boolean isUseSoftware) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setUserToken(String userToken) {

    }

    /**
     * Read only when initializePlayer builds the track selector parameters, so it takes effect on
     * the next build.
     */
    public void setAudioOnly(boolean isAudioOnly){
        this.isAudioOnly = isAudioOnly;
    }

    @Override
    public void setStoreFrontType(String name){

    }

}
