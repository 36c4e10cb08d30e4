/*
 * Downloads one episode for offline playback in four parts: subtitles through an AsyncTask, an
 * episode image and a programme image through OkHttp, and the video through DownloadTracker and
 * the ExoPlayer DownloadManager. A caller builds it with the five-argument constructor, then calls
 * initialize, initDownload and downloadStart in that order, and calls downloadRelease to stop.
 * Each part writes a status field, and updateProgress folds these fields into one percentage. That
 * percentage is saved to PlaybackHistory and passed to the progress and complete listeners. Video
 * progress comes from a Timer that polls the DownloadManager every two seconds and from
 * DownloadManager state callbacks.
 */
package com.cydara.nexdownload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.cydara.nexdownload.callbacks.DownloadCallbacks;
import com.cydara.nexdownload.client.DownloadTracker;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.okhttp.OkHttpError;
import com.cydara.nexdownload.okhttp.OkHttpUtils;
import com.cydara.nexdownload.okhttp.callback.FileCallBack;
import com.cydara.nexdownload.sqlite.PlaybackHistory;
import com.cydara.nexdownload.sqlite.ProgrammeHistory;
import com.cydara.nexdownload.sqlite.SubtitleHistory;
import com.cydara.nexdownload.util.ExoUtil;
import com.cydara.nexdownload.util.NexFileIO;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * initDownload registers this object as a DownloadManager listener, and downloadVideo passes it to
 * DownloadTracker.startDownload as the video listener, so license and video errors from the
 * tracker arrive in the methods below.
 */
public class NexDownloader implements DownloadManager.Listener, DownloadTracker.DownloadVideoListener {
    public static final String IMAGE = "image";
    public static final String SUBTITLE = "subtitle";
    public static final String AD = "ad";
    public static final int STOP_DOWNLOAD = 1;
    public static final int MAX_PROGRESS = 102;
    /**
     * A cached pool lets each subtitle task run on its own thread instead of queueing behind other
     * AsyncTasks on the default serial executor.
     */
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
    private static final String TAG = "NexDownloader";
    private static final String LOG_TAG = "NexDownloader";
    DownloadManager downloadManager;
    DownloadTracker downloadTrack;
    private Context mContext;
    protected DownloadConfig mConfig;
    protected String mCacheFolderPath;
    protected NxbOfflinePlaybackInfo mNxbOfflinePlaybackInfo = null;
    private DownloadState downloadState = DownloadState.STATE_NONE;
    private SubtitleDownloadTask subtitleDownloadTask;
    private int mError = 0;
    private OnDownloadErrorListener mOnDownloadErrorLinstener;
    private OnDownloadProgressListener mOnDownloadProgressListener;
    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private List<String> audioLanguages = new ArrayList<>();
    private List<String> subtitleLanguages = new ArrayList<>();
    protected String mVideoPath;
    private String mCurrentAudioLanguage;
    private String mCurrentSubtitleLanguage;
    private String defaultLanguageAudio;
    private String defaultLanguageText;
    private boolean isInitTextStream = false;
    private String wv_key_server;
    private HashMap<String, String> headers;
    private HashMap<String, String> widevine_key_headers;
    private String mEpisodeImageUrl = null;
    private String mEpisodeImageDic = null;

    private String mProgrammeImageUrl = null;
    private String mProgrammeImageDic = null;

    private List<NxbInfo.SubtitleInfo> mSubtitles = null;
    private String mAdtag = null;
    private int mMaxProgress = MAX_PROGRESS;

    //DRM
    private static final int NEXPLAYER_PROPERTY_ENABLE_MEDIA_DRM = 215;
    /**
     * Offline license key set id that the tracker hands back through onFetchLicenseSuceess.
     */
    byte[] license;

    /**
     * Each of these three is 0 until its part has finished or failed, then 1; updateProgress
     * counts them only when all three are 1.
     */
    private int mEpisodeImageStatus = 0;
    private int mProgrammeImageStatus = 0;
    private int mSubtitleStatus = 0;
    /**
     * Video progress from 0 to 100, copied from the DownloadManager by ProgressTask or set to 100
     * by onDownloadChanged on completion.
     */
    private int mVideoPercent;
    private int mAudioIndex = 0;

    /**
     * Bytes of video downloaded so far, as reported by ExoPlayer; updateProgress converts it to
     * megabytes.
     */
    long mStoreLengthByte;


    boolean mWVLoadLibrary = false;

    boolean enableRetrieving = true;

    /**
     * downloadManager and downloadTrack stay null here, so initDownload, downloadStart and
     * downloadRelease, which use them, need the other constructor.
     */
    public NexDownloader(Context context, NxbOfflinePlaybackInfo info) {
        mContext = context.getApplicationContext();
        mNxbOfflinePlaybackInfo = info;
    }

    /**
     * info must be non-null because its programme image URL is read here; the DownloadManager and
     * DownloadTracker both come from ExoUtil.
     */
    public NexDownloader(Context context, NxbOfflinePlaybackInfo info, String imageUrl, List<NxbInfo.SubtitleInfo> subtitleInfoList, String adUrl) {

        downloadManager = ExoUtil.getDownloadManager(context);
        mContext = context.getApplicationContext();
        mNxbOfflinePlaybackInfo = info;
        mEpisodeImageUrl = imageUrl;
        mProgrammeImageUrl = info.getProgrammeImageUrl();
        mSubtitles = subtitleInfoList;
        mAdtag = adUrl;

        downloadTrack = ExoUtil.getDownloadTrack(mContext.getApplicationContext());
    }

    @Override
    public void onFetchLicenseSuceess(byte[] offlineLicenseKeySetId) {
        license = offlineLicenseKeySetId;
    }

    @Override
    public void onFetchLicenseError(Exception e) {
        // Setting the timer to null also keeps later onDownloadChanged calls from restarting
        // polling, because startProgressTimer only acts on an existing timer.
        releaseProgressTimer();
        if (mOnDownloadErrorLinstener != null) mOnDownloadErrorLinstener.onDownloadError(this,
                DownloadError.FAIL_DOWNLOAD_LICENSE);
    }

    @Override
    public void onDownloadVideoError(Exception e) {
        // Polling stops the same way as on a license failure before the error is reported.
        releaseProgressTimer();
        if (e != null && e.getMessage() != null) {
            Log.e(LOG_TAG, "onDownloadVideoError:" + e.getMessage());
        }
        if (mOnDownloadErrorLinstener != null) mOnDownloadErrorLinstener.onDownloadError(this,
                DownloadError.FAIL_DOWNLOAD_VIDEO);
    }

    public enum DownloadState {
        STATE_NONE,
        STATE_DOWNLOADING,
        STATE_DOWNLOADED,
        STATE_ERROR
    }

    public void setConfig(DownloadConfig config) {
        mConfig = config;
    }

    public DownloadConfig getConfig() {
        return mConfig;
    }

    public DownloadState getState() {
        return downloadState;
    }

    public NxbOfflinePlaybackInfo getInfo() {
        return mNxbOfflinePlaybackInfo;
    }

    public void setOnDownloadErrorListener(OnDownloadErrorListener listener) {
        mOnDownloadErrorLinstener = listener;
    }

    public void setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        mOnDownloadProgressListener = listener;
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        mOnDownloadCompleteListener = listener;
    }


    /**
     * Must run before initDownload and downloadStart. It supplies a default DownloadConfig,
     * resolves the store folder and saves it into the info, and reads the DRM key server and
     * headers from the info. It then creates or refreshes the history and subtitle records.
     */
    public void initialize() {
        if (mConfig == null) {
            mConfig = new DownloadConfig(mContext);
        }
        // getStoreFolderPath reads mConfig, so the default config has to be set first.
        mCacheFolderPath = getStoreFolderPath();
        Log.d(LOG_TAG, "mCacheFolderPath : " + mCacheFolderPath);
        mNxbOfflinePlaybackInfo.setStorePath(mCacheFolderPath);
        wv_key_server = mNxbOfflinePlaybackInfo.getWVKeyServer();
        Log.d(LOG_TAG, "wv_key_server : " + wv_key_server);
        headers = mNxbOfflinePlaybackInfo.getHeaders();
        Log.d(LOG_TAG, "headers : " + headers);
        widevine_key_headers = mNxbOfflinePlaybackInfo.getWidevineKeyHeaders();
        Log.d(LOG_TAG, "widevine_key_headers : " + widevine_key_headers);

        initHistory(mNxbOfflinePlaybackInfo);
        addSubtitleHistory(mNxbOfflinePlaybackInfo);
    }

    /**
     * Registers for DownloadManager callbacks and creates the episode folder and the programme
     * image folder if they are missing. mError is reset to 0 and not changed before it is
     * returned.
     */
    public int initDownload() {
        mError = 0;
        System.gc();
        downloadManager.addListener(this);

        File mCacheFolder = new File(mCacheFolderPath);
        if (!mCacheFolder.exists()) {
            mCacheFolder.mkdirs();
        }

        File mImageFolder = new File(getStorePrgrammeImagePath());
        if (!mImageFolder.exists()) {
            mImageFolder.mkdirs();
        }
        Log.d(LOG_TAG, "mCacheFolderPath " + mCacheFolderPath);
        return mError;
    }


    /**
     * Image and subtitle requests run asynchronously, so their status fields can change after this
     * method returns.
     */
    public int downloadStart() {
        mError = 0;

        if (mNxbOfflinePlaybackInfo != null) {
            mNxbOfflinePlaybackInfo.setStoredTime(PlaybackHistory.getDateTime());
            PlaybackHistory.updateDateTimeAndPercent(mContext, mNxbOfflinePlaybackInfo);
        }

        downloadSubtitle();

        downloadImage();


        // Every episode of a programme shares its programme image, so the image is fetched only
        // once. When history already marks it downloaded, its status counts as done right away.
        if (ProgrammeHistory.isDownloaded(mContext, mNxbOfflinePlaybackInfo.getProgrammeId())) {
            mProgrammeImageStatus = 1;
            updateProgress();
        } else {
            ProgrammeHistory.addHistory(mContext, mNxbOfflinePlaybackInfo.getProgrammeId(), mNxbOfflinePlaybackInfo.getProgrammeImageUrl());
            downloadProgrammeImage();
        }
        //Start Download video

        mError = downloadVideo();

        // The timer is created here, after downloadVideo has already called startProgressTimer
        // while the timer was null. Polling is therefore scheduled by the next startProgressTimer
        // call, such as one from onDownloadChanged for a download that is not yet complete.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        return mError;
    }


    /**
     * Does nothing when no subtitle list was passed to the constructor; the task receives the
     * store folder and video id.
     */
    private void downloadSubtitle() {
        Log.e(LOG_TAG, "downloadSubtitle");

        if (mNxbOfflinePlaybackInfo != null && mSubtitles != null) {
            subtitleDownloadTask = new SubtitleDownloadTask(mContext, mCacheFolderPath, mNxbOfflinePlaybackInfo.getVideoId(), mSubtitles, new DownloadCallbacks() {
                @Override
                public void onDownloadStart(AsyncTask task) {

                }

                @Override
                public void onDownloadComplete(AsyncTask task) {
                    mSubtitleStatus = 1;
                    updateProgress();
                }

                @Override
                public void onDownloadError(AsyncTask task, int error) {
                    // An error also marks subtitles as done, so a later updateProgress call can
                    // still reach 100.
                    mSubtitleStatus = 1;
                    if (mOnDownloadErrorLinstener != null) {
                        mOnDownloadErrorLinstener.onDownloadError(NexDownloader.this, DownloadError.FAIL_DOWNLOAD_TTML_ERROR);
                    }
                }
            });

            subtitleDownloadTask.executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
        }


    }

    /**
     * Saves the episode image into the episode folder under the video id, tagged with the video id
     * plus "image". Every outcome, including a missing URL, sets mEpisodeImageStatus to 1 and
     * writes the path and status to PlaybackHistory, so an image failure does not keep progress
     * from reaching 100.
     */
    private void downloadImage() {
        if (mNxbOfflinePlaybackInfo != null && !TextUtils.isEmpty(mEpisodeImageUrl)) {
            OkHttpUtils.getInstance();
            OkHttpUtils.get().tag(mNxbOfflinePlaybackInfo.getVideoId() + IMAGE).url(mEpisodeImageUrl).build()
                    .execute(new FileCallBack(mCacheFolderPath, mNxbOfflinePlaybackInfo.getVideoId()) {
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Log.e(LOG_TAG, "downloadImage progress :" + progress + " total " + total + " id " + id);
                        }

                        @Override
                        public void onError(Call call, int errorCode, int id) {
                            Log.e(LOG_TAG, "downloadImage onError :" + errorCode);
                            mEpisodeImageStatus = 1;
                            PlaybackHistory.updateImageHistory(mContext, mNxbOfflinePlaybackInfo.getVideoId(), mEpisodeImageDic, mEpisodeImageStatus);
                            updateProgress();
                            // Only error codes above OkHttpError.ERROR_NO_ERROR are reported;
                            // lower codes still mark the image done but make no error callback.
                            if (mOnDownloadErrorLinstener != null && errorCode > OkHttpError.ERROR_NO_ERROR) {
                                mOnDownloadErrorLinstener.onDownloadError(NexDownloader.this, DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR);
                            }
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            Log.e(LOG_TAG, "downloadImage onResponse :" + file.getAbsolutePath());
                            // mEpisodeImageDic stays null when the download fails, so in that case
                            // history stores a null path.
                            mEpisodeImageDic = file.getAbsolutePath();
                            mEpisodeImageStatus = 1;
                            PlaybackHistory.updateImageHistory(mContext, mNxbOfflinePlaybackInfo.getVideoId(), mEpisodeImageDic, mEpisodeImageStatus);
                            updateProgress();
                        }
                    });
        } else {
            Log.e(LOG_TAG, "downloadImage image path empty");
            mEpisodeImageStatus = 1;
            PlaybackHistory.updateImageHistory(mContext, mNxbOfflinePlaybackInfo.getVideoId(), mEpisodeImageDic, mEpisodeImageStatus);
            updateProgress();
            if (mOnDownloadErrorLinstener != null) {
                mOnDownloadErrorLinstener.onDownloadError(this, DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR);
            }
        }
    }

    /**
     * Works like downloadImage, but saves into the programme image folder under the programme id
     * and writes to ProgrammeHistory instead of PlaybackHistory.
     */
    private void downloadProgrammeImage() {
        if (mNxbOfflinePlaybackInfo != null && !TextUtils.isEmpty(mProgrammeImageUrl)) {
            OkHttpUtils.getInstance();
            OkHttpUtils.get().tag(mNxbOfflinePlaybackInfo.getProgrammeId() + IMAGE).url(mProgrammeImageUrl).build()
                    .execute(new FileCallBack(getStorePrgrammeImagePath(), mNxbOfflinePlaybackInfo.getProgrammeId()) {
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Log.e(LOG_TAG, "downloadProgrammeImage progress :" + progress + " total " + total + " id " + id);
                        }

                        @Override
                        public void onError(Call call, int errorCode, int id) {
                            Log.e(LOG_TAG, "downloadProgrammeImage onError :" + errorCode);
                            mProgrammeImageStatus = 1;
                            // History gets status 0 here while the in-memory status is 1, so this
                            // download's progress can complete while the programme record keeps 0
                            // instead of the 1 written on success.
                            ProgrammeHistory.updateHistory(mContext, mNxbOfflinePlaybackInfo.getProgrammeId(), mProgrammeImageDic, 0);
                            updateProgress();
                            if (mOnDownloadErrorLinstener != null && errorCode > OkHttpError.ERROR_NO_ERROR) {
                                mOnDownloadErrorLinstener.onDownloadError(NexDownloader.this, DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR);
                            }
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            Log.e(LOG_TAG, "downloadProgrammeImage onResponse :" + file.getAbsolutePath());
                            mProgrammeImageDic = file.getAbsolutePath();
                            mProgrammeImageStatus = 1;
                            ProgrammeHistory.updateHistory(mContext, mNxbOfflinePlaybackInfo.getProgrammeId(), mProgrammeImageDic, mProgrammeImageStatus);
                            updateProgress();
                        }
                    });
        } else {
            Log.e(LOG_TAG, "downloadProgrammeImage image path empty");
            mProgrammeImageStatus = 1;
            ProgrammeHistory.updateHistory(mContext, mNxbOfflinePlaybackInfo.getProgrammeId(), mProgrammeImageDic, 0);
            updateProgress();
            if (mOnDownloadErrorLinstener != null) {
                mOnDownloadErrorLinstener.onDownloadError(this, DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR);
            }
        }
    }

    /**
     * Starts the video only when the info has a URL; otherwise it reports ERROR_INFO_INVALID and
     * starts nothing. The result is mError, which is 0 on both paths.
     */
    private int downloadVideo() {
        mError = 0;

        if (mNxbOfflinePlaybackInfo != null && mNxbOfflinePlaybackInfo.getUrl() != null) {
            startProgressTimer();
            downloadTrack.startDownload(mNxbOfflinePlaybackInfo,
                    this);
        } else if (mOnDownloadErrorLinstener != null) {
            mOnDownloadErrorLinstener.onDownloadError(this, DownloadError.ERROR_INFO_INVALID);

        }
        return mError;
    }

    /**
     * A non-zero stop reason makes the ExoPlayer DownloadManager stop downloading that id while
     * keeping the data already fetched; the history row's date and percent are then refreshed.
     */
    private void downloadStop() {
        downloadManager.setStopReason(mNxbOfflinePlaybackInfo.getVideoId(), 99);
        addHistory(mNxbOfflinePlaybackInfo);
    }

    /**
     * Stops polling, sets the stop reason on the video, updates history and cancels the subtitle
     * task. A download in STATE_DOWNLOADED keeps that state, and any other state goes back to
     * STATE_NONE. updateProgress also calls this when the percent reaches 100.
     */
    public void downloadRelease() {

        if (downloadState == null || downloadState != DownloadState.STATE_DOWNLOADED) {
            downloadState = DownloadState.STATE_NONE;
        }

        releaseProgressTimer();
        downloadStop();

        if (subtitleDownloadTask != null) {
            subtitleDownloadTask.cancel(true);
            subtitleDownloadTask = null;
        }
    }

    private String getStoreFolderPath() {
        String cacheFolderPath = "";

        // 1. initHistory getStorePath.
        if (!TextUtils.isEmpty(mNxbOfflinePlaybackInfo.getStorePath())) {
            cacheFolderPath = mNxbOfflinePlaybackInfo.getStorePath();
        } else {

            // 2. load from database PlaybackHistory storePath
            cacheFolderPath = PlaybackHistory.getStorePath(mContext, mNxbOfflinePlaybackInfo.getVideoId(), mConfig.getCacheFolder());

            // A path is generated only when the database returns null; an empty string from the
            // database is kept as it is.
            if (cacheFolderPath == null) {
                // 3. generate storePath with videoId.
                cacheFolderPath = NexFileIO.getCacheFolderPath(mConfig.getCacheFolder(), mNxbOfflinePlaybackInfo.getVideoId());
            }
        }

        return cacheFolderPath;
    }

    /**
     * The folder is named "IMAGE" directly under the config cache folder, not under an episode
     * folder, so all programme images share it.
     */
    private String getStorePrgrammeImagePath() {
        String cacheFolderPath = "";
        cacheFolderPath = NexFileIO.getCacheFolderPath(mConfig.getCacheFolder(), "IMAGE");
        return cacheFolderPath;
    }

    /**
     * A positive bandwidth in the info overrides the config's store track bandwidth; zero or a
     * negative value keeps the config value.
     */
    private int getVideoBitrate() {
        int storeBW = mConfig.getStoreTrackBW();
        if (mNxbOfflinePlaybackInfo.getStoreBandWidth() > 0) {
            storeBW = mNxbOfflinePlaybackInfo.getStoreBandWidth();
        }
        return storeBW;
    }

    /**
     * Starts with the info URL as mVideoPath and replaces it with the video path stored in history
     * when that path is non-empty. A video with no history row gets a new row instead.
     */
    private void initHistory(NxbOfflinePlaybackInfo info) {
        mVideoPath = info.getUrl();
        if (PlaybackHistory.isExist(mContext, info)) {
            PlaybackHistory.initHistory(mContext, info);
            String path = PlaybackHistory.getVideoPath(mContext, info.getVideoId());
            if (!TextUtils.isEmpty(path)) {
                mVideoPath = path;
            }
        } else {
            PlaybackHistory.addHistory(mContext, info);
        }
    }

    /**
     * Uses the same lookup as initHistory, but refreshes the date and percent of an existing row;
     * downloadStop calls it.
     */
    private void addHistory(NxbOfflinePlaybackInfo info) {
        mVideoPath = info.getUrl();
        if (PlaybackHistory.isExist(mContext, info)) {
            PlaybackHistory.updateDateTimeAndPercent(mContext, info);
            String path = PlaybackHistory.getVideoPath(mContext, info.getVideoId());
            if (!TextUtils.isEmpty(path)) {
                mVideoPath = path;
            }
        } else {
            PlaybackHistory.addHistory(mContext, info);
        }
    }

    /**
     * Subtitle rows are written only once per video id, and only for a non-empty list.
     */
    private void addSubtitleHistory(NxbOfflinePlaybackInfo info) {
        if (info != null && mSubtitles != null && mSubtitles.size() > 0 && !SubtitleHistory.isExist(mContext, info.getVideoId())) {
            SubtitleHistory.addHistory(mContext, info.getVideoId(), mSubtitles);
        }
    }

    /**
     * synchronized because the timer thread and the image, subtitle and DownloadManager callbacks
     * all call it, and each of them changes the status fields it reads.
     */
    private synchronized void updateProgress() {

        if (mNxbOfflinePlaybackInfo != null) {

            // The three statuses add 1 only when all three are 1, since (int)(2 / 3f) is 0; the
            // video part is scaled by 0.99 and truncated. With video at 50 and all statuses at 1
            // the result is 1 + 49 = 50; with video at 100 it is 1 + 99 = 100, so reaching 100
            // needs every part done.
            int percent = (int) ((mEpisodeImageStatus + mProgrammeImageStatus + mSubtitleStatus) / 3f) + (int) ( mVideoPercent * 0.99f);

            Log.d(LOG_TAG, "mNxbOfflinePlaybackInfo url:" + mNxbOfflinePlaybackInfo.getUrl());
            Log.d(LOG_TAG, "mVideoPercent" + mVideoPercent);
            Log.d(LOG_TAG, "mEpisodeImageStatus" + mEpisodeImageStatus);
            Log.d(LOG_TAG, "mSubtitleStatus" + mSubtitleStatus);
            Log.d(LOG_TAG, "updateProgress" + percent);

            // Progress never goes down, and a value equal to the stored one is neither saved nor
            // reported again; this matters because the timer polls every two seconds.
            if (percent <= mNxbOfflinePlaybackInfo.getStorePercent()) {
                return;
            }

            mNxbOfflinePlaybackInfo.setStorePercent(percent);

            double fileLength = 0;
            try {
                // For example, 5,242,880 bytes gives 5.0 MB; the value is rounded half up to six
                // decimals.
                BigDecimal bigLength = new BigDecimal(mStoreLengthByte / 1024.0 / 1024.0); // byte to mb
                fileLength = bigLength.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            } catch (Exception e) {
                e.printStackTrace();
            }
            mNxbOfflinePlaybackInfo.setStoreLength(fileLength);

            // Saves the new percent and length to the history row.
            PlaybackHistory.initHistory(mContext, mNxbOfflinePlaybackInfo);

            if (mOnDownloadProgressListener != null) {
                mOnDownloadProgressListener.onDownloadProgress(this, percent, fileLength);
            }

            // Release runs before the listener, so polling and the download are stopped first.
            // Without a complete listener neither the release nor the callback happens at 100.
            if (percent == 100 && mOnDownloadCompleteListener != null) {
                downloadRelease();
                mOnDownloadCompleteListener.onDownloadComplete(this, fileLength);
            }
        }
    }


    public interface OnDownloadErrorListener {
        void onDownloadError(NexDownloader downloader, int errorCode);
    }

    /**
     * progress is the 0 to 100 value computed by updateProgress, and length is the video size in
     * megabytes.
     */
    public interface OnDownloadProgressListener {
        void onDownloadProgress(NexDownloader downloader, int progress, double length);
    }

    public interface OnDownloadStatusListener {
        void onDownloadStatus(NexDownloader downloader, DownloadState status);
    }

    /**
     * Called from updateProgress when the percent reaches 100, after downloadRelease, with the
     * length in megabytes.
     */
    public interface OnDownloadCompleteListener {

        void onDownloadComplete(NexDownloader downloader, double length);

    }
    /**
     * A null or empty path gives 0.
     */
    public static long getFolderSize(String folderFile) {
        if (TextUtils.isEmpty(folderFile)) {
            return 0;
        }
        return getFolderSize(new File(folderFile));
    }

    /**
     * Sums file lengths, recursing into subfolders. listFiles returns null for a path that is not
     * a readable directory; the resulting exception is caught, so the method returns the sum
     * gathered so far, which is 0 in that case.
     */
    public static long getFolderSize(File folderFile) {
        long size = 0;
        try {
            File[] fileList = folderFile.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * Created by downloadStart, replaced by startProgressTimer and set to null by
     * releaseProgressTimer; only while it is non-null can polling be restarted.
     */
    Timer progressTimer;
    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception e) {
        // The manager reports every download it holds, so only the one whose request id equals
        // this video id is handled.
        if (download.request != null && download.request.id.equals(getInfo().getVideoId())) {
            // Completion is handled here rather than by polling: the video part is set to 100
            // along with the final byte count.
            if (download.state == Download.STATE_COMPLETED) {
               mVideoPercent =100;
               mStoreLengthByte= download.getBytesDownloaded();
               updateProgress();
            }
            // Any other state restarts polling, which replaces the running timer so that only one
            // ProgressTask polls at a time.
            if (download.state != Download.STATE_COMPLETED) {
                startProgressTimer();
            }
        }
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
    }

    @Override
    public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean b) {

    }

    /**
     * Runs on the Timer thread. For the current download with this video id that is not being
     * removed, it copies the percent and byte count and calls updateProgress.
     */
    private class ProgressTask extends TimerTask {

        @Override
        public void run() {
            Log.d(LOG_TAG, "downloadManager.getCurrentDownloads():" + downloadManager.getCurrentDownloads().size());
            for (Download download : downloadManager.getCurrentDownloads()) {
                Log.d(LOG_TAG, "ProgressTask download.request.id:" + download.request.id);
                if(download.request.id.equals(mNxbOfflinePlaybackInfo.getVideoId()) && download.state != Download.STATE_REMOVING){
                    mVideoPercent = (int) download.getPercentDownloaded();
                    mStoreLengthByte = download.getBytesDownloaded();
                    updateProgress();
                }
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a fresh one is created; it runs ProgressTask
     * after 1 ms and then every 2000 ms. Nothing happens when the timer is null.
     */
    private void startProgressTimer() {
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new ProgressTask(), 1, 2000); // decide the progress speed
        }
    }

    private void releaseProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
