/*
 * Plays an AR gift video by decoding it into a frame queue that an outside caller drains.
 * StartArGift posts a task that wraps the extractor and codec held in fields in an
 * OPRArGiftDecoderTask, and the task's listener queues each decoded frame. consumeFrame takes one
 * frame per call and either returns it to the codec for rendering or, on end of stream, posts
 * StopArGift. StopArGift stops the decoder and the player's render target, drops every decode
 * reference and the queue, and destroys the engine object; decodeState records the outcome.
 */
package com.youku.android.argift;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import com.youku.android.fusionad.VideoFrame;
import com.youku.android.opr.OprEngine;
import com.youku.android.player.OprPlayer;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.task.TaskRunner;

import java.util.concurrent.LinkedBlockingQueue;

public class OPRArGiftImpl implements IOPRArGiftEvent {
	// SetArGiftListener 不保存监听，此字段始终为 null
	private ArGiftListener listener;
	// ar引擎持有
	private OprPlayer player;
	// 视频解码相关
	private MediaFormat format;
	private MediaCodec codec;
	private MediaExtractor extractor;
	private OPRArGiftDecoderTask decoderTask;
	// 解码状态机
	interface OPRDecodeState {
		int STATE_IDLE = 1;
		int STATE_INITIALIZED = 2;
		int STATE_PREPARED = 3;
		int STATE_DECODING = 4;
		int STATE_PAUSING = 5;
		int STATE_STOPPED = 6;
		int STATE_ERROR = 7;
	}
	private int decodeState;

	// 视频缓存相关
	private LinkedBlockingQueue<VideoFrame> frameQueue = null;
	// 渲染相关
	private int renderId;
	private int renderWidth;
	private int renderHeight;
	private long startElapsedMs;
	private long durationMs;

	private boolean destroyed = false;


	/**
	 * Tasks are silently dropped once destroyed is set.
	 */
	private void postTask(String taskName, Runnable task) {
		if (!destroyed) {
			TaskRunner.runTask("OPR_v3_OPRArGiftImpl", taskName, TaskType.CPU, Priority.IMMEDIATE, task);
		}
	}


	/**
	 * extractor and codec must already be set, because the decoder task captures them here.
	 */
	private void startDecoderTask() {
		Log.d("OPR_v3_OPRArGiftImpl", "StartDecoderTask");

		this.decoderTask = new OPRArGiftDecoderTask(this.extractor, this.codec);
		this.decoderTask.setListener(new OPRArGiftDecoderTask.OPRArGiftDecoderListener(){
			@Override
			public void OnDecodeError(int error) {
				Log.d("OPR_v3_OPRArGiftImpl", "OnDecodeError code: " + error);
				if (error == 2) {
					// 在解码失败情况下，要停止
					StopArGift("");
					// This is set after StopArGift, so the final state is ERROR rather than
					// STOPPED.
					decodeState = OPRDecodeState.STATE_ERROR;
					Log.e("OPR_v3_OPRArGiftImpl", "OnDecodeError result_decode_error mOPRDecodeState: " + decodeState);
				}
			}

			// Runs on the decode thread. If a gift overruns its length by more than 500 ms, for
			// example with a 3000 ms duration started at 10000 ms elapsed and now 13600 ms
			// (13600-10000-3000=600), it stops and returns true so the loop does not retry.
			@Override
			public boolean OnDecodeFrame(VideoFrame frame) {
				/*
				* 判断解码是否超时
				* */
				if (durationMs > 0
						&& startElapsedMs > 0
						&& SystemClock.elapsedRealtime() - startElapsedMs - durationMs > 500) {
					Log.e("OPR_v3_OPRArGiftImpl", "OnDecodeFrame timeout, just break, mDurationMs: " + durationMs);
					StopArGift("");
					return true;
				}

				boolean rst = true;
				String msg = "OnDecodeFrame CacheFrame ret: true";
				if (null != frameQueue) {
					// A false return from offer makes the decoder retry the same frame every 10
					// ms; with no queue, the frame is reported as accepted without being queued.
					rst = frameQueue.offer(frame);
					msg = "OnDecodeFrame CacheFrame index: " + frame.index +
							", pts: " + frame.pts + ", eos: " + frame.eos + ", mVideoFrameQueue.size: " +
							frameQueue.size() + ", ret: " + rst;
				}
				Log.d("OPR_v3_OPRArGiftImpl", msg);
				return rst;
			}
		});
		this.decoderTask.start();

		if (listener != null) {
			throw null;
		}
		startElapsedMs = SystemClock.elapsedRealtime();
	}

	@Override
	public void SetArGiftListener(ArGiftListener listener) {
		Log.d("OPR_v3_OPRArGiftImpl", "SetArGiftListener");
	}

	@Override
	public void StartArGift(final String path) {
		Log.d("OPR_v3_OPRArGiftImpl", "StartArGift：" + path);

		// 子线程切换
		postTask("preload", new Runnable() {
			@Override
			public void run() {
				// 准备数据
				try {
					Log.d("OPR_v3_OPRArGiftImpl", "NotifyRenderIdPts StartThread");
					startDecoderTask();
					decodeState = OPRDecodeState.STATE_DECODING;
				} catch (Throwable t) {
					if (listener != null) {
						throw null;
					}
					decodeState = OPRDecodeState.STATE_ERROR;
				}
			}
		});
	}

	@Override
	public void StopArGift(String giftId) {
		Log.d("OPR_v3_OPRArGiftImpl", "enter StopArGift：" + giftId);

		// The player is stopped only when a render target with a positive id and height is known.
		if (null != player && renderId > 0 && renderHeight > 0) {
			player.StopArGift(renderId, renderWidth, renderHeight);
		}

		if (null != decoderTask) {
			// Returns without waiting for the decode loop to exit.
			decoderTask.stop();
		}
		// 清空全局数据
		startElapsedMs = 0;
		durationMs = 0;
		player = null;
		// 解码相关
		this.extractor = null;
		this.decoderTask = null;
		this.codec = null;
		this.format = null;
		// 视频数据缓存池
		if (null != frameQueue) {
			frameQueue.clear();
		}
		frameQueue = null;
		// The engine object is destroyed on every stop, including stops triggered by a decode
		// error, a timeout or end of stream.
		OprEngine.DestroyOprObj();
		decodeState = OPRDecodeState.STATE_STOPPED;
		if (null != listener) {
			throw null;
		}

		Log.d("OPR_v3_OPRArGiftImpl", "leave StopArGift mOPRDecodeState：" + decodeState);
	}


	public void consumeFrame() {
		if (null == frameQueue) {
			return;
		}

		// Returns with nothing done when the queue is empty; at most one frame is removed per
		// call.
		VideoFrame frame = frameQueue.peek();
		if (null != frame) {
			frameQueue.poll();
		}

		/*
		* eos 帧表示播放完成，停止AR礼物；否则渲染并释放该帧
		* */
		if (null != frame) {
			String msg = "ConsumeFrame index: " + frame.index + ", pts: " + frame.pts
					+ ", frame.eos: " + frame.eos;
			Log.d("OPR_v3_OPRArGiftImpl", msg);

			if (!frame.eos) {
				// Returns the buffer to the codec and renders it; the pts is passed but
				// releaseOutput ignores it.
				decoderTask.releaseOutput(frame.index, true, frame.pts);
			} else {
				// StopArGift is posted to a worker task instead of running on the consumer's
				// thread.
				postTask("preload", new Runnable() {
					@Override
					public void run() {
						StopArGift("");
					}
				});
			}
		}
	}

	@Override
	public void AddArGiftResource(String giftId, ArGiftResource resource) {
		throw null;
	}
}
