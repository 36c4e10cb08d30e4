/*
 * Binds to a remote lightness-info service through ServiceEngine and, once connected, lets the
 * caller set a SurfaceView's HDR layer flag and subscribe to lightness changes. initialize must
 * run first: it checks support and binds, and onServiceConnected then sets the connected flag,
 * calls init with the app's package name, links a death recipient and reports result code 6. Each
 * listener and HDR method checks the connected flag and reports code 7 instead of acting when it
 * is false; disconnection and binder death clear the flag and report codes 10 and 9. Results reach
 * the caller through engine.notifyResult, and enableSurfaceHdrMode also returns a boolean.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.hihonor.android.magicx.media.audioengine.IHnLightInfoCallBack;
import com.hihonor.android.magicx.media.audioengine.IHnLightInfoService;
import com.hihonor.mcs.media.video.logging.VideoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HdrLightnessClient extends FeatureKit {
    /**
     * Engine returned by ServiceEngine.getInstance() in the constructor; binding and every result
     * code go through it.
     */
    private ServiceEngine engine = null;
    private IBinder binder = null;
    /**
     * True only from a connection with a non-null service interface until the next disconnect or
     * binder death; while false, the listener and HDR methods are rejected with code 7.
     */
    private boolean connected = false;
    /**
     * Set by the constructor; onServiceConnected reads its package name, and enableSurfaceHdrMode
     * refuses to run when it is null.
     */
    private Context context;

    private IHnLightInfoService lightInfoService;
    /**
     * Read by the remote callback at each lightness event, so changing or clearing it takes effect
     * without registering again.
     */
    private OnLightnessChangedListener lightnessListener = null;

    /**
     * Caller-supplied switch that makes enableSurfaceHdrMode call disableColorMode instead of
     * enableHdrMode.
     */
    public static class ColorModeFlag {
        /**
         * Static, so every ColorModeFlag instance reads and writes one shared value; setEnabled on
         * one instance changes isEnabled on all of them.
         */
        private static boolean enabled = false;

        public void setEnabled(boolean enabled) {
            ColorModeFlag.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "onServiceConnected");
            // If asInterface yields null, the client stays disconnected and no result code is
            // reported for this bind.
            lightInfoService = IHnLightInfoService.Stub.asInterface(service);
            if (lightInfoService != null) {
                connected = true;
                // connected must be set before this call, because initService skips init unless
                // the flag is true.
                initService(context.getPackageName());
                // Linking the binder lets binderDied clear the connected state when the service
                // process dies.
                linkDeathRecipient(service);
                engine.notifyResult(6);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "onServiceDisconnected");
            connected = false;
            if (engine != null) {
                engine.notifyResult(10);
            }
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            VideoLog.logError("VideoKit.HdrLightnessClient", "binderDied");
            // Unlinks this recipient from the dead binder, clears connected so later calls are
            // rejected, and reports code 9.
            binder.unlinkToDeath(deathRecipient, 0);
            connected = false;
            engine.notifyResult(9);
            binder = null;
        }
    };

    /**
     * Only stores state; nothing is bound until initialize is called.
     */
    public HdrLightnessClient(Context context) {
        engine = ServiceEngine.getInstance();
        this.context = context;
    }

    private void bindService(Context context) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "bindService");
        // An existing connection is reported again with code 6 instead of binding a second time.
        if (connected) {
            engine.notifyResult(6);
            return;
        }

        if (engine != null && !connected) {
            // The string names the service implementation class to bind; the connection callbacks
            // above receive the outcome.
            engine.bindEngineService(context, serviceConnection,
                "com.hihonor.android.magicx.media.audioengine.HnLightInfoServiceImpl"
            );
        }
    }

    /**
     * Stores the binder for binderDied; if linkToDeath throws, code 4 is reported but the client
     * stays marked connected.
     */
    private void linkDeathRecipient(IBinder binder) {
        this.binder = binder;
        if (this.binder != null) {
            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException ex) {
                engine.notifyResult(4);
                VideoLog.logError("VideoKit.HdrLightnessClient",
                    "serviceLinkToDeath, RemoteException " + "ex : " + ex.getMessage());
            }
        }
    }

    /**
     * Sends the app package name to the service; a RemoteException is only logged and the
     * connection stays marked usable.
     */
    private void initService(String pkgName) {
        try {
            if (lightInfoService != null && connected) {
                VideoLog.logInfo("VideoKit.HdrLightnessClient", "serviceInit");
                lightInfoService.init(pkgName);
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "isSupported,RemoteException ex :" + ex.getMessage());
        }
    }

    /**
     * 取消注册监听屏幕亮度调节事件
     *
     */
    public void unregisterLightnessChangedListener() {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "unregisterLightnessChangedListener");
        if (!connected) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "invalid call unregisterLightListener");
            engine.notifyResult(7);
            return;
        }

        // The listener is cleared before the remote call, so the callback drops further events
        // even if unregistering throws.
        lightnessListener = null;
        try {
            if (lightInfoService != null) {
                lightInfoService.unRegisterBrightnessNotification();
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "unregisterLightListener,RemoteException e:" + ex.getMessage());
        }
    }

    /**
     * 注册监听屏幕亮度调节事件
     *
     */
    public void registerLightnessChangedListener(OnLightnessChangedListener listener) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient",
            "registerLightnessChangedListener, listener = " + listener);
        if (!connected) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "invalid call registerLightListener");
            engine.notifyResult(7);
            return;
        }

        lightnessListener = listener;
        try {
            if (lightInfoService != null) {
                VideoLog.logInfo("VideoKit.HdrLightnessClient", "registerBrightnessNotification");
                // A new callback stub is registered on each call; it looks up lightnessListener at
                // event time rather than keeping the listener argument.
                lightInfoService.registerBrightnessNotification(new IHnLightInfoCallBack.Stub() {
                    @Override
                    public void onLightChanged(float lightness) {
                        // Copied to a local so the null check and the call use the same reference
                        // even if unregister clears the field in between.
                        OnLightnessChangedListener listener = lightnessListener;
                        if (listener != null) {
                            listener.onLightnessChanged(lightness);
                        }
                    }
                });
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "registerLightListener,RemoteException ex: " + ex.getMessage());
        }
    }

    /**
     * 使用SurfaceView-enableSurfaceHdrMode
     *
     */
    public boolean enableSurfaceHdrMode(SurfaceView surfaceView, ColorModeFlag colorModeFlag) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "enableSurfaceHdrMode");
        if (!connected || context == null) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "invalid call enableSurfaceHdrMode");
            engine.notifyResult(7);
            return false;
        }

        try {
            // If the service denies permission, code 8 is reported and no flag is set; with a null
            // service the check is skipped.
            if (lightInfoService != null && !lightInfoService.checkPermission()) {
                VideoLog.logInfo("VideoKit.HdrLightnessClient", "checkPermission failed");
                engine.notifyResult(8);
                return false;
            }
            // The class is loaded by reflection, so where it is absent the method logs and returns
            // false through the ClassNotFoundException branch.
            Class<?> cls = Class.forName("com.hihonor.android.view.SurfaceViewEx");
            Method method = cls.getMethod("setExtensionLayerFlag", SurfaceView.class, int.class);
            // A new instance is created just for this call; this path passes 129, where
            // disableSurfaceHdrMode passes 128.
            method.invoke(cls.newInstance(), surfaceView, 129);
            // Exactly one service call is made: disableColorMode when a non-null flag is enabled,
            // otherwise enableHdrMode.
            if (lightInfoService != null &&
                (colorModeFlag != null && colorModeFlag.isEnabled())) {
                VideoLog.logInfo("VideoKit.HdrLightnessClient", "disableColorMode");
                lightInfoService.disableColorMode();
            } else if (lightInfoService != null) {
                lightInfoService.enableHdrMode();
            }
        } catch (ClassNotFoundException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "ClassNotFoundException ex: " + ex.getMessage());
            return false;
        } catch (InvocationTargetException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "InvocationTargetException ex: " + ex.getMessage());
            return false;
        } catch (NoSuchMethodException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "NoSuchMethodException ex: " + ex.getMessage());
            return false;
        } catch (IllegalAccessException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "IllegalAccessException ex: " + ex.getMessage());
            return false;
        } catch (InstantiationException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "InstantiationException ex: " + ex.getMessage());
            return false;
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "RemoteException ex: " + ex.getMessage());
            return false;
        }

        // True means the layer flag was set and no exception occurred; with a null
        // lightInfoService it is still true after the flag is set.
        return true;
    }

    /**
     * 使用SurfaceView-disableSurfaceHdrMode
     *
     */
    public void disableSurfaceHdrMode(SurfaceView surfaceView) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "disableSurfaceHdrMode");
        if (!connected) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "invalid call disableSurfaceHdrMode");
            engine.notifyResult(7);
            return;
        }

        try {
            if (lightInfoService != null && !lightInfoService.checkPermission()) {
                VideoLog.logInfo("VideoKit.HdrLightnessClient", "checkPermission failed");
                engine.notifyResult(8);
                return;
            }

            Class<?> cls = Class.forName("com.hihonor.android.view.SurfaceViewEx");
            Method method = cls.getMethod("setExtensionLayerFlag", SurfaceView.class, int.class);
            // Same reflective call as in enableSurfaceHdrMode, but with 128.
            method.invoke(cls.newInstance(), surfaceView, 128);
            // Reuses disableTextureHdrMode to send disableHdrMode to the service; that method does
            // not read its argument.
            disableTextureHdrMode(null);
        } catch (ClassNotFoundException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "ClassNotFoundException ex: " + ex.getMessage());
        } catch (InvocationTargetException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "InvocationTargetException ex: " + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "NoSuchMethodException ex: " + ex.getMessage());
        } catch (IllegalAccessException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "IllegalAccessException ex: " + ex.getMessage());
        } catch (InstantiationException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "InstantiationException ex: " + ex.getMessage());
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "RemoteException ex: " + ex.getMessage());
        }
    }

    /**
     * 使用TextureView-disableTextureHdrMode
     *
     */
    public void disableTextureHdrMode(TextureView textureView) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "disableTextureHdrMode");
        if (!connected) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "invalid call disableTextureHdrMode");
            engine.notifyResult(7);
            return;
        }

        try {
            // The textureView argument is never read; only the service-wide disableHdrMode call is
            // made.
            if (lightInfoService != null) {
                lightInfoService.disableHdrMode();
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HdrLightnessClient",
                "disableHdrMode, RemoteException ex : " + ex.getMessage());
        }
    }

    /**
     * 服务初始化
     *
     */
    public void initialize(Context context) {
        VideoLog.logInfo("VideoKit.HdrLightnessClient", "initialize");
        // A null context returns without reporting any result code; note onServiceConnected later
        // uses the constructor's context, not this one.
        if (context == null) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "initialize, context is null");
            return;
        }

        // Code 3 is reported and no bind happens when ServiceEngine reports the kit unsupported on
        // this device.
        if (!ServiceEngine.isVideoKitSupported(context)) {
            VideoLog.logInfo("VideoKit.HdrLightnessClient", "initialize, not install AudioEngine");
            engine.notifyResult(3);
        } else {
            bindService(context);
        }
    }

}
