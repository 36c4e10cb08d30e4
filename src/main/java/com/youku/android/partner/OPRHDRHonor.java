/*
 * Drives HDR and panel-brightness reporting through the HnVideoClient lightness service.
 * setContext creates and initialises the client with this object as its callback. onResult then
 * fetches the lightness service on code 0, and on code 6 marks it ready and applies the requested
 * HDR state. Codes 2 and 9 drop the service and flag either a re-initialise or a fresh service
 * fetch, which applyHdrState carries out on the next enable request. Brightness reaches the
 * listeners only while listening is set and the service is ready.
 */
package com.youku.android.partner;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.hihonor.mcs.media.video.HdrLightnessClient;
import com.hihonor.mcs.media.video.HnVideoClient;
import com.hihonor.mcs.media.video.IVideoServiceCallback;
import com.hihonor.mcs.media.video.OnLightnessChangedListener;
import com.youku.android.utils.OprLogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OPRHDRHonor extends OPRHDRBase implements IVideoServiceCallback {
    private HnVideoClient videoClient = null;
    private HdrLightnessClient lightnessClient = null;

    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Starts at 1000, so the first brightness value is filtered against 1000; unregisterCallback
     * puts it back.
     */
    private int lastNit = 1000;

    /**
     * Set by result code 6 and cleared by codes 2 and 9; while false, listener and HDR requests
     * are only recorded.
     */
    private boolean serviceReady = false;
    private boolean listening = false;
    private boolean needReinit = false;
    private boolean needRecreate = false;

    /**
     * Tracks whether HDR is currently on for the surface, so a disable is sent only when it was
     * enabled.
     */
    private boolean hdrEnabled = false;

    public void setSurfaceView(SurfaceView view) {
        synchronized (lock) {
            super.setSurfaceView(view);
            // Re-applies the HDR mode so a new or cleared view takes effect at once.
            applyHdrState();
        }
    }

    public boolean registerCallback() {
        if (videoClient == null) {
            return false;
        }

        // The flag is kept even when the service is not ready, so a later updateLightnessListener
        // call from applyHdrState registers the listener.
        listening = true;
        updateLightnessListener();
        return true;
    }

    @Override
    protected boolean initClient(Context context) {
        if (videoClient != null) {
            return true;
        }

        videoClient = new HnVideoClient(context, this);
        videoClient.initialize();

        OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "create client");

        return true;
    }

    public void unregisterCallback() {
        if (videoClient == null) {
            return;
        }

        listening = false;
        updateLightnessListener();

        // Resets the filter baseline so the next subscription starts from 1000.
        lastNit = 1000;
    }

    @Override
    public boolean setHdrEnabled(boolean enable) {
        // The request is stored first; if the service is not ready, applyHdrState leaves it for
        // code 6 to apply later.
        hdrMode = enable ? 1 : 0;
        applyHdrState();
        return true;
    }

    protected boolean updateLightnessListener() {
        synchronized (lock) {
            if (!serviceReady) {
                return true;
            }
            if (lightnessClient == null) {
                return false;
            }

            if (listening) {
                OnLightnessChangedListener listener = new OnLightnessChangedListener() {
                    @Override
                    public void onLightnessChanged(float value) {
                        // Values that move by under 50 or by under 5% of the new value are
                        // dropped: from 1000, 1040 is dropped, while 600 passes (400/600 ≈ 0.67).
                        if (lastNit >= 0) {
                            float d = Math.abs(lastNit - value);
                            if (d < 50 || d / value < 0.05d) {
                                return;
                            }
                        }

                        synchronized (lock) {
                            lastNit = (int)value;

                            // The nit listener hears changes only while HDR is requested; the
                            // light listener hears every value that passes the filter.
                            if (nitListener != null && hdrMode == 1) {
                                nitListener.onLcmNitChange(lastNit);
                            }
                            if (lightListener != null) {
                                lightListener.onLcmNitChange(lastNit);
                            }
                        }
                    }
                };
                lightnessClient.registerLightnessChangedListener(listener);
            } else {
                lightnessClient.unregisterLightnessChangedListener();
            }
            return true;
        }
    }

    protected boolean applyHdrState() {
        synchronized (lock) {
            if (serviceReady && lightnessClient != null) {
                if (hdrMode == 1) {
                    // A cleared view cannot carry HDR, so a mode that was enabled is turned off
                    // while the request itself is kept.
                    if (surfaceView.get() == null) {
                        if (hdrEnabled) {
                            lightnessClient.disableSurfaceHdrMode(surfaceView.get());
                            OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "disable HDR due to view is null");
                            hdrEnabled = false;
                        } else {
                            Log.d("OPRHDRHonor", "already disable, return for view is null");
                        }
                        return true;
                    }

                    HdrLightnessClient.ColorModeFlag flag = new HdrLightnessClient.ColorModeFlag();

                    boolean ret;

                    boolean isFloating = viewType == OPRHDRType.OPR_VIEW_TYPE.FloatingApp;
                    flag.setEnabled(isFloating);

                    Log.i("OPRHDRHonor", "try enableHdrMode isFloating:" + isFloating + " mViewType:" + viewType);
                    ret = lightnessClient.enableSurfaceHdrMode(surfaceView.get(), flag);

                    // Marked on regardless of ret, which is only logged; the brightness listener
                    // is then registered if listening is set.
                    hdrEnabled = true;

                    updateLightnessListener();

                    OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "enable HDR:" + ret);
                    return true;
                }

                if (hdrMode == 0) {
                    if (hdrEnabled) {
                        lightnessClient.disableSurfaceHdrMode(surfaceView.get());
                        OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "disable HDR");
                        hdrEnabled = false;
                        // Resetting to -1 leaves no pending request, so later calls do nothing
                        // until setHdrEnabled runs again.
                        hdrMode = -1;
                    }

                    return true;
                }
            }

            // Reached when the service is not ready, the lightness client is missing, or no mode
            // is requested; recovery runs only for an enable request.
            if (needReinit && hdrMode == 1) {
                needReinit = false;
                needRecreate = false;

                if (videoClient != null) {
                    OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "reinitialize");
                    videoClient.initialize();
                }
                return true;
            }

            if (needRecreate && hdrMode == 1) {
                Log.d("OPRHDRHonor", "disable HDR");
                needRecreate = false;
                OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "recreate service");
                // Fetches a fresh lightness service from the existing client after code 9;
                // serviceReady stays false until code 6 arrives.
                lightnessClient = (HdrLightnessClient) videoClient.getService(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO);
            }

            return true;
        }
    }

    @Override
    public void onResult(int result) {
        String errorMsg = "";

        OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "result = " + result);

        switch (result) {
            case 0:
                 // Code 0: the lightness service is fetched only when the client reports it as
                 // supported, and an existing one is kept.
                 if (videoClient == null || !videoClient.isServiceSupported(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO)) {
                     OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "createService failed");
                     return;
                 }

                 if (lightnessClient == null) {
                     Log.i("OPRHDRHonor", "create mHdrLightnessClient");

                     lightnessClient = (HdrLightnessClient) videoClient.getService(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO);
                 }
                 return;

            case 1:
                errorMsg = "context null";
                break;

            case 2:
                OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "service died");
                synchronized (lock) {
                    // Code 2: the service is gone, so HDR is marked off and the next enable
                    // request re-initialises the client.
                    serviceReady = false;
                    hdrEnabled = false;
                    needReinit = true;
                    lightnessClient = null;
                }
                return;

            case 9:
                synchronized (lock) {
                    // Code 9: the lightness client is dropped, and the next enable request fetches
                    // a new one without re-initialising.
                    needRecreate = true;
                    serviceReady = false;
                    hdrEnabled = false;
                    lightnessClient = null;
                }
                return;

           case 5:
                errorMsg = "service disconnect";
                break;

            case 7:
                errorMsg = "service invalid";
                break;

            case 6:
                OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", "hdr ready");

                // Code 6: now that the service is ready, any HDR mode requested earlier is
                // applied.
                serviceReady = true;
                applyHdrState();
                return;

            default:
                return;
        }

        OprLogUtils.TLogPrintWithLogcat("OPRHDRHonor", errorMsg);
    }
}
