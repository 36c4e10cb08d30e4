/*
 * Controls app HDR and panel-brightness reporting through a platform manager that is reached only
 * by reflection. initClient loads the manager class and builds it with the context. setHdrEnabled,
 * setSurfaceView and the callback methods then call its methods by name and treat any reflection
 * failure as an unsupported device. Brightness arrives through a binder callback that filters
 * values and passes them to both listeners under the inherited lock.
 */
package com.youku.android.partner;

import android.content.Context;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.util.Log;
import android.view.SurfaceView;

import com.youku.android.utils.OprLogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class OPRHDRVivo extends OPRHDRBase {

    private Class<?> vivoClass = null;
    private Object vivoManager = null;
    private AppHdrRemoteCallBack callback = null;

    /**
     * Starts at 1000 as the filter baseline; unregisterCallback puts it back.
     */
    private int lastNit = 1000;
    /**
     * Records whether the last call to the manager turned HDR on, so a disable is sent only after
     * an enable.
     */
    private boolean enabled = false;

    private boolean applyHdrStatus() {
        boolean ret = true;
        try {
            int enable = 0;
            // HDR is switched on only when enabling is requested and the view is still alive; if
            // either is missing, it is turned off.
            if ((hdrMode == 1) && surfaceView.get() != null) {
                enable = 1;
            }

            // A disable is skipped while HDR is already off; after mode 0 turns HDR off, a repeat
            // call returns here.
            if ((enable == 0) && !enabled) {
                Log.d("OPRHDRVivo", "setAppHdrStatus disabled");
                return ret;
            }

            enabled = (enable != 0);

            Method f = vivoClass.getDeclaredMethod("setHdrEnable", SurfaceView.class, int.class);
            f.setAccessible(true);
            f.invoke(vivoManager, surfaceView.get(), enable);

            OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "setAppHdrStatus enable: " + (enable != 0) + " surfaceView:" + surfaceView.get());
        } catch(Exception e){
            ret = false;
            OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "setAppHdrStatus exception:" + e.toString());
        }
        return ret;
    }

    public void setSurfaceView(SurfaceView view) {
        synchronized (lock) {
            super.setSurfaceView(view);
            applyHdrStatus();
        }
    }

    class AppHdrRemoteCallBack extends IRemoteCallback.Stub {
        public void sendResult(Bundle bundle) {
            if (bundle == null) {
                return;
            }

            // The value arrives as an int under the LcmNit key and is widened to float for the
            // filter: from 1000, 1030 is dropped (under 50), while 700 passes (300/700 ≈ 0.43).
            float value = bundle.getInt("LcmNit");

            if (lastNit >= 0) {
                float d = Math.abs(lastNit - value);
                if (d < 50 || d / value < 0.05d) {
                    return;
                }
            }

            synchronized (lock) {
                lastNit = (int)value;

                // Both listeners receive every value that passes, whatever the HDR mode.
                if (nitListener != null) {
                    nitListener.onLcmNitChange(lastNit);
                }
                if (lightListener != null) {
                    lightListener.onLcmNitChange(lastNit);
                }
            }
        }
    }

    protected boolean registerCallback() {
        try {
            if (vivoClass == null) {
                return false;
            }

            // Registering is idempotent: an existing callback is reused.
            if (callback != null) {
                return true;
            }

            callback = new AppHdrRemoteCallBack();

            Method f = vivoClass.getDeclaredMethod("registerAppHdrCallBack", IRemoteCallback.class);
            f.setAccessible(true);
            f.invoke(vivoManager, callback);
        } catch (Exception e) {
            // Clearing the callback lets a later call try to register again.
            callback = null;
            OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "registerAppHdrCallBack exception:" + e.toString());

            return false;
        }

        return true;
    }

    protected boolean initClient(Context context) {
        // The lookup is retried on each call until both the class and the instance exist; the
        // result reports whether both do.
        if (vivoClass == null || vivoManager == null) {
            try {
                vivoClass = Class.forName("vivo.common.VivoAppHdrManager");

                Constructor<?> cons = vivoClass.getConstructor(Context.class);

                vivoManager = cons.newInstance(context);
            } catch (Exception e) {
                OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "hasInstance exception:" + e.toString());
            }
        }

        boolean ret = ((vivoManager != null) && (vivoClass != null));

        OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "hasInstance ret: " + ret);

        return ret;
    }

    protected void unregisterCallback() {
        try {
            if (vivoClass == null) {
                return;
            }

            if (callback == null) {
                return;
            }

            Method f = vivoClass.getDeclaredMethod("unregisterAppHdrCallBack", IRemoteCallback.class);

            f.setAccessible(true);

            f.invoke(vivoManager, callback);

            // Clearing the callback after a successful call lets registerCallback create a new
            // one; on failure the old callback is kept.
            callback = null;

            lastNit = 1000;

        } catch (Exception e) {
            Log.e("OPRHDRVivo", "unregisterAppHdrCallBack exception:" + e.toString());
        }
    }

    public boolean setHdrEnabled(boolean enable) {
        synchronized (lock) {
            // Without the manager or its support, the request is refused and hdrMode is left
            // unchanged.
            if ((vivoClass != null) && isSupported()) {
                hdrMode = enable ? 1 : 0;
                return applyHdrStatus();
            }
            return false;
        }
    }

    public boolean isSupported() {
        try {
            if (vivoClass == null)
                return false;
            Method f = vivoClass.getDeclaredMethod("isSupportAppHdr");
            f.setAccessible(true);
            // Support is the value reported by the manager.
            return Boolean.TRUE.equals(f.invoke(vivoManager));
        } catch (Exception e) {
            OprLogUtils.TLogPrintWithLogcat("OPRHDRVivo", "isSupportAppHdr exception:" + e.toString());
        }
        return false;
    }
}
