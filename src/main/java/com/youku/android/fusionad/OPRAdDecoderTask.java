/*
 * Runs a MediaCodec decode loop as a background task. The loop feeds samples from a MediaExtractor
 * into the codec and passes each decoded output buffer index, with its pts rebased and converted
 * to milliseconds, to an OPRAdInnerListener that caches it. The consumer later returns each buffer
 * through releaseOutputFrame. startPlayback sets mStart and submits HandleRun. pausePlayback,
 * resumePlayback and seekTo talk to the loop through volatile flags and two monitors. stopPlayback
 * clears mStart, wakes a paused loop, then rewinds the extractor and flushes the codec under
 * mCodecLock. The codec must already be started and the listener set before startPlayback; without
 * a listener, output is only logged.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskExecutor;
import com.youku.middlewareservice.provider.task.TaskType;

import java.nio.ByteBuffer;

public class OPRAdDecoderTask {
    private MediaCodec mediaCodec = null;
    private MediaExtractor mediaExtractor = null;

    private volatile boolean mSawInputEOS = false;
    private volatile boolean mStart = false;
    private volatile boolean mPause = false;
    private volatile boolean mResume = false;
    private volatile boolean isSeekRequest = false;
    private volatile boolean isSeek = false;
    private OPRAdInnerListener mInnerListener = null;

    // used to wait while paused
    private final Object mPauseLock = new Object();
    private final Object mSeekRequestLock = new Object();
    // guards codec and extractor use between the decode loop and stopPlayback
    private final Object mCodecLock = new Object();
    /**
     * Seek target in microseconds, the unit MediaExtractor.seekTo uses; written by seekTo and
     * applied by the decode loop.
     */
    private volatile long mSeekToTimeAfterRelease = 0;
    /**
     * Subtracted from every output pts. Integer.MIN_VALUE means "take the next valid output's
     * pts". After a seek to 2,000,000 µs, a frame at 2,040,000 µs gets pts 40 ms, and frames
     * before the target (from the previous sync point) get negative pts.
     */
    private long basePts = 0;

    private boolean isDebugFlag = false;

    public OPRAdDecoderTask(MediaExtractor extractor, MediaCodec codec){
        mediaExtractor = extractor;
        mediaCodec = codec;
    }

    private void HandleRun(){
        Log.d("OPR_v3_OPRAdDecoderTask", "enter HandleRun");
        ByteBuffer[] codecInputBuffers;
        // The input buffer array is fetched once and indexed by queueInputSample on every
        // iteration.
        codecInputBuffers = mediaCodec.getInputBuffers();
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        // Resets the sentinel on every start, so pts restart from the first output frame.
        basePts = Integer.MIN_VALUE;
        while (mStart) {
            synchronized (mPauseLock) {
                // A single wait rather than a loop: after any wake-up the loop goes on and
                // rechecks mStart. This is how stopPlayback's resumePlayback lets a paused loop
                // exit.
                if (mPause) {
                    try {
                        Log.d("OPR_v3_OPRAdDecoderTask", "mPauseLock wait");
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Holding mCodecLock for the whole iteration makes stopPlayback's flush wait for the
            // current dequeue. Any CacheFrame retry ends because mStart is cleared before that
            // lock is requested.
            synchronized (mCodecLock) {
            synchronized (mSeekRequestLock){
                // The seek is applied on the decode thread: the extractor moves to the previous
                // sync sample and flush discards queued buffers. Clearing mSawInputEOS resumes
                // input after an earlier end of stream.
                if (isSeekRequest){
                    basePts = mSeekToTimeAfterRelease;
                    mediaExtractor.seekTo(mSeekToTimeAfterRelease, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    mediaCodec.flush();
                    isSeekRequest = false;
                    mSawInputEOS = false;
                }
            }
            try {
                if (!mSawInputEOS) {
                    queueInputSample(codecInputBuffers);
                }
                // Waits up to 5000 µs for output; negative results such as "try again later" are
                // also passed on and skip caching.
                handleOutputBuffer(mediaCodec.dequeueOutputBuffer(mBufferInfo, 5000), mBufferInfo);
            }catch (Throwable tr){
                // Any codec or extractor exception ends the loop for good; only a new
                // startPlayback runs it again.
                tr.printStackTrace();
                Log.e("OPR_v3_OPRAdDecoderTask", "Decoder internal error: " + tr.toString());
                mStart = false;
            }
            }
        }
        Log.d("OPR_v3_OPRAdDecoderTask", "HandleRun exit, mStart: " + mStart);
    }

    private void handleOutputBuffer(int outputBufferIndex, MediaCodec.BufferInfo bufferInfo){
        if (bufferInfo != null && mInnerListener != null){
            // Codec-config output carries no picture, so it is released without rendering.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0){
                Log.e("OPR_v3_OPRAdDecoderTask", "drop frame, should not be here");
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            } else {
                boolean isEndOfStream = false;
                // Only a real buffer index may set the base, so the first decoded frame after a
                // start gets pts 0.
                if (basePts == Integer.MIN_VALUE && outputBufferIndex >= 0) {
                    basePts = bufferInfo.presentationTimeUs;
                }
                bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - basePts;
                // retry until the frame is cached, the stream ends or playback stops
                while (true) {
                    int size = bufferInfo.size;
                    if (outputBufferIndex >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
                        Log.d("OPR_v3_OPRAdDecoderTask", "QueueOutputBuffer BUFFER_FLAG_END_OF_STREAM!!!!!!");
                        isEndOfStream = true;
                    }
                    boolean needQuitLoop = true;
                    if (outputBufferIndex >= 0){
                        VideoFrame frame = new VideoFrame();
                        frame.index = outputBufferIndex;
                        frame.pts = bufferInfo.presentationTimeUs / 1000;
                        frame.eos = isEndOfStream;
                        // True means the listener took the frame; false keeps retrying the same
                        // frame about every 5 ms.
                        needQuitLoop = mInnerListener.CacheFrame(frame);
                        if (!needQuitLoop){
                            Log.e("OPR_v3_OPRAdDecoderTask", "CacheFrame failed needQuitLoop: " + needQuitLoop);
                        }
                    }
                    // A negative index leaves needQuitLoop true, so the method returns at once.
                    // Otherwise the loop ends on acceptance, end of stream or stop.
                    if (needQuitLoop || isEndOfStream || !mStart){
                        break;
                    }
                    try {
                        Log.d("OPR_v3_OPRAdDecoderTask", "sleep for 5 seconds");
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else{
            Log.e("OPR_v3_OPRAdDecoderTask", "bufferInfo or mInnerListener is null");
        }
    }

    private boolean queueInputSample(ByteBuffer[] codecInputBuffers){
        boolean filled = false;
        // Waits up to 5000 µs for a free input buffer; returns false when none was free.
        int inputIndex = mediaCodec.dequeueInputBuffer(5000);
        if (inputIndex >= 0) {
            if (codecInputBuffers != null && codecInputBuffers.length > inputIndex){
                ByteBuffer inputBuffer = codecInputBuffers[inputIndex];
                inputBuffer.clear();
                int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                long sampleTime = mediaExtractor.getSampleTime();
                // A negative size means the extractor is out of samples. One empty end-of-stream
                // buffer is queued, and mSawInputEOS stops further input until a seek clears it.
                if (sampleSize >= 0){
                    int flag = 0;
                    // Extractor sample flags are passed to the codec only when positive; otherwise
                    // 0 is used.
                    if (mediaExtractor.getSampleFlags() > 0){
                        flag = mediaExtractor.getSampleFlags();
                    }
                    mediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, flag);
                    mediaExtractor.advance();
                } else{
                    mSawInputEOS = true;
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.d("OPR_v3_OPRAdDecoderTask", "queueInputBuffer BUFFER_FLAG_END_OF_STREAM!");
                }
                filled = true;
            } else{
                Log.e("OPR_v3_OPRAdDecoderTask", "queueInputBuffer failed");
            }
        }
        return filled;
    }

    /**
     * Each cached index must come back here so the codec can reuse the buffer. With render true,
     * the frame goes to the codec's output surface.
     */
    public void releaseOutputFrame(int index, boolean render, long renderTimeUs){
        mediaCodec.releaseOutputBuffer(index, render);
    }

    /**
     * The target is recorded under mSeekRequestLock and applied by the loop on its next iteration.
     */
    public void seekTo(long position){
        Log.d("OPR_v3_OPRAdDecoderTask", "SeekTo: " + position);
        synchronized (mSeekRequestLock){
            isSeekRequest = true;
            mSeekToTimeAfterRelease = position;
            isSeek = true;
        }
        // A paused loop is woken so the seek is applied at once. mResume records this so the next
        // resumePlayback only clears it.
        synchronized (mPauseLock){
            if (mPause){
                mPause = false;
                mResume = true;
                mPauseLock.notify();
            }
        }
    }

    public void setInnerListener(OPRAdInnerListener listener){
        mInnerListener = listener;
    }

    protected synchronized void setDebugFlag(boolean flag){
        Log.e("OPR_v3_OPRAdDecoderTask", "Only need to call SetDebugFlag in demo");
        isDebugFlag = flag;
    }

    /**
     * Takes effect when the loop next reaches its pause check, not in the middle of an iteration.
     */
    public void pausePlayback(){
        synchronized (mPauseLock){
            mPause = true;
        }
    }

    public void resumePlayback(){
        // Wakes the waiting loop only if it was paused; calling it when not paused is harmless.
        synchronized (mPauseLock){
            if (mPause) {
                mPause = false;
                mPauseLock.notify();
            }
            if (mResume) {
                mResume = false;
            }
        }
    }

    /**
     * mStart is set before submitting, so HandleRun's first check sees true.
     */
    public void startPlayback() {
        mStart = true;
        // Runs on every start and limits the "OPR" group to two concurrent tasks.
        TaskExecutor.setMaxConcurrent("OPR", 2);
        TaskExecutor.execute("OPR", "OPRAdDecoderTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                HandleRun();
            }
        });
    }

    /**
     * Order matters: mStart is cleared first, resumePlayback wakes a paused loop, and only then is
     * mCodecLock taken, after the running iteration finishes.
     */
    public void stopPlayback() {
        Log.d("OPR_v3_OPRAdDecoderTask", "Start to stop video decoding thread");
        mStart = false;
        isSeek = false;
        resumePlayback();
        // Rewinding to 0 and flushing lets a later startPlayback decode from the beginning.
        synchronized (mCodecLock) {
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            try{
                // flush throws IllegalStateException when the codec is not in its executing state;
                // this is caught so stopping still completes.
                mediaCodec.flush();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
        Log.d("OPR_v3_OPRAdDecoderTask", "Video decoding thread stopping finish");
    }
}
