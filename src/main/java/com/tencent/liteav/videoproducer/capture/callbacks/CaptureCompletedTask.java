/*
 * Wraps an onCaptureCompleted call and its result and request in a Runnable, so the listener is
 * invoked on whichever thread later runs the task, with both arguments fixed when create is
 * called.
 */
package com.tencent.liteav.videoproducer.capture.callbacks;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class CaptureCompletedTask implements Runnable {

    /**
     * Final fields set once in the constructor, so the task holds the exact references passed to
     * create.
     */
    private final Camera2Capture.CaptureListener owner;
    private final TotalCaptureResult             captureResult;
    private final CaptureRequest                 request;

    private CaptureCompletedTask(Camera2Capture.CaptureListener owner, TotalCaptureResult captureResult,
                                 CaptureRequest request) {
        this.owner = owner;
        this.captureResult = captureResult;
        this.request = request;
    }

    /**
     * 生产Camera2采集服务类捕获任务
     *
     * @param owner         采集服务类
     * @param captureResult 捕获结果
     * @param request       请求
     * @return 任务
     */
    public static Runnable create(Camera2Capture.CaptureListener owner, TotalCaptureResult captureResult,
                                  CaptureRequest request) {
        return new CaptureCompletedTask(owner, captureResult, request);
    }

    /**
     * Only forwards the stored arguments; it runs on the thread that executes this Runnable.
     */
    @Override
    public final void run() {
        owner.onCaptureCompleted(captureResult, request);
    }

}
