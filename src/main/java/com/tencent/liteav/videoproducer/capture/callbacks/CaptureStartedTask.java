/*
 * Packages an onCaptureStarted call with its request into a Runnable, so the listener is invoked
 * on the thread that later runs the task rather than the one that built it.
 */
package com.tencent.liteav.videoproducer.capture.callbacks;

import android.hardware.camera2.CaptureRequest;

final class CaptureStartedTask implements Runnable {

    private final Camera2Capture.CaptureListener owner;
    private final CaptureRequest                 request;

    private CaptureStartedTask(Camera2Capture.CaptureListener owner,
                               CaptureRequest request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * 生产Camera2采集服务类起始任务
     *
     * @param owner   采集服务类
     * @param request 任务请求
     * @return 任务
     */
    public static Runnable create(Camera2Capture.CaptureListener owner,
                                  CaptureRequest request) {
        return new CaptureStartedTask(owner, request);
    }

    @Override
    public final void run() {
        // The request is passed on exactly as given to create; nothing here reads or checks it.
        owner.onCaptureStarted(request);
    }

}
