/*
 * Picks one HDR delegate by the device brand on first use and forwards every public call to it, so
 * callers work the same way on any device. Brands without a match get the base delegate, whose
 * hooks report failure.
 */
package com.youku.android.partner;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import com.youku.android.utils.OprLogUtils;

public class OPRHDRManager {

    private OPRHDRBase delegate = null;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile OPRHDRManager instance = null;

    private OPRHDRManager() {
        if (Build.BRAND.equalsIgnoreCase("vivo")) {
            delegate = new OPRHDRVivo();
        } else if (Build.BRAND.equalsIgnoreCase("honor")) {
            delegate = new OPRHDRHonor();
        } else {
            delegate = new OPRHDRBase();
        }
    }

    public static OPRHDRManager getInstance() {
        if (instance == null) {
            synchronized (OPRHDRManager.class) {
                if (instance == null) {
                    instance = new OPRHDRManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        delegate.setContext(context);
    }

    public void setSurfaceView(SurfaceView view, boolean isHDR10) {
        OprLogUtils.TLogPrintWithLogcat("OPRHDRManager", "setSurfaceView: " + view + ", isHDR10: " + isHDR10);
        // Views for non-HDR10 content are ignored, so the delegate keeps its previous view.
        if(isHDR10) {
            delegate.setSurfaceView(view);
        }
    }

    public boolean setLcmListener(LcmNitListener listener) {
        return delegate.setLcmListener(listener);
    }

    public boolean enableLightSensor(boolean enable) {
        return delegate.enableLightSensor(enable);
    }

    public boolean setHdrEnabled(boolean enable) {
        return delegate.setHdrEnabled(enable);
    }
}
