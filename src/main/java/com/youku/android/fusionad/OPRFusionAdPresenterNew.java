/*
 * Decodes an ad through OPRAdDecoderTask, which hands each VideoFrame to a queue that holds at
 * most 10 frames. A polling task calls NotifyRenderIdPts about every 8 ms to report the ad's
 * render id and elapsed time to the listener. mState is shared by all of these paths: it is 4 once
 * decoding starts and 6 after a stop, and 6 ends the poller and blocks ScreenShot. In surface
 * mode, OPRRendererModel holds the caller's surface and player. A surface change is only flagged
 * when it arrives and is applied on the next notify.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.youku.android.player.OprFusionAdWrap;
import com.youku.android.player.OprPlayer;
import com.youku.android.player.OprSurfaceWrap;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskService;
import com.youku.middlewareservice.provider.task.TaskType;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class OPRFusionAdPresenterNew implements IOPRFusionAdPresenter {

    private Map<String, String> mExtras;
    private FusionAdResource mResource;
    private FusionAdListener mFusionAdListener;
    private OprFusionAdWrap mDecodeSurface = null;
    private static final String TAG = "OPR_v3_AdPresenter";
    /**
     * Start and current pts bound the render window checked in ShouldRender; they are compared
     * against mStartPts + mDurationMs, so they share the duration's millisecond unit.
     */
    private long mStartPts = 0;
    private long mCurPts = 0;
    private int mEngineId = 0;
    private int mSceneId = 0;
    private int mLayerId = 0;
    private float mPlaySpeed = 1.0f;
    private OprPlayer mOprPlayer = null;
    private MediaExtractor mExtractor = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mMediaFormat = null;
    private OPRAdDecoderTask mDecodeTask = null;
    /**
     * Values set here: 1 when built, 4 once the decode task starts, 2 when the timeout callback
     * throws, and 6 after a stop.
     */
    private int mState = 1;
    /**
     * Bounded to 10 frames; offer fails instead of blocking when full. A stop clears it and sets
     * it to null.
     */
    private LinkedBlockingQueue<VideoFrame> mVideoFrameQueue = new LinkedBlockingQueue<>(10);
    private boolean mDebugFlag = false;
    private int mAdWidth = 0;
    private int mAdHeight = 0;
    /**
     * Either value at 0 turns the decode timeout check off; a stop resets both to 0.
     */
    private long mDurationMs = 0;
    private long mStartTime = 0;
    private boolean mStartRender = false;
    /**
     * Chooses the teardown branch in a stop and gates UpdateSurface and ScreenShot.
     */
    private boolean mbSurfaceMode = false;
    OPRRendererModel mRenderer = null;
    private boolean mbEnableSurfaceUpdate = true;
    private boolean mbEnableDecodeTimeoutCallback = true;
    /**
     * While true, CacheFrame skips the timeout check entirely.
     */
    private boolean mbDisableDecoderTimeoutCheck = true;
    private boolean mbEnableScreenShot = true;
    /**
     * Set at construction and advanced by the poller to space out its notifications.
     */
    private long mLastTime = SystemClock.elapsedRealtime();

    public OPRFusionAdPresenterNew() {
        mState = 1;
    }

    /**
     * The listener is set before startPlayback so that the first decoded frame already reaches the
     * queue. Setting the state to 4 afterwards is what lets ScreenShot proceed.
     */
    private void StartAdDecoderTask(){
        Log.d(TAG, "StartAdDecoderTask mState: " + mState);
        mDecodeTask = new OPRAdDecoderTask(mExtractor, mMediaCodec);
        mDecodeTask.setInnerListener(new OPRAdInnerListener() {
            @Override
            public boolean CacheFrame(VideoFrame videoFrame) {
                // Give up once decoding runs more than 800 ms past the ad's duration
                if(!mbDisableDecoderTimeoutCheck && mDurationMs>0 && mStartTime>0 && (SystemClock.elapsedRealtime()-mStartTime-mDurationMs)>800){
                    // Example: with mStartTime 10000 and mDurationMs 5000, this branch is reached
                    // once elapsedRealtime passes 15800.
                    Log.e(TAG, "CacheFrame timeout, just break, mDurationMs: " + mDurationMs);
                    // Stopping first sets the state to 6, which ends the poller, and clears the
                    // queue before the listener is told.
                    StopFusionAdResource();
                    if(mbEnableDecodeTimeoutCallback){
                        // Any Throwable from the listener, including a missing listener, is logged
                        // and marks the state 2 instead of reaching the decoder thread.
                        try{
                            mFusionAdListener.AdTimeOut(mResource);
                        }catch(Throwable error){
                            mState = 2;
                            Log.e(TAG, "err: " + Log.getStackTraceString(error));
                        }
                    }
                    // Reports true to the decoder even though this frame is not queued.
                    return true;
                }
                // A false result, when 10 frames are already waiting, is handed back to the
                // decoder task as the return value.
                boolean ret = mVideoFrameQueue.offer(videoFrame);
                Log.d(TAG, "CacheFrame index: " + videoFrame.index + ", pts: " + videoFrame.pts + ", eos: " + videoFrame.eos + ", mVideoFrameQueue.size: " + mVideoFrameQueue.size() + ", ret: " + ret);
                return ret;
            }
        });
        mDecodeTask.startPlayback();
        mState = 4;
    }

    /**
     * The loop sleeps 2 ms per pass and notifies once 8 ms have passed. Example: with the last
     * notify at 100, the wakeups at 102, 104 and 106 skip it and the one at 108 notifies. Only
     * state 6 ends the loop.
     */
    private void StartChoreographerTask() {
        Log.d(TAG, "enter StartChoreographerTask");
        TaskService.registerGroup("OPR", 2);
        Runnable poller = new Runnable() {
            @Override
            public void run() {
                while (mState != 6) {
                    long curTime = SystemClock.elapsedRealtime();
                    if (curTime - mLastTime >= 8) {
                        OPRFusionAdPresenterNew.this.NotifyRenderIdPts();
                        mLastTime = curTime;
                    }
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        TaskService.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, poller);
        Log.d(TAG, "leave StartChoreographerTask");
    }

    /**
     * Runs a single notification on the same task group, without any loop or throttling.
     */
    private void RunNotifyPtsTask() {
        TaskService.registerGroup("OPR", 2);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                NotifyRenderIdPts();
            }
        };
        TaskService.runTask("OPR", "OPRPresenterTask", TaskType.CPU, Priority.IMMEDIATE, task);
    }

    /**
     * Outside surface mode, the engine is asked to stop the fusion ad only when a player exists
     * and the engine and layer ids are positive. In surface mode, the renderer's player is
     * released instead and the renderer is marked uninitialized.
     */
    private void StopFusionAdResource() {
        Log.e(TAG, "StopFusionAdResource mEngineId: " + mEngineId + ", mSceneId: " + mSceneId + ", mLayerId: " + mLayerId);
        if(!mbSurfaceMode){
            if (mOprPlayer != null && mEngineId>0 && mLayerId>0) {
                mOprPlayer.StopFusionAd(mEngineId, mSceneId, mLayerId);
            }
        }else{
            if(mRenderer != null){
                if (mRenderer.mOprPlayer != null) {
                    mRenderer.mOprPlayer.releasePlayer();
                }
                mRenderer.mSurface = null;
                mRenderer.mDecodeSurface = null;
                mRenderer.mInitilized = false;
            }
        }
        if(mDecodeTask != null){
            mDecodeTask.stopPlayback();
        }

        // Zeroing these switches off the decode timeout check.
        mStartTime = 0;
        mDurationMs = 0;
        mOprPlayer = null;
        mExtractor = null;
        mDecodeTask = null;
        mMediaCodec = null;
        mMediaFormat = null;

        if(mVideoFrameQueue != null){
            mVideoFrameQueue.clear();
            mVideoFrameQueue = null;
        }
        mRenderer = null;
        mbSurfaceMode = false;
        // State 6 makes the poller loop exit and makes ScreenShot refuse.
        mState = 6;
    }

    /**
     * Reuses an existing player. mRenderer must already be set, because its surface is passed to
     * initPlayer.
     */
    private void CreateVideoEngine(){
        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }
        mOprPlayer.initPlayer(null, mRenderer.mSurface, 1, 1, 1, 0);
    }

    private void PrepareExtractor() {

    }

    private void PrepareDecode(Surface oprDecoderSurface) {
        Log.d(TAG, "PrepareDecode oprDecoderSurface: " + oprDecoderSurface);

    }

    private VideoFrame ShouldRender() {
        // Outside the ad's time window; a non-positive duration has no upper bound
        if(mCurPts<mStartPts || (mDurationMs>0 && mCurPts > (mStartPts + mDurationMs))) {

            // Example: with mStartPts 1000 and mDurationMs 5000, pts 999 and 6001 return here,
            // while 6000 does not.
            return null;
        }
        return null;
    }

    @Override
    public void AddFusionAdResource( String accountId, FusionAdResource fusionAdResource) {
        Log.d(TAG, "AddFusionAdResource mResource:" + mResource);
    }

    @Override
    public void AddFusionAdResource(String accountId, Surface surface, FusionAdResource fusionAdResource) {
        if (surface != null) {
            if (mRenderer == null) {
                mRenderer = new OPRRendererModel();
            }
            mRenderer.mSurface = surface;
            mbSurfaceMode = true;
            AddFusionAdResource( accountId, fusionAdResource);
        }
    }

    @Override
    public void SetFusionAdListener(FusionAdListener fusionAdListener){
        Log.d(TAG, "SetFusionAdListener");
    }

    @Override
    public void PauseFusionAd( String accountId ) {
        // Pause and resume do nothing when no decode task is running.
        Log.d(TAG, "PauseFusionAd mDecodeTask: "+mDecodeTask);
        if(mDecodeTask != null){
            mDecodeTask.pausePlayback();
        }
    }

    @Override
    public void ResumeFusionAd( String accountId ) {
        Log.d(TAG, "ResumeFusionAd mDecodeTask: "+mDecodeTask);
        if(mDecodeTask != null){
            mDecodeTask.resumePlayback();
        }
    }

    @Override
    public void StopFusionAdResource( String account, FusionAdResource resource ) {
        Log.d(TAG, "StopFusionAdResource mDecodeTask: "+mDecodeTask);
        StopFusionAdResource();
    }

    @Override
    public void UpdateSurface(Surface surface) {
        // The new surface is only stored and flagged here; checkSurfaceUpdate hands it to the
        // player on the notify path.
        if(!mbSurfaceMode || surface==null){
            Log.d(TAG, "UpdateSurface currentIsSurfaceMode: "+mbSurfaceMode);
            return;
        }
        if(mRenderer == null){
            Log.d(TAG, "UpdateSurface invalid renderer");
            return;
        }
        mRenderer.mSurface = surface;
        mRenderer.mSurfaceUpdated = true;
    }

    @Override
    public void SetSurfaceSize(int width, int height){
        // The stored size is used by later setSurface calls and is pushed to the player now if one
        // exists. Without a renderer, the size is dropped.
        if(mRenderer != null){
            mRenderer.surfaceWidth = width;
            mRenderer.surfaceHeight = height;
            if(mRenderer.mOprPlayer != null){
                mRenderer.mOprPlayer.setSurfaceSize(width, height);
            }
        }

    }

    @Override
    public void ReleaseFusionAd( String accountId ) {
        Log.d(TAG, "ReleaseFusionAd");
        // Only drops the player reference; the decode task and state are left as they are.
        mOprPlayer = null;
    }

    @Override
    public void SetPlaySpeed(float speed) {
        mPlaySpeed = speed;
    }

    public void SeekTo(long seekToMs)
    {
        // Ignored when no decode task exists.
        if(mDecodeTask != null){
            mDecodeTask.seekTo(seekToMs); 
        }
    }

    @Override
    public boolean ScreenShot(String filePath, int width, int height) {
        Log.d(TAG, "ScreenShot path: "+filePath+" size:("+width+", "+height+")");
        String errMsg = null;
        if(!mbEnableScreenShot){
            errMsg = "ScreenShot not enable";
        }else if(!(filePath instanceof String) || filePath.isEmpty() || width<=0 || height<=0){
            errMsg = "ScreenShot invalid params";
        }else{
            if(mbSurfaceMode && mRenderer != null && mState == 4){
                Log.d(TAG, "ScreenShot start");
                mRenderer.mOprPlayer.snapshot(filePath, width, height);
                Log.d(TAG, "ScreenShot done");
                return true;
            }else{
                errMsg = "ScreenShot invalid state isSurfaceMode: "+mbSurfaceMode+" state:"+mState;
            }
        }
        // Every failure path logs its reason here and returns false.
        Log.d(TAG, errMsg);

        return false;
    }

    @Override
    public void SetDebugFlag(boolean enable) {
        Log.e(TAG, "Only need to call SetDebugFlag in demo");
        this.mDebugFlag = enable;
        if(mDecodeTask != null && enable){
            mDecodeTask.setDebugFlag(enable);
        }
    }

    /**
     * Synchronized so that the poller and the one-off task cannot interleave. The listener must
     * implement IOPRFusionAdRenderCallback or the cast throws. The reported time is wall-clock
     * milliseconds since mStartTime, not the frame's pts.
     */
    private synchronized void NotifyRenderIdPts(){
        VideoFrame frame;
        if(mFusionAdListener == null){
            return;
        }
        frame = ShouldRender();
        if(frame == null){
            return;
        }

        IOPRFusionAdRenderCallback opr_callback = (IOPRFusionAdRenderCallback)mFusionAdListener;
        checkSurfaceUpdate();
        opr_callback.UpdateRenderIdPts(new OPRRenderIdPtsInfo(mResource.getRenderId(), SystemClock.elapsedRealtime() - mStartTime));
    }

    /**
     * Holds surface mode state. Its private fields are read and written directly by the enclosing
     * presenter.
     */
    class OPRRendererModel {
        private boolean mInitilized = false;
        private boolean mSurfaceUpdated = false;
        private Surface mSurface = null;
        private int surfaceWidth;
        private int surfaceHeight;
        private OprPlayer mOprPlayer = null;
        private OprSurfaceWrap mDecodeSurface = null;
    }    

    /**
     * Applies a pending surface at most once. The flag is cleared before setSurface, and the
     * switch waits until a player exists and the surface is valid.
     */
    private void checkSurfaceUpdate(){
        if(mbEnableSurfaceUpdate && mRenderer != null && mRenderer.mSurfaceUpdated && mRenderer.mOprPlayer!=null && mRenderer.mSurface.isValid()){
            mRenderer.mSurfaceUpdated = false;
            mRenderer.mOprPlayer.setSurface(mRenderer.mSurface, mRenderer.surfaceWidth, mRenderer.surfaceHeight);
        }
    }
}
