/*
 * Plays an alpha video ad from a local MP4: a MediaExtractor feeds a MediaCodec that renders into
 * a surface taken from an OprPlayer. That surface is either the player's fusion-ad wrap for an
 * engine, scene and layer, or, in surface mode, the surface of a player bound to the caller's
 * Surface. An OPRAdDecoderTask runs the codec and returns decoded frames through CacheFrame into a
 * bounded queue. NotifyRenderIdPts, called repeatedly by a polling task, compares mCurPts with
 * mStartPts and mDurationMs to move the state from PREPARE_DECODE through READY and STARTED to
 * STOPPED, and releases each queued frame once its pts has passed. StopFusionAdResource tears down
 * the players, the task, the codec references and the queue together.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.youku.android.player.OPRFrameCallback;
import com.youku.android.player.OprFusionAdWrap;
import com.youku.android.player.OprPlayer;
import com.youku.android.player.OprSurfaceWrap;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskExecutor;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public class OPRAlphaVideoPlayer implements IOPRFusionAdPresenter {
    private static final String TAG = "OPR_v3_OPRAlphaVideoPlayer";

    /**
     * Fusion-ad wrap the codec decodes into when not in surface mode; it is fetched from
     * mOprPlayer for the current engine, scene and layer ids.
     */
    private OprFusionAdWrap mDecodeSurface = null;

    private FusionAdListener mFusionAdListener;
    private Map<String, String> mExtras;

    private FusionAdResource mResource;
    /**
     * Pts at which the ad should appear; with mDurationMs it bounds the play window, e.g. start
     * 10000 and duration 5000 let frames out while mCurPts is 10000 to 15000.
     */
    private long mStartPts = 0;
    /**
     * Position used by every timing check; NotifyRenderIdPts copies it from mCurrentRealPts at the
     * start of each pass.
     */
    private long mCurPts = 0;

    /**
     * These ids address the fusion ad inside OprPlayer; StopFusionAdResource only calls into the
     * player when mEngineId and mLayerId are positive.
     */
    private int mEngineId = 0;
    private int mSceneId = 0;
    private int mLayerId = 0;

    private float mPlaySpeed = 1.0f;
    private OprPlayer mOprPlayer = null;
    private MediaExtractor mExtractor = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mMediaFormat = null;

    /**
     * Volatile so a reference written on one thread is seen by the polling thread;
     * NotifyRenderIdPts copies it to a local before the null check so a concurrent clear cannot
     * land between check and use.
     */
    private volatile OPRAdDecoderTask mDecodeTask = null;


    /**
     * States move INITIAL, PREPARE_DECODE, READY, STARTED, STOPPED; a failed prepare drops back to
     * INITIAL or PREPARE_DECODE, and the value 5 is not used.
     */
    private static final int STATE_INITIAL = 1;
    private static final int STATE_PREPARE_DECODE = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_STOPPED = 6;
    /**
     * Volatile because the StartChoreographerTask loop reads it from an executor thread and exits
     * once it sees STATE_STOPPED.
     */
    private volatile int mState = STATE_INITIAL;

    /**
     * Holds at most 10 decoded frames; CacheFrame uses offer, so a full queue returns false
     * instead of blocking the decoder, and after StopFusionAdResource nulls it CacheFrame also
     * returns false.
     */
    private volatile LinkedBlockingQueue<VideoFrame> mVideoFrameQueue = new LinkedBlockingQueue<VideoFrame>(10);

    private boolean mDebugFlag = false;
    private int mAdWidth = 0;
    private int mAdHeight = 0;
    /**
     * Zero turns off every duration-based stop check; StopFusionAdResource resets it to 0.
     */
    private long mDurationMs = 0;
    /**
     * Elapsed-realtime base for the CacheFrame timeout; that check is skipped while this is 0.
     */
    private long mStartTime = 0;
    /**
     * Set by the first released non-eos frame; it gates the early-stop checks in NotifyRenderIdPts
     * so they act only after rendering has begun.
     */
    private boolean mStartRender = false;

    /**
     * False decodes into the OprPlayer fusion-ad wrap, true drives mRenderer's own OprPlayer on an
     * app Surface; ScreenShot only works in surface mode.
     */
    private boolean mbSurfaceMode = false;
    OPRRendererModel mRenderer = null;
    /**
     * When false, checkSurfaceUpdate does nothing, so surfaces passed to UpdateSurface never reach
     * the renderer's player.
     */
    private boolean mbEnableSurfaceUpdate = true;
    /**
     * Read only when the CacheFrame timeout fires; decides whether the listener gets a
     * FusionAdDecodeTimeoutEvent.
     */
    private boolean mbEnableDecodeTimeoutCallback = true;
    /**
     * While true, its initial value, CacheFrame skips the decode timeout check entirely.
     */
    private boolean mbDisableDecoderTimeoutCheck = true;
    private boolean mbEnableScreenShot = true;

    private OPRFrameCallback.OPRFrameCallbackListener mFrameCallbackListener = null;

    /**
     * Surface-mode state: the app Surface and its size, the OprPlayer that renders to it, and the
     * OprSurfaceWrap the codec decodes into; mSurfaceUpdated marks a surface not yet handed to the
     * player.
     */
    class OPRRendererModel {
        private boolean mInitilized = false;
        private boolean mSurfaceUpdated = false;
        private Surface mSurface = null;
        private int surfaceWidth = 0;
        private int surfaceHeight = 0;
        private OprPlayer mOprPlayer = null;
        private OprSurfaceWrap mDecodeSurface = null;
    }

    public OPRAlphaVideoPlayer() {
        this.mState = STATE_INITIAL;

    }

    /**
     * Reuses mOprPlayer if it exists; requires mRenderer to be non-null, because
     * mRenderer.mSurface is read unguarded.
     */
    private void CreateVideoEngine() {
        if (this.mOprPlayer == null) {
            this.mOprPlayer = new OprPlayer();
        }
        this.mOprPlayer.initPlayer(null, this.mRenderer.mSurface, 1, 1, 1, 0);
    }

    @Override
    public void SetFusionAdListener(FusionAdListener listener) {
        Log.d(TAG, "SetFusionAdListener");
    }

    @Override
    public void AddFusionAdResource(String id, FusionAdResource resource) {

    }

    @Override
    public void AddFusionAdResource(String id, Surface surface, FusionAdResource resource) {

    }

    /**
     * The id and resource are ignored; the single ad held by this player is torn down.
     */
    @Override
    public void StopFusionAdResource(String id, FusionAdResource resource) {
        Log.d(TAG, "StopFusionAdResource mDecodeTask: " + this.mDecodeTask);
        StopFusionAdResource();
    }

    @Override
    public void ReleaseFusionAd(String id) {
        Log.d(TAG, "ReleaseFusionAd");
        StopFusionAdResource();
    }

    /**
     * Only logs the two keys, with a missing key shown as an empty string; nothing is stored.
     */
    public void SetOPRExtraParams(Map<String,String> params) {
        if (params != null && params.size() > 0) {
            String adPointList = (params.containsKey("adPointListStr") ? params.get("adPointListStr") : "");
            String ptsOffset = (params.containsKey("ptsOffset") ? params.get("ptsOffset") : "");
            Log.d(TAG,"adPointListStr: " + adPointList + ", ptsOffset: " + ptsOffset);
        }
    }

    /**
     * Does nothing until StartAdDecoderTask has created the task, or after StopFusionAdResource
     * has cleared it.
     */
    @Override
    public void PauseFusionAd(String id) {
        Log.d(TAG, "PauseFusionAd mDecodeTask: " + this.mDecodeTask);
        if (this.mDecodeTask != null) {
            this.mDecodeTask.pausePlayback();
        }
    }

    @Override
    public void ResumeFusionAd(String id) {
        Log.d(TAG, "ResumeFusionAd mDecodeTask: " + this.mDecodeTask);
        if (this.mDecodeTask != null) {
            this.mDecodeTask.resumePlayback();
        }
    }

    /**
     * Returns false with no side effect unless screenshots are enabled, the path is non-empty,
     * both sizes are positive and a surface-mode renderer is in STATE_STARTED.
     */
    @Override
    public boolean ScreenShot(String path, int width, int height){
        Log.d(TAG, "ScreenShot path: " + path + " size:(" + width + ", " + height + ")");
        if (!this.mbEnableScreenShot) {
            Log.d(TAG, "ScreenShot not enable");
            return false;
        }

        // instanceof is false for null, so this also rejects a null path before isEmpty is
        // reached.
        if (!(path instanceof String) ||
                path.isEmpty() ||
                width <= 0 ||
                height <= 0) {
            Log.d(TAG, "ScreenShot invalid params");
            return false;
        }
        if (!this.mbSurfaceMode ||
                this.mRenderer == null ||
                this.mState != STATE_STARTED) {
            Log.d(TAG, "ScreenShot invalid state isSurfaceMode: " + this.mbSurfaceMode + " state:" + this.mState);
            return false;
        }

        Log.d(TAG, "ScreenShot start");
        this.mRenderer.mOprPlayer.snapshot(path, width, height);
        Log.d(TAG, "ScreenShot done");
        return true;
    }

    @Override
    public void SetPlaySpeed(float playSpeed) {
        this.mPlaySpeed = playSpeed;
    }

///////////////////// <内部逻辑代码> ///////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    @Override
	public void SetSurfaceSize(int width, int height) {
        // The size is kept even before a player exists, so the prepare step and checkSurfaceUpdate
        // can apply it later; with no renderer the call is dropped.
        if (this.mRenderer != null) {
            this.mRenderer.surfaceWidth = width;
            this.mRenderer.surfaceHeight = height;
            if (this.mRenderer.mOprPlayer != null) {
                this.mRenderer.mOprPlayer.setSurfaceSize(width, height);
            }
        }
    }

    @Override
	public void UpdateSurface(Surface surface) {
        Log.e(TAG, "UpdateSurface currentIsSurfaceMode: " + this.mbSurfaceMode + ", surface: " + surface);
        if (this.mRenderer == null) {
            // Creating the model here lets a surface arrive before preparation; surface-mode
            // preparation returns to STATE_INITIAL when no renderer exists.
            this.mRenderer = new OPRRendererModel();
        }
        this.mRenderer.mSurface = surface;
        this.mRenderer.mSurfaceUpdated = true;
    }

    @Override
    public void SetDebugFlag(boolean debug) {
        Log.e(TAG, "Only need to call SetDebugFlag in demo");
        this.mDebugFlag = debug;
        // The flag is forwarded only when debug is turned on; a false value is stored but never
        // pushed to an existing task.
        if (this.mDecodeTask != null && debug == true) {
            this.mDecodeTask.setDebugFlag(debug);
        }
    }

    public void SeekTo(long seekPosition) {
        // Without a decoder task the seek is dropped.
        if (this.mDecodeTask != null) {
            this.mDecodeTask.seekTo(seekPosition);
        }
    }

    /**
     * Source of mCurPts; a negative value makes NotifyRenderIdPts return right after copying it,
     * so no frame is released.
     */
    private long mCurrentRealPts = 0;
    /**
     * Time of the last loop-driven NotifyRenderIdPts call; because it is set at construction, the
     * loop's first call happens no earlier than 8 ms after the object is built.
     */
    private long mLastTime = SystemClock.elapsedRealtime();

    // 启动通知视频pts时间戳任务
    private void RunNotifyPtsTask() {
        TaskExecutor.configureGroup("OPR", 2);
        // Submits a single NotifyRenderIdPts pass, not a loop.
        TaskExecutor.execute("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {

                NotifyRenderIdPts(); // 播放器状态机转换
            }
        });
    }

    // 启动Choreographer模型任务,
    private void StartChoreographerTask() {
        Log.d(TAG, "enter StartChoreographerTask");

        TaskExecutor.configureGroup("OPR", 2);
        // The submitted loop runs until mState reads STATE_STOPPED, waking every 2 ms and calling
        // NotifyRenderIdPts once at least 8 ms have passed since mLastTime, so passes come roughly
        // every 8 to 10 ms; this method returns right after submitting.
        TaskExecutor.execute("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                while(mState != STATE_STOPPED) {
                    long curTime = SystemClock.elapsedRealtime();
                    if(curTime - mLastTime >= 8) {
                        NotifyRenderIdPts(); // 播放器状态机转换

                        mLastTime = curTime;
                    }

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps running until the state
                        // reaches STOPPED.
                        e.printStackTrace();
                    }
                }
            }
        });

        Log.d(TAG, "leave StartChoreographerTask");
    }

    private void checkSurfaceUpdate() {
        if (!this.mbEnableSurfaceUpdate) {
            return;
        }

        if (this.mRenderer != null &&
                this.mRenderer.mSurfaceUpdated == true &&
                this.mRenderer.mOprPlayer != null) {
            // The pending flag is cleared only for a valid surface, so a null or invalid one is
            // tried again on later passes instead of being lost.
            if (this.mRenderer.mSurface != null && this.mRenderer.mSurface.isValid()) {
                this.mRenderer.mSurfaceUpdated = false;
                this.mRenderer.mOprPlayer.setSurface(this.mRenderer.mSurface, this.mRenderer.surfaceWidth, this.mRenderer.surfaceHeight);
            }
        }
    }

    /**
     * Synchronized so passes from the polling task and other callers never overlap; each pass runs
     * the stop checks, then preparation, then start, then pushes a pending surface and releases at
     * most one due frame.
     */
    private synchronized void NotifyRenderIdPts() {
        // With no listener the whole pass is skipped, including frame release.
        if (this.mFusionAdListener == null) {
            Log.e(TAG,"NotifyRenderIdPts mFusionAdListener is null, error");
            return;
        }

        this.mCurPts = this.mCurrentRealPts;

        if (this.mCurrentRealPts < 0) {
            return;
        }

        OPRAdDecoderTask startedTask = this.mDecodeTask;
        // These stops apply only after rendering has begun; they stop the task but keep its
        // resources, unlike the check further down.
        if (this.mStartRender && this.mState == STATE_STARTED && startedTask != null) {
            // For start 10000, a current position of 4000 stops playback; a position of 0 does
            // not, because 0 is excluded.
            if (this.mCurPts > 0 && this.mCurPts < this.mStartPts) {
                Log.e(TAG, "AlphaVideoPlayer decoding completed, just stop");
                startedTask.stopPlayback();
                this.mState = STATE_STOPPED;

                return;
            }

            // For start 10000 and duration 5000, a current position of 15001 stops playback.
            if (this.mDurationMs > 0 && this.mCurPts > (this.mStartPts + this.mDurationMs)) {
                Log.e(TAG, "AlphaVideoPlayer decoding completed, just stop");
                startedTask.stopPlayback();
                this.mState = STATE_STOPPED;

                return;
            }
        }

        // Runs in any state and allows 500 ms of slack: for start 10000 and duration 5000 it fires
        // above 15500 and also releases everything through StopFusionAdResource.
        if (this.mDurationMs > 0 && this.mCurPts > (this.mStartPts + this.mDurationMs + 500)) {
            Log.e(TAG, "AlphaVideoPlayer decoding completed, just stop");
            if (this.mDecodeTask != null) {
                this.mDecodeTask.stopPlayback();
            }
            this.mState = STATE_STOPPED;
            StopFusionAdResource();
            this.mStartRender = false;
            return;
        }

        // Preparation begins when the start pts lies within 1500 ms either side of the current
        // position, e.g. start 10000 prepares for a current position from 8500 through 11500.
        if (this.mState == STATE_PREPARE_DECODE  && this.mStartPts >= (this.mCurPts - 1500) && (this.mStartPts - this.mCurPts) <= 1500){
            try {
                Log.d(TAG, "NotifyRenderIdPts PrepareDecode");
                if (this.mOprPlayer == null) {
                    this.mOprPlayer = new OprPlayer();
                }

                if (!this.mbSurfaceMode) {
                    // On the non-surface path, a missing wrap for these ids sends the state back
                    // to INITIAL.
                    this.mDecodeSurface = (OprFusionAdWrap)this.mOprPlayer.GetFusionadWrap(mEngineId, mSceneId, mLayerId);
                    if (this.mDecodeSurface == null) {
                        this.mState = STATE_INITIAL;

                        return;
                    }

                    // The extractor must be set up first, because PrepareDecode reads the video
                    // track format that it selects.
                    PrepareExtractor();
                    PrepareDecode(this.mDecodeSurface);

                    this.mDecodeSurface.SetWidth(this.mAdWidth);
                    this.mDecodeSurface.SetHeight(this.mAdHeight);
                    this.mState = STATE_READY;
                }
                else {
                    if (this.mRenderer == null) {
                        this.mState = STATE_INITIAL;
                        return;
                    }
                    if (this.mRenderer.mOprPlayer == null) {
                        this.mRenderer.mOprPlayer = new OprPlayer();
                    }

                    PrepareExtractor();

                    // The renderer's player is initialised on the stored Surface at the ad's size;
                    // any nonzero result aborts to INITIAL, as do the filter and surface steps
                    // below.
                    if (this.mRenderer.mOprPlayer.initPlayer(null, this.mRenderer.mSurface, this.mAdWidth, this.mAdHeight, 1, 0) != 0) {
                        this.mState = STATE_INITIAL;

                        return;
                    }

                    if (this.mRenderer.mOprPlayer.addFilter(16777216L) != 0) {
                        this.mState = STATE_INITIAL;

                        return;
                    }

                    // A size from SetSurfaceSize is applied only when both dimensions are
                    // positive.
                    if (this.mRenderer.surfaceWidth > 0 &&
                            this.mRenderer.surfaceHeight > 0) {
                        this.mRenderer.mOprPlayer.setSurfaceSize(this.mRenderer.surfaceWidth, this.mRenderer.surfaceHeight);
                    }

                    this.mRenderer.mDecodeSurface = (OprSurfaceWrap)this.mRenderer.mOprPlayer.getSurface();
                    if (this.mRenderer.mDecodeSurface == null) {
                        this.mState = STATE_INITIAL;

                        return;
                    }

                    PrepareDecode(this.mRenderer.mDecodeSurface);

                    this.mRenderer.mDecodeSurface.SetWidth(this.mAdWidth);
                    this.mRenderer.mDecodeSurface.SetHeight(this.mAdHeight);
                    this.mState = STATE_READY;
                }
            }
            catch (Throwable e) {
                // Any failure, including the IllegalStateException from PrepareDecode, leaves the
                // state at PREPARE_DECODE, so the next pass retries while the position is still
                // inside the window.
                this.mState = STATE_PREPARE_DECODE;

                return;
            }
        }

        //startRender
        if (this.mState == STATE_READY && (this.mStartPts - this.mCurPts) <= 600){
            // Start happens once ready and the start pts is at most 600 ms ahead or already
            // passed, e.g. start 10000 starts at a current position of 9400.
            Log.d(TAG, "NotifyRenderIdPts StartThread");
            try {
                if (!this.mbSurfaceMode) {
                    if (this.mExtras != null) {
                        String fusionAd_coordString = this.mExtras.get("fusionad_coord");
                        if (!TextUtils.isEmpty(fusionAd_coordString)) {
                            // fusionad_coord holds four underscore-separated floats; a parse
                            // failure is only printed, so the decoder still starts.
                            String[] coords = fusionAd_coordString.split("_");
                            mOprPlayer.SetFusionAdCoord(mEngineId, mSceneId, mLayerId,
                                    Float.valueOf(coords[0]), Float.valueOf(coords[1]), Float.valueOf(coords[2]), Float.valueOf(coords[3]));
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                // StartAdDecoderTask already sets STATE_STARTED; if it throws, the state returns
                // to PREPARE_DECODE and preparation runs again.
                StartAdDecoderTask();
                this.mState = STATE_STARTED;
            }
            catch (Throwable e) {
                this.mState = STATE_PREPARE_DECODE;

                return;
            }
        }

        // Runs on every pass after the start step, so a surface given to UpdateSurface reaches the
        // player once the player exists.
        checkSurfaceUpdate();

        // 检查并更新视频帧
        VideoFrame tmpFrame = ShouldRender();
        OPRAdDecoderTask decodeTask = this.mDecodeTask;
        // At most one frame per pass; an eos frame stops the task and ends the state machine.
        if (tmpFrame != null && decodeTask != null) {
            if (tmpFrame.eos) {
                decodeTask.stopPlayback();
                this.mState = STATE_STOPPED;

                return;
            }
            else {
                if (!this.mStartRender) {
                   this.mStartRender = true;
                }

                // Hands the frame's buffer index and pts back to the decoder task; the first such
                // release sets mStartRender.
                decodeTask.releaseOutputFrame(tmpFrame.index, true, tmpFrame.pts);
            }
        }
    }

    /**
     * Returns the head frame only inside the play window, and only once mCurPts has passed its pts
     * or at once if it is eos; a frame that is not yet due stays queued, so frames leave in queue
     * order.
     */
    private VideoFrame ShouldRender() {
        VideoFrame curFrame = null;

        if (this.mCurPts < this.mStartPts) {
            return null;
        }

        if (this.mDurationMs > 0 && this.mCurPts > (this.mStartPts + this.mDurationMs)) {
            return null;
        }

        LinkedBlockingQueue<VideoFrame> queue = this.mVideoFrameQueue;
        if (queue != null && queue.size() > 0) {
            curFrame = queue.peek();
            if (curFrame.eos == true) {
                queue.poll();
                return curFrame;
            }

            // Strictly greater: a frame at pts 10040 is released when mCurPts reaches 10041.
            if (this.mCurPts > curFrame.pts) {
                queue.poll();
                return curFrame;
            }
        }

        return null;
    }

    /**
     * Releases any earlier extractor and selects the first track whose MIME starts with video/; an
     * IOException is only printed and leaves mMediaFormat unchanged, as does a file with no video
     * track.
     */
    private void PrepareExtractor() {
        try {
            if (this.mExtractor != null) {
                this.mExtractor.release();
            }
            this.mExtractor = new MediaExtractor();
            this.mExtractor.setDataSource(this.mResource.localMp4Path);

            for (int i = 0; i < this.mExtractor.getTrackCount(); i++) {
                MediaFormat format = mExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    mExtractor.selectTrack(i);
                    this.mMediaFormat = format;
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The decoder renders straight into the given surface, with no crypto and flags 0 for decode.
     * An IOException leaves mMediaCodec null and is rethrown, so the prepare step is retried.
     */
    private void PrepareDecode(Surface surface) {
        Objects.toString(surface);
        try {
            this.mMediaCodec = MediaCodec.createDecoderByType(mMediaFormat.getString(MediaFormat.KEY_MIME));
            this.mMediaCodec.configure(mMediaFormat, surface, null, 0);
        }
        catch (IOException ex) {
            this.mMediaCodec = null;
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Builds the task from the prepared extractor and codec, so it must follow a successful
     * prepare step; the listener installed here is the only place frames enter mVideoFrameQueue.
     */
    private void StartAdDecoderTask() {
        Log.d(TAG, "StartAdDecoderTask mState: " + this.mState);

        this.mDecodeTask = new OPRAdDecoderTask(this.mExtractor, this.mMediaCodec);

        this.mDecodeTask.setInnerListener(new OPRAdInnerListener() {
            @Override
            public boolean CacheFrame(VideoFrame videoFrame) {
                boolean ret = false;
                // Fires when elapsed time since mStartTime exceeds the duration by more than 800
                // ms, e.g. duration 5000 and 5801 ms elapsed.
                if (!mbDisableDecoderTimeoutCheck &&
                        mDurationMs > 0 &&
                        mStartTime > 0 &&
                        (SystemClock.elapsedRealtime() - mStartTime - mDurationMs) > 800) {
                    Log.e(TAG, "CacheFrame timeout, just break, mDurationMs: " + mDurationMs);
                    StopFusionAdResource();
                    if (mbEnableDecodeTimeoutCallback) {
                        try {
                            if (mFusionAdListener != null) {
                                mFusionAdListener.onAdEvent(new FusionAdDecodeTimeoutEvent(mResource));
                            }
                        } catch (Throwable e) {
                            mState = STATE_PREPARE_DECODE;
                            Log.e(TAG, "err: " + Log.getStackTraceString(e));
                        }
                    }
                    // Returns true even though this frame is not queued.
                    ret = true;
                    return ret;
                }

                LinkedBlockingQueue<VideoFrame> queue = mVideoFrameQueue;
                if (queue == null) {
                    return false;
                }
                // offer fails once the queue holds 10 frames, and that false goes back to the
                // decoder task.
                ret = queue.offer(videoFrame);
                Log.d(TAG, "CacheFrame index: " + videoFrame.index + ", pts: " + videoFrame.pts + ", eos: " + videoFrame.eos + ", mVideoFrameQueue.size: " + queue.size() + ", ret: " + ret);
                return ret;
            }
        });
        this.mDecodeTask.startPlayback();
        this.mState = STATE_STARTED;
    }

    private void StopFusionAdResource() {
        Log.e(TAG, "StopFusionAdResource mEngineId: " + this.mEngineId + ", mSceneId: " + this.mSceneId + ", mLayerId: " + this.mLayerId);

        // Frame callbacks are switched off and the listener unregistered before the ad itself is
        // stopped.
        if (this.mOprPlayer != null && this.mEngineId > 0 && this.mLayerId > 0) {
                this.mOprPlayer.registerFrameCallback(this.mEngineId, this.mSceneId, this.mLayerId, false);
                this.mOprPlayer.unRegisterFrameListener(this.mFrameCallbackListener);
        }

        if (!this.mbSurfaceMode) {
            if (this.mOprPlayer != null && this.mEngineId > 0 && this.mLayerId > 0) {
                    this.mOprPlayer.StopFusionAd(this.mEngineId, this.mSceneId, this.mLayerId);
            }
        }
        else {
            if (this.mRenderer != null) {
                if (this.mRenderer.mOprPlayer != null) {
                    // In surface mode the renderer's player is released outright rather than
                    // stopping a fusion ad.
                    this.mRenderer.mOprPlayer.releasePlayer();
                }
                this.mRenderer.mSurface = null;
                this.mRenderer.mDecodeSurface = null;
                this.mRenderer.mInitilized = false;
            }
        }

        if (this.mDecodeTask != null) {
            // The task is stopped before its reference is dropped; clearing the fields below means
            // the next ad needs a full new prepare step.
            this.mDecodeTask.stopPlayback();
        }

        this.mStartTime = 0;
        this.mDurationMs = 0;
        this.mOprPlayer = null;
        this.mExtractor = null;
        this.mDecodeTask = null;
        this.mMediaCodec = null;
        this.mMediaFormat = null;
        // After this, CacheFrame calls from a late decoder thread return false instead of queueing
        // frames.
        if (this.mVideoFrameQueue != null) {
            this.mVideoFrameQueue.clear();
            this.mVideoFrameQueue = null;
        }

        this.mRenderer = null;
        this.mbSurfaceMode = false;
        // Ending at STOPPED also ends the StartChoreographerTask loop.
        mState = STATE_STOPPED;
    }

}
