/*
 * Holds the shared state for HDR control and brightness reporting: the target surface, the
 * requested HDR mode, the listeners and a lock that guards them. A light-sensor listener filters
 * readings and forwards them to the listeners. The hook methods here do nothing and report
 * failure, so subclasses supply the device service. setContext must run before enableLightSensor,
 * since enabling reads the stored context.
 */
package com.youku.android.partner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class OPRHDRBase {

    protected Context context = null;
    protected LcmNitListener lightListener = null;
    protected LcmNitListener nitListener = null;

    protected WeakReference<SurfaceView> surfaceView = null;

    protected OPRHDRType.OPR_VIEW_TYPE viewType = OPRHDRType.OPR_VIEW_TYPE.Fullscreen;
    /**
     * -1 means no mode has been requested yet; subclasses store 1 for enable and 0 for disable.
     */
    protected int hdrMode = -1;
    /**
     * A negative value means no reading has been accepted yet, so the next reading skips the
     * filter.
     */
    protected float lastLightValue = -1.0f;

    protected Object lock = new Object();

    protected SensorManager sensorManager;
    protected Sensor sensor;
    protected SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float val = event.values[0];

            // A reading is dropped when it moves by under 100 or by under a tenth of the new
            // value: from 500, 550 is dropped (50), and from 2000, 2150 is dropped (150/2150 ≈
            // 0.07), while 1200 from 500 passes.
            if (lastLightValue >= 0) {
                float d = Math.abs(lastLightValue - val);
                if (d < 100 || d / val < 0.1d) {
                    return;
                }
            }
            lastLightValue = val;
            synchronized (lock) {
                if (lightListener != null) {
                    // A false return from the light listener keeps the reading from reaching the
                    // nit listener.
                    if (!lightListener.onLightChange((int)lastLightValue)) {
                        return;
                    }
                }
                if (nitListener != null) {
                    nitListener.onLightChange((int)lastLightValue);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void setSurfaceView(SurfaceView view) {
        surfaceView = new WeakReference<SurfaceView>(view);
    }

    protected boolean registerCallback() {
        return false;
    }

    protected boolean initClient(Context context) {
        return false;
    }

    public boolean setLcmListener(LcmNitListener listener) {
        Log.d("OPRHDRBase", "setLcmListener LcmNitListener: " + String.valueOf(listener));
        // A non-null listener starts the device callback and returns its result; null stops it and
        // reports success.
        synchronized (lock) {
            nitListener = listener;
            if (listener != null) {
                return registerCallback();
            }

            unregisterCallback();
            return true;
        }
    }

    public boolean enableLightSensor(boolean enable) {
        if (enable) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            if (sensorManager == null) {
                return true;
            }
            sensorManager.unregisterListener(sensorListener);
            // Clearing the last value lets the first reading after re-enabling bypass the filter.
            lastLightValue = -1.0f;
        }
        return true;
    }

    protected void unregisterCallback() {
    }

    public void setContext(Context context) {

        // make sure a view reference exists before any view is set
        if (surfaceView == null) {
            surfaceView = new WeakReference<SurfaceView>(null);
        }

        // The client is initialised only when a different context is passed, so repeating the same
        // context does nothing.
        if (context != this.context) {
            this.context = context;
            initClient(context);
        }
    }

    public boolean setHdrEnabled(boolean enable) {
        return false;
    }
}
