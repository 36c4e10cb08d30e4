package com.youku.android.barrage;

import android.view.Choreographer;

/**
 * This is a class that simulate the frame per second functionality
 *      by using the Choreographer API, Choreographer is used
 *      to synchronize with vsync signal from Android system,
 *      So, we use Choreographer to get the callback about the current
 *      refresh time of screen,
 *
 * 这个类的作用是模拟屏幕刷新的帧率策略，它通过使用Choreographer（安卓SDK提供）来
 *      使用vsync信号的回调，来同步系统对于当前屏幕的刷新
 *      通过Choreographer的回调，我们可以获得屏幕刷新的时机，从而触发我们绘制弹幕的回调
 */
public class OPRFpsWrap {
    private Choreographer.FrameCallback frameCallback = null;
    private long lastFrameTime = 0;
    private volatile boolean stopped;

    public OPRFpsWrap(final OPRFpsWrapCallback cb) {
        callback = cb;
    }

    private OPRFpsWrapCallback callback;

    /**
     * Also drops the listener, so after stop a later start() keeps frames coming but no OnTick
     * fires.
     */
    public void stop() {
        stopped = true;
        if(frameCallback != null) Choreographer.getInstance().removeFrameCallback(frameCallback);
        callback = null;
        frameCallback = null;
    }

    /**
     * Must run on a thread with a Looper, as Choreographer.getInstance() is per thread; stop()
     * should use the same thread.
     */
    public void start() {
        stopped = false;
        if(frameCallback == null) {
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The first frame after a tick only sets the base time, and OnTick fires once
                    // 200 ms have passed since it. Ticks therefore come a bit over 200 ms apart.
                    if (lastFrameTime == 0) {
                        lastFrameTime = frameTimeNanos;
                    }
                    float diffTime = (frameTimeNanos - lastFrameTime) / 1000000.0f;
                    if (diffTime >= 200) {
                        lastFrameTime = 0;
                        if(callback != null) {
                            callback.OnTick();
                        }
                    }
                    if (!stopped)
                        Choreographer.getInstance().postFrameCallback(this);
                }
            };
        }
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public interface OPRFpsWrapCallback {
        // 刷新
        public void OnTick();
    }

}
