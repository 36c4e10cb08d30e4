/*
 * Transparent SurfaceView stacked above other content that hands each surface lifecycle event from
 * its own holder to an OprViewCallback set through setupCallback. Every constructor runs the same
 * setup, which may install SurfaceViewHook depending on a config switch.
 */
package com.youku.android.barrage.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.sopalladium.fix.SurfaceViewHook;

public class OprSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private OprViewCallback mCallback = null;
    private static final String TAG = "OPR_v3_" + OprSurfaceView.class.getSimpleName();

    public OprSurfaceView(Context context) {
        super(context);
        initView();
    }

    /**
     * 以下构造函数都是因为支持构造参数不同等等不同变异而重载
     */
    public OprSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The switch defaults to "1", so the hook is applied unless the config returns another
        // value.
        String surfaceHookEnable = ConfigFetcher.c().a("player_switch", "surface_hook_new", "1");
        if ("1".equals(surfaceHookEnable)) {
            Log.d(TAG, "OprSurfaceView SurfaceViewHook.hook");
            SurfaceViewHook.hook(this);
        }

        // Runs from the constructor, so the Z order is set before the view's window is attached,
        // which the platform requires for these calls.
        this.setZOrderOnTop(true);
        this.setZOrderMediaOverlay(true);
        // A transparent format lets whatever lies under the surface show through where nothing is
        // drawn.
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.getHolder().addCallback(this);
    }

    public void setupCallback(OprViewCallback cb) {
        mCallback = cb;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Events that arrive before setupCallback, or while the callback is null, are dropped and
        // not replayed later.
        if (mCallback != null) {
            mCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCallback != null) {
            mCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCallback != null) {
            mCallback.surfaceDestroyed(holder);
        }
    }
}
