/*
 * Manages offline video downloads on top of a download library. A lazily created singleton binds
 * to the library's service and keeps a cached list of offline playback entries, refreshed on a
 * background thread. It turns library status codes and stored progress into a DownloadStatus per
 * video ID. Once the service connects, a listener relays start, progress, error and completion
 * events as local broadcasts and tracking events, and on completion reports a matching pending
 * Data record to the account backend. Per-video progress and a list of Data records are kept in
 * app preferences as JSON, and Data objects are also stored with Gson in each entry's extra field.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.app.AppConstant;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponsePurchased;
import com.ixletor.tvbmytv.feature.user.ResponseUserPayPerDownloadList;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.ResponseDownloadLog;
import com.ixletor.tvbmytv.model.VideoPath;
import com.ixletor.tvbmytv.model.server.PreDownloadParam;
import com.ixletor.tvbmytv.network.TVBServerTaskListener;
import com.ixletor.tvbmytv.redsobase.util.network.ServerTaskManager;
import com.ixletor.tvbmytv.service.VideoDownloadListenser;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.DownloadError;
import com.cydara.nexdownload.callbacks.ServiceCallback;
import com.cydara.nexdownload.client.DownloadListener;
import com.cydara.nexdownload.client.DownloadManager;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.util.ExoUtil;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.boss.BossUserAccount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDownloadManager {

    /**
     * Mode strings held in Data.mode; within this class only the two monthly modes change
     * behaviour, through Data.getSubscriptionId.
     */
    public static final String MODE_PURCHASE_ALL = "MODE_PURCHASE_ALL";
    public static final String MODE_PURCHASE_PER_DOWNLOAD = "MODE_PURCHASE_PER_DOWNLOAD";
    public static final String MODE_DOWNLOAD = "MODE_DOWNLOAD";
    public static final String MODE_START_PURCHASE = "MODE_START_PURCHASE";
    public static final String MODE_PER_DOWNLOAD_PURCHASED = "MODE_PER_DOWNLOAD_PURCHASED";
    public static final String MODE_DOWNLOAD_MONTHLY = "MODE_DOWNLOAD_MONTHLY";
    public static final String MODE_PURCHASE_MONTHLY = "MODE_PURCHASE_MONTHLY";
    private static final String PREF_DOWNLOAD_PROGRESS = "PREF_DOWNLOAD_PROGRESS";
    /**
     * Video IDs added once each by addDownloadingList; the list is static, so it is shared across
     * the whole process.
     */
    private static final List<String> startingDownloadList = new ArrayList<>();
    static String TAG = "VideoDownloadManager";

    static String DOWNLOAD_RECORD = "DOWNLOAD_RECORD";
    private static VideoDownloadManager instance;
    private static ResponseUserPayPerDownloadList responseUserMonthlyDownloadList;
    private static ResponseUserPayPerDownloadList responseUserPayPerDownloadList;
    /**
     * Starts as an empty list, so callers see no entries until the first background scan in
     * updateDownloadList replaces it.
     */
    private static ArrayList<NxbOfflinePlaybackInfo> offlinePlaybackInfos = new ArrayList<>();
    /**
     * Maps video ID to a stored percentage; the mere presence of a key makes getStatusByVideoId
     * report PROGRESS, whatever the value.
     */
    private static HashMap<String, Integer> downloadProgress = new HashMap<>();
    private static List<VideoDownloadManager.Data> downloadRecord = new ArrayList<>();
    public VideoDownloadManager.Data pendingData;
    /**
     * Data records waiting for completion; onDownloadComplete looks one up by video ID, logs it to
     * the backend and then removes it, so each record is logged at most once.
     */
    private final Set<VideoDownloadManager.Data> pendingCompleteDataSet = new HashSet<>();
    private VideoDownloadManager.Data currentData;
    /**
     * Cleared by the first removeDeprecatedVideo run, so the cleanup happens only once per
     * instance.
     */
    private boolean isFirstLoad = true;
    private boolean isCharging = false;

    public VideoDownloadManager() {
        init();
    }

    /**
     * Creating the instance runs init first (receiver, service binding, saved progress), then sets
     * the device ID server URL, and only then loads the saved download record, so the record is in
     * place before the instance is handed out.
     */
    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
            DownloadManager.getInstance().setDeviceIdServerUrl(AppConstant.WideWine_DOMAIN + "/dvserial_m?contentid=test");

            instance.loadDownloadRecord();
        }
        return instance;
    }

    /**
     * Parses the entry's extra JSON back into a Data record and returns its programme video; a
     * missing extra or a parse error gives null.
     */
    public static ProgrammeVideo getProgrammeVideoByNxbOfflinePlaybackInfo(NxbOfflinePlaybackInfo info) {
        if (info.getExtra() != null) {
            try {
                VideoDownloadManager.Data downloadData = new Gson().fromJson(info.getExtra(), new TypeToken<VideoDownloadManager.Data>() {
                }.getType());
                return downloadData.programmeVideo;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same parse as above but returns the whole Data record, or null when the extra is absent or
     * cannot be parsed.
     */
    public static VideoDownloadManager.Data getExtraDataByNxbOfflinePlaybackInfo(NxbOfflinePlaybackInfo info) {
        if (info.getExtra() != null) {
            try {
                return new Gson().fromJson(info.getExtra(), new TypeToken<VideoDownloadManager.Data>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Unlike the two methods above, this one also accepts a null info and returns null for it.
     */
    public static ProgrammeItem getProgrammeItemByNxbOfflinePlaybackInfo(NxbOfflinePlaybackInfo info) {
        if (info != null && info.getExtra() != null) {
            try {
                VideoDownloadManager.Data downloadData = new Gson().fromJson(info.getExtra(), new TypeToken<VideoDownloadManager.Data>() {
                }.getType());
                return downloadData.programmeItem;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Always returns null, so the tracking calls in the download listener always send a null video
     * stage.
     */
    public static VideoPath getVideoPathByNxbOfflinePlaybackInfo(NxbOfflinePlaybackInfo info) {
        return null;
    }

    public void setPayPerDownloadList(ResponseUserPayPerDownloadList responseUserPayPerDownloadList) {
        VideoDownloadManager.responseUserPayPerDownloadList = responseUserPayPerDownloadList;
    }

    public void setMonthlyDownloadList(ResponseUserPayPerDownloadList responseUserMonthlyDownloadList) {
        VideoDownloadManager.responseUserMonthlyDownloadList = responseUserMonthlyDownloadList;
    }

    public void registerBatteryReceiver(Context context) {

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is told the current
        // charging state right after registering, not only at the next change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ContextCompat.registerReceiver(context, batteryReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void unRegisterBatteryReceiver(Context context) {
        context.unregisterReceiver(batteryReceiver);
    }

    /**
     * Created and registered once, in init, against the application context.
     */
    VideoDownloadManager.BatteryReceiver batteryReceiver;

    private void init() {

        Log.e("DownloadManager", "DownloadManager init");
        // The null check keeps a second init call on this instance from registering the receiver
        // twice.
        if (batteryReceiver == null) {
            batteryReceiver = new VideoDownloadManager.BatteryReceiver();
            registerBatteryReceiver(App.me);
        }
        // Listing downloads and attaching the listener wait for onServiceConnected, because both
        // talk to the bound download service.
        DownloadManager.getInstance().bindService(App.me, new ServiceCallback() {
            @Override
            public void onServiceDisconnected() {
                Log.e("DownloadManager", "DownloadManager onServiceDisconnected");
            }

            @Override
            public void onServiceConnected() {
                Log.e("DownloadManager", "DownloadManager onServiceConnected");
                updateDownloadList();
                setDownloadListener();
            }
        });

        // Gson returns null for a missing pref, in which case the empty map from the field
        // initialiser stays in use.
        HashMap<String, Integer> downloadProgressHashMap = new Gson().fromJson(App.me.getPref(PREF_DOWNLOAD_PROGRESS), new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        if (downloadProgressHashMap != null)
            downloadProgress = downloadProgressHashMap;

    }

    /**
     * Matches vmx and mps case-insensitively and the two CENC constants exactly, mapping both to
     * wv; null or any other value falls back to plain.
     */
    private String getDRMType(String drm) {
        if (drm == null) {
            return "plain";
        } else if (drm.equalsIgnoreCase("vmx")) {
            return "vmx";
        } else if (drm.equalsIgnoreCase("mps")) {
            return "mps";
        } else if (drm.equals(VideoPath.DRM_CENC) || drm.equals(VideoPath.DRM_CENC_M)) {
            return "wv";
        } else {
            return "plain";
        }
    }


    /**
     * Only the exact remote string "1" enables it; a missing value or "true" gives false.
     */
    public boolean isEnableSmartDownloadPurchase() {
        String from = SniperManager.getAppString("enable_purchase_smartdownload");
        return "1".equals(from);
    }

    /**
     * Builds a path-style request: source ID, current time in milliseconds, JSON format, then a
     * URL-encoded register ID chosen by tablet or mobile, the customer stage (empty when there is
     * no account) and the app ID. The auth token goes in a header and the body params are empty.
     */
    private void getProgrammeVideoPath(final String source, final TVBServerTaskListener listener) {
        String startTime = "" + new Date().getTime();
        BossUserAccount boss = UserAccountHelper.Companion.getCurrentBossAccount();
        String url = ServerLink.GET_PROGRAMME_VIDEO_PATH_DOWNLOAD_V4 +
                "/type/video" +
                "/id/" + source +
                "/device_type/WEB_ANDROID" +
                "/app/mytv5" +
                "/time/" + startTime +
                "/format/json" +
                "?register_id=" + URLEncoder.encode(VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE)) +
                "&user_type=" + (boss != null ? BossUserAccountExtensionKt.getCustomerStage(boss) : "") +
                "&device_id=" + App.getAppId();

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", App.getToken());
        new ServerTaskManager().startTask(url, params, header, listener);
    }

    /**
     * The callback receives the response body only when the call succeeded and returned a body; an
     * HTTP error, an empty body or a network failure all give null.
     */
    public void getPurchased(final String videoId, final PurchasedCallback callback) {
        Repository.getBossInstance().checkPayPerDownloadStatus(
                "YOUR_BOSS_API_KEY",
                App.getToken(),
                videoId
        ).enqueue(new Callback<ResponsePurchased>() {
            @Override
            public void onResponse(Call<ResponsePurchased> call, Response<ResponsePurchased> response) {
                if (response != null && response.body() != null && response.isSuccessful()) {
                    callback.onPurchaseResult(response.body());

                } else {
                    callback.onPurchaseResult(null);
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchased> call, Throwable t) {
                callback.onPurchaseResult(null);
            }
        });
    }

    /**
     * Linear scan of the pending set; returns the first record whose video ID matches, or null.
     */
    private VideoDownloadManager.Data getDataByVideoId(String videoId) {
        for (VideoDownloadManager.Data data : pendingCompleteDataSet) {
            if (data.videoId.equals(videoId)) {
                return data;
            }
        }
        return null;
    }


    private void stopDownload(NxbInfo info) {
        // A Handler made with no arguments binds to the calling thread's Looper, so the stop runs
        // later on that thread's message loop, and the caller must be on a Looper thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().stopDownload(info);

            }
        });
    }

    /**
     * Starts an asynchronous refresh but returns the list stored by an earlier scan, so a download
     * that just changed may not show up until a later call.
     */
    public ArrayList<NxbOfflinePlaybackInfo> getDownloadList() {
        updateDownloadList();
        return offlinePlaybackInfos;
    }

    /**
     * The scan runs off the calling thread and replaces the shared list reference once it
     * finishes; the first finished scan also triggers the one-time cleanup.
     */
    public void updateDownloadList() {
        new Thread(() -> {
            offlinePlaybackInfos = DownloadManager.getInstance().getDownloadList(App.me);
            if (isFirstLoad) {
                removeDeprecatedVideo();
            }
        }).start();
    }


    private void removeDeprecatedVideo() {
        // The flag is cleared before the loop because getStatusByVideoId below triggers further
        // refreshes, and those must not start the cleanup again.
        isFirstLoad = false;
        if (offlinePlaybackInfos != null) {
            for (NxbOfflinePlaybackInfo info : offlinePlaybackInfos) {
                // Entries the library's download tracker reports as downloaded are kept; only the
                // others go on to the status check.
                if (ExoUtil.getDownloadTrack(App.me).isDownloaded(info.getUrl())) {
                    continue;
                }
                // Deletes an entry the service reports as COMPLETED even though its URL is not
                // tracked as downloaded.
                if (getStatusByVideoId(info.getVideoId()) == VideoDownloadManager.DownloadStatus.COMPLETED) {
                    removeDownload(info);
                }
            }
        }
    }

    /**
     * Each call triggers a refresh through getDownloadList and then searches the cached list;
     * entries with a null video ID are skipped.
     */
    public NxbOfflinePlaybackInfo getDownloadedInfoById(String videoId) {
        for (NxbOfflinePlaybackInfo info : getDownloadList()) {
            if (info.getVideoId() != null && info.getVideoId().equals(videoId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Checks in order: no entry gives NOT_STARTED, a stored progress value gives PROGRESS, and
     * otherwise the library's integer status is used as an enum ordinal, so a status of 3 maps to
     * COMPLETED.
     */
    public VideoDownloadManager.DownloadStatus getStatusByVideoId(String videoId) {
        NxbOfflinePlaybackInfo info = getDownloadedInfoById(videoId);
        if (info == null) {
            return VideoDownloadManager.DownloadStatus.NOT_STARTED;
        }
        if (downloadProgress.containsKey(videoId)) {
            return VideoDownloadManager.DownloadStatus.PROGRESS;
        }
        Log.e("startStatus", "startStatus" + Calendar.getInstance().getTimeInMillis());
        final int status = DownloadManager.getInstance().getDownloadStatus(info);
        Log.e("endStatus", "endStatus" + Calendar.getInstance().getTimeInMillis());
        return VideoDownloadManager.DownloadStatus.values()[status];
    }

    /**
     * Each update is written straight to preferences, so progress survives a restart and is
     * reloaded in init.
     */
    public void addDownloadProgress(String videoId, int progress) {
        downloadProgress.put(videoId, progress);
        saveDownloadProgress();
    }

    private void saveDownloadProgress() {
        App.me.savePref(PREF_DOWNLOAD_PROGRESS, new Gson().toJson(downloadProgress));
    }

    public void removeDownloadProgress(String videoId) {
        downloadProgress.remove(videoId);
        saveDownloadProgress();
    }

    /**
     * A stored progress value wins; otherwise the library entry's stored percent is used, and a
     * video with neither gives 0. The string round trip returns the same int that was stored.
     */
    public int getDownloadProgress(String videoId) {
        if (downloadProgress.containsKey(videoId)) {
            String progressamount = "" + String.valueOf(downloadProgress.get(videoId));
            return Integer.parseInt(progressamount);
        } else {
            if (getDownloadedInfoById(videoId) != null) {
                return (getDownloadedInfoById(videoId)).getStorePercent();
            }
        }
        return 0;
    }

    public void removeDownload(NxbOfflinePlaybackInfo info) {
        DownloadManager.getInstance().deleteDownload(App.me, info);
    }

    private void addDownloadingList(String videoId) {
        if (!startingDownloadList.contains(videoId)) {
            startingDownloadList.add(videoId);
        }
    }

    /**
     * Returns the entry only for COMPLETED downloads; every other status gives null.
     */
    public NxbOfflinePlaybackInfo getOfflinePlaybackInfo(String videoId) {
        if (getStatusByVideoId(videoId) == VideoDownloadManager.DownloadStatus.COMPLETED) {
            return getDownloadedInfoById(videoId);
        }
        return null;
    }



    /**
     * A missing or empty pref leaves the record list empty; otherwise the saved JSON replaces it
     * whole.
     */
    private void loadDownloadRecord() {
        String record = App.me.getPref(DOWNLOAD_RECORD);
        if (!TextUtils.isEmpty(record)) {
            downloadRecord = new Gson().fromJson(record, new TypeToken<ArrayList<VideoDownloadManager.Data>>() {
            }.getType());
        }
    }

    /**
     * Registered from onServiceConnected, so the listener is attached again on each reconnection
     * of the service.
     */
    private void setDownloadListener() {
        DownloadManager.getInstance().registerListener(new DownloadListener() {
            @Override
            public void onDownloadStart(NxbOfflinePlaybackInfo info, int progressRate) {
                Log.e("onDownloadStart", "DownloadManager onDownloadStart");

                VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART, info, progressRate);
                // Tracking fires only when both the reported rate and the stored percent are 0, so
                // a download that resumes partway does not log another start.
                if (progressRate == 0 && info.getStorePercent() == 0) {
                    VideoPath videoPath = VideoDownloadManager.getVideoPathByNxbOfflinePlaybackInfo(info);
                    TrackingManager.startTracking(App.me, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "smartdownload", "type",
                            "start", "videoID", info.getVideoId(), "videoStage", videoPath != null ? videoPath.video_stage : null));
                }
            }

            @Override
            public void onDownloadError(NxbOfflinePlaybackInfo info, int errorcode) {
                // Subtitle (TTML) and image failures are dropped here; only other error codes
                // reach the broadcast.
                if (errorcode == DownloadError.FAIL_DOWNLOAD_TTML_ERROR || errorcode == DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR) {
                    // do not sent error
                } else {
                    VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR, info, errorcode);
                }

            }

            @Override
            public void onDownloadProgress(NxbOfflinePlaybackInfo info, int progress, double speed) {
                Log.d("onDownloadProgress", "DownloadManager videoId: " + info.getVideoId() + ", progress: " + progress);
                VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS, info, progress);
            }

            @Override
            public void onDownloadComplete(NxbOfflinePlaybackInfo info, double size) {
                VideoPath videoPath = VideoDownloadManager.getVideoPathByNxbOfflinePlaybackInfo(info);
                TrackingManager.startTracking(App.me, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "smartdownload", "type",
                        "finish", "videoID", info.getVideoId(), "videoStage", videoPath != null ? videoPath.video_stage : null));
                VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE, info);

                // The tracking event and the broadcast go out for every completion, but backend
                // logging happens only when a pending Data record matches this video ID.
                VideoDownloadManager.Data data = getDataByVideoId(info.getVideoId());
                if (data == null) return;
                logDownload(data);
                pendingCompleteDataSet.remove(data);
            }
        });
    }

    /**
     * Falls back to 0 when no monthly download list has been set.
     */
    public int getMonthlyDownloadQuota() {
        return responseUserMonthlyDownloadList != null ? responseUserMonthlyDownloadList.getDownloadQuota() : 0;
    }

    /**
     * Logs without any video details. The remaining quota sent is the monthly quota minus one,
     * floored at zero: a quota of 5 sends 4, and a quota of 0 sends 0. The response is ignored.
     */
    public void logDownload() {
        Repository.getBossInstance().logDownload(
                "YOUR_BOSS_API_KEY",
                App.getToken(),
                UserSubscriptionManager.getMaxDownloadNumber(),
                Math.max(getMonthlyDownloadQuota() - 1, 0),
                App.getAppId(),
                false
        ).enqueue(new Callback<ResponseDownloadLog>() {
            @Override
            public void onResponse(Call<ResponseDownloadLog> call, Response<ResponseDownloadLog> response) {

            }

            @Override
            public void onFailure(Call<ResponseDownloadLog> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true when the response carries an errors map and the error handler runs without
     * throwing, showing the general download error text; a null response or no errors gives false.
     */
    public boolean isDownloadLogError(ResponseDownloadLog responseDownloadLog) {
        if (responseDownloadLog != null && responseDownloadLog.getErrors() != null) {
            try {
                HashMap h = responseDownloadLog.getErrors();
                if (h != null) {
                    String code = h.containsKey("code") ? h.get("code").toString() : "";
                    SubscriptionErrorManager.checkVideoPathByErrorCode(
                            "",
                            "",
                            App.me.getAppString(R.string.TXT_Download_General_Error)
                    );
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
        return false;
    }

    /**
     * A subscription ID of 0 picks the call without a subscription argument; otherwise the ID is
     * sent as well. videoId must be numeric text, since parseInt throws on anything else. On a
     * successful response the errors are checked and the subscription state is refreshed.
     */
    public void logDownload(VideoDownloadManager.Data data) {
        retrofit2.Callback<ResponseDownloadLog> callback = new retrofit2.Callback<ResponseDownloadLog>() {
            @Override
            public void onResponse(Call<ResponseDownloadLog> call, Response<ResponseDownloadLog> response) {
                if (response.isSuccessful()) {
                    isDownloadLogError(response.body());
                    UserSubscriptionManager.getSVODSubscription(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDownloadLog> call, Throwable t) {

            }
        };

        if (data.getSubscriptionId() == 0) {
            Repository.getBossInstance().logDownload(
                    "YOUR_BOSS_API_KEY",
                    App.getToken(),
                    UserSubscriptionManager.getMaxDownloadNumber(),
                    Math.max(getMonthlyDownloadQuota() - 1, 0),
                    Integer.parseInt(data.videoId),
                    data.getDisplayTitle(Locale.TRADITIONAL_CHINESE),
                    data.getDisplayTitle(Locale.ENGLISH),
                    data.videoPath.getDownloadExpiryTime(),
                    App.getAppId(),
                    true
            ).enqueue(callback);
        } else {
            Repository.getBossInstance().logDownload(
                    "YOUR_BOSS_API_KEY",
                    App.getToken(),
                    UserSubscriptionManager.getMaxDownloadNumber(),
                    Math.max(getMonthlyDownloadQuota() - 1, 0),
                    Integer.parseInt(data.videoId),
                    data.getSubscriptionId(),
                    data.getDisplayTitle(Locale.TRADITIONAL_CHINESE),
                    data.getDisplayTitle(Locale.ENGLISH),
                    data.videoPath.getDownloadExpiryTime(),
                    App.getAppId(),
                    true
            ).enqueue(callback);
        }
    }


    /**
     * Returns true after launching the offline player and finishing the given activity, if any,
     * when the video has an offline entry; false means no entry was found and nothing was started.
     */
    public boolean startOfflineIfVideoDownloaded(Context context, String videoId, Activity activity) {
        NxbOfflinePlaybackInfo downloadedVideoInfo = VideoDownloadManagerNewKt.getOfflinePlaybackInfo(videoId);
        if (downloadedVideoInfo != null) {
            Intent intent = new Intent(App.curAct, OfflinePlayerActivity.class);
            intent.putExtra("targetId", downloadedVideoInfo.getVideoId());
            context.startActivity(intent);
            if (activity != null) activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Order matters: the library's integer status codes are turned into values here by ordinal in
     * getStatusByVideoId.
     */
    public enum DownloadStatus {
        NOT_STARTED,
        PROGRESS,
        PAUSED,
        COMPLETED,
        FAILED,
    }

    /**
     * Only AC or USB power counts as charging; any other plugged value, including the -1 default
     * when the extra is missing, sets the flag to false.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            isCharging = (plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB);
        }
    }

    public interface FetchVideoCallback {
        void onDataReady(VideoDownloadManager.Data data, String source);

        void onFail(String message);
    }

    public interface CheckExpireCallback {
        void onStart();

        void onComplete(boolean isExpired);
    }

    public interface RemoveAllVideoCallback {
        void onVideoRemoved();
    }

    /**
     * Receives null on any failed or empty purchase check, so implementations must handle null.
     */
    public interface PurchasedCallback {
        void onPurchaseResult(ResponsePurchased responsePurchased);
    }

    /**
     * Stored as Gson JSON in library extras and in the download record pref, and parsed back by
     * the static helpers above; videoId must be numeric text for logging and pre-download
     * parameters.
     */
    public static class Data implements Serializable {
        public ProgrammeItem programmeItem;
        public ProgrammeVideo programmeVideo;
        public model.VideoPath videoPath;
        public String mode;
        public boolean isPurchased;
        public boolean isDownloadedAfterPurchase;
        public String videoId;

        public Data(ProgrammeItem programmeItem, ProgrammeVideo programmeVideo, model.VideoPath videoPath) {
            this.programmeItem = programmeItem;
            this.programmeVideo = programmeVideo;
            this.videoPath = videoPath;
        }

        public Data(ProgrammeItem programmeItem, ProgrammeVideo programmeVideo, String videoId) {
            this.programmeItem = programmeItem;
            this.programmeVideo = programmeVideo;
            this.videoPath = videoPath;
            this.videoId = videoId;
        }

        /**
         * Monthly modes return the monthly subscription ID; every other mode, including null,
         * returns 0, which the logging code treats as having no subscription.
         */
        int getSubscriptionId() {
            return MODE_DOWNLOAD_MONTHLY.equals(mode) || MODE_PURCHASE_MONTHLY.equals(mode) ? UserSubscriptionManager.getMonthlyDownloadSubscriptionId() : 0;
        }

        public String getDisplayTitle() {

            // Joins the programme title and the episode label with " - "; the episode label
            // follows the programme's hide-episode-number flag.
            return programmeItem.getTitle() + " - " + programmeVideo.getEpisodeNumOrTitle(programmeItem.isHideEpisodeNo());
        }

        public String getDisplayTitle(Locale locale) {

            return programmeItem.getTitle(locale) + " - " + programmeVideo.getEpisodeNumOrTitle(locale, programmeItem.isHideEpisodeNo());
        }

        /**
         * Bundles the subscription ID, app ID, numeric video ID, Chinese and English titles and
         * expiry time; Integer.valueOf throws if videoId is null or not numeric.
         */
        public PreDownloadParam getPreDownloadParam() {
            return new PreDownloadParam(getSubscriptionId(), App.getAppId(), Integer.valueOf(videoId), getDisplayTitle(Locale.TRADITIONAL_CHINESE), getDisplayTitle(Locale.ENGLISH), videoPath.getDownloadExpiryTime());
        }
    }

}
