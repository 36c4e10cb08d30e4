/*
 * Defers a capture error to Camera2Capture: create stores the error code now, and run passes it to
 * handleCaptureError on whichever thread later runs the task.
 */
package com.tencent.liteav.videoproducer.capture.callbacks;

final class CaptureErrorTask implements Runnable {

    private final Camera2Capture owner;
    private final int            errorCode;

    private CaptureErrorTask(Camera2Capture owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    /**
     * 生产Camera2采集服务类错误任务
     *
     * @param owner     采集服务类
     * @param errorCode 错误码
     * @return 任务
     */
    public static Runnable create(Camera2Capture owner, int errorCode) {
        // The task is returned typed as Runnable, so callers see only that interface.
        return new CaptureErrorTask(owner, errorCode);
    }

    @Override
    public final void run() {
        owner.handleCaptureError(errorCode);
    }

}
