/*
 * Decodes a video track from a MediaExtractor through a MediaCodec on a background task and hands
 * each decoded output buffer index to a listener, which later gives it back through releaseOutput.
 * start() sets running and submits HandleRun to the TaskRunner group. Each pass of the loop waits
 * if paused, applies a pending seek, feeds at most one input sample and dequeues at most one
 * output buffer. The feed, seek and dequeue steps run under mCodecLock, so stop() rewinds and
 * flushes only between passes. The loop ends when an end-of-stream buffer is delivered, when
 * running is cleared, or on any throwable, which is reported to the listener as error code 2.
 */
package com.youku.android.argift;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import com.youku.android.fusionad.VideoFrame;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.task.TaskRunner;

import java.nio.ByteBuffer;

public class OPRArGiftDecoderTask {
	// 内部成员变量
	private MediaCodec               codec = null;
	private MediaExtractor           extractor = null;
	private volatile boolean    inputEos = false;
	private volatile boolean    running = false;
	private volatile boolean    paused = false;
	private volatile boolean    pauseRequested = false;
	private volatile boolean    seekRequested = false;
	private volatile boolean    stopRequested = false;
	private OPRArGiftDecoderListener mInnerListener = null;
	private final Object mPauseLock = new Object();
	private final Object mSeekLock = new Object();
	// guards codec and extractor use between the decode loop and stop
	private final Object mCodecLock = new Object();
	/**
	 * Read under mSeekLock only while seekRequested is set; it then becomes the new PTS base, so
	 * frames after a seek are timed from the seek target.
	 */
	private volatile long mSeekPositionUs = 0;
	private long mFirstPtsUsInVideo = 0; //内部时间戳基准，单位为微妙
	private boolean mSubTaskSubmitted = false;

	public OPRArGiftDecoderTask(MediaExtractor extractor, MediaCodec codec) {
		this.extractor = extractor;
		this.codec = codec;
	}


	private void HandleRun() {
		Log.d("OPR_v3_ArGiftDecoder", "enter HandleRun");
		final long kTimeOutUs = 5000;

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		boolean outputDone = false;

		ByteBuffer[] inputBuffers = codec.getInputBuffers();
		// Integer.MIN_VALUE marks that no base is known yet; the first valid output buffer's PTS
		// becomes the base, so output times start at zero. For example, a first PTS of 33366 us
		// gives 0, and the next PTS of 66733 us gives 33367 us.
		mFirstPtsUsInVideo = Integer.MIN_VALUE;

		while (running) {
			// 暂停
			synchronized (mPauseLock) {
				// A single wait: after one notify or interrupt the loop goes on, even if paused is
				// still set.
				if (paused) {
					try {
						Log.d("OPR_v3_ArGiftDecoder", "mPauseLock wait");
						mPauseLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// Locks are taken as mCodecLock then mSeekLock, and stop() takes only mCodecLock, so
			// the two locks are never acquired in opposite orders.
			synchronized (mCodecLock) {
			synchronized (mSeekLock) {
				if (seekRequested) {
					mFirstPtsUsInVideo = mSeekPositionUs;
					extractor.seekTo(mSeekPositionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
					// The flush drops samples queued before the seek, and clearing inputEos
					// restarts feeding after an earlier end of input.
					codec.flush();
					seekRequested = false;
					inputEos = false;
				}
			}

			try {
				// Feed more data to the decoder.
				if (!inputEos) {
					feedInput(inputBuffers);
				}

				// Take one decoded output buffer from the decoder.
				int oIndex = codec.dequeueOutputBuffer(info, kTimeOutUs);
				// A negative index such as a timeout after 5 ms still goes through
				// handleOutputBuffer, but no frame is sent to the listener.
				outputDone = handleOutputBuffer(oIndex, info);
				if (outputDone) {
					running = false;
				}
			} catch (Throwable t) {
				t.printStackTrace();
				Log.e("OPR_v3_ArGiftDecoder", "Decoder internal error: " + t.toString());
				running = false;
				if (null != mInnerListener) {
					mInnerListener.OnDecodeError(2);
				}
			}
			}
		}

		Log.d("OPR_v3_ArGiftDecoder", "HandleRun exit, mStart: " + running);
	}

	/**
	 *
	 * @param oIndex     output buffer index
	 * @param bufferInfo info which describes the buffers offset, time-stamp size and flags.
	 *
	 * @return true if frame is EOS.    false if frame is not EOS.
	 */
	private boolean handleOutputBuffer(int oIndex, MediaCodec.BufferInfo bufferInfo) {
		// While the listener returns false, the same buffer is offered again every 10 ms until
		// stop, so a full consumer stalls decoding instead of losing frames.
		boolean eos = false;

		if (null == bufferInfo || null == mInnerListener) {
			Log.e("OPR_v3_ArGiftDecoder", "bufferInfo or mInnerListener is null");
			return eos;
		}
		// Codec-config buffers carry no picture, so they are released without rendering.
		if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			Log.e("OPR_v3_ArGiftDecoder", "drop frame, should not be here");
			codec.releaseOutputBuffer(oIndex, false);
		} else {
			boolean rst = true;
			if (oIndex >= 0 && mFirstPtsUsInVideo == Integer.MIN_VALUE) {
				mFirstPtsUsInVideo = bufferInfo.presentationTimeUs;
			}
			// The shift is applied before the retry loop, so every offer of the same buffer
			// carries the same relative time.
			bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - mFirstPtsUsInVideo;
			do {
				if (oIndex >= 0) {
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.d("OPR_v3_ArGiftDecoder", "QueueOutputBuffer BUFFER_FLAG_END_OF_STREAM!!!!!!");
						eos = true;
					}
				}

				rst = true;
				if (oIndex >= 0) {
					VideoFrame frame = new VideoFrame();
					frame.index = oIndex;
					// Converts from microseconds to milliseconds with truncation, so 33367 us
					// becomes 33 ms.
					frame.pts = bufferInfo.presentationTimeUs / 1000;
					frame.eos = eos;
					// From here the listener owns the buffer index and must return it through
					// releaseOutput, or the codec runs out of output buffers.
					rst = mInnerListener.OnDecodeFrame(frame);
				}

				if (!rst) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} while (!rst && running);
		}
		return eos;
	}

	/**
	 * Waits up to 5 ms for an input buffer and returns true whenever one was queued, whether with
	 * data or with the end-of-stream flag.
	 */
	private boolean feedInput(ByteBuffer[] inputBuffers) {
		boolean eos = false;
		int iIndex = codec.dequeueInputBuffer(5000);
		if (iIndex >= 0) {
			if (null != inputBuffers && inputBuffers.length > iIndex) {
				ByteBuffer iBuffer = inputBuffers[iIndex];
				iBuffer.clear();
				// A negative size means the extractor has no more samples, which triggers the
				// empty end-of-stream buffer below.
				int sampleSize = extractor.readSampleData(iBuffer, 0);
				//视频PTS按照文件时间戳来
				long presentationTimeUs = extractor.getSampleTime();
				if (sampleSize >= 0) {
					int flags = 0;
					// Only positive sample flags are passed on, so the codec gets 0 otherwise.
					if (extractor.getSampleFlags() > 0) {
						flags = extractor.getSampleFlags();
					}
					codec.queueInputBuffer(iIndex,
							0,
							sampleSize,
							presentationTimeUs,
							flags);
					extractor.advance();
				} else {
					inputEos = true;
					codec.queueInputBuffer(iIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					Log.d("OPR_v3_ArGiftDecoder", "queueInputBuffer BUFFER_FLAG_END_OF_STREAM!");
				}
				eos = true;
			} else {
				Log.e("OPR_v3_ArGiftDecoder", "queueInputBuffer failed");
			}
		}
		return eos;
	}

	/**
	 * ts is not used; render set to true sends the frame to the codec's output surface.
	 */
	public void releaseOutput(int index, boolean render, long ts) {
		codec.releaseOutputBuffer(index, render);
	}

	public void setListener(OPRArGiftDecoderListener listener) {
		this.mInnerListener = listener;
	}

	/**
	 * notify wakes the single decode loop waiting on mPauseLock.
	 */
	public void resume() {
		synchronized (mPauseLock) {
			if (paused) {
				paused = false;
				// Notify the thread that the pause state has changed
				mPauseLock.notify();
			}
			if (pauseRequested) {
				pauseRequested = false;
			}
		}
	}

	public void start() {
		running = true;
		// Each call submits a new HandleRun task while mSubTaskSubmitted is false; the group
		// allows two tasks at once.
		if (!mSubTaskSubmitted) {
			TaskRunner.setGroupConcurrency("OPR-ArGift", 2);
			TaskRunner.runTask("OPR-ArGift", "OPRArGiftDecoderTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
				@Override
				public void run() {
					HandleRun();
				}
			});
		}
	}

	/**
	 * Clears running and wakes a paused loop so it can exit, then rewinds and flushes once the
	 * loop's current pass has ended. The loop's exit is not awaited.
	 */
	public void stop() {
		Log.d("OPR_v3_ArGiftDecoder", "Start to stop video decoding thread");
		running = false;
		stopRequested = false;
		resume();
		synchronized (mCodecLock) {
			// 回到文件开头
			extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			try {
				codec.flush();//返回输入并输出清空缓冲区
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		Log.d("OPR_v3_ArGiftDecoder", "Video decoding thread stopping finish");
	}

	/**
	 * Error 2 is the only code the decode loop sends, and a false return from OnDecodeFrame makes
	 * the same frame be offered again.
	 */
	public interface OPRArGiftDecoderListener{
		void OnDecodeError(int error);
		// frame.pts 单位为毫秒
		boolean OnDecodeFrame(VideoFrame frame);
	}
}
