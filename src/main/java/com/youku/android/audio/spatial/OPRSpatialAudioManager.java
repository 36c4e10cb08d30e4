/*
 * Process-wide singleton that picks a spatial-audio provider once, from the device brand, and
 * forwards start, listener registration and stop to it. On any other brand the provider stays null
 * and every call becomes a no-op, so callers need not check support themselves.
 */
package com.youku.android.audio.spatial;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OPRSpatialAudioManager {
    private static final String TAG = "OPR_v3_AudioManager";

    private static OPRSpatialAudioManager instance = null;

    private SpatialAudioProvider provider = null;

    private OPRSpatialAudioManager() {
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("vivo")) {
            provider = new OPRSpatialAudioVivo();
        } else {
            Log.e(TAG, "OPRSpatialAudioManager brand: " + brand + " not supported right now");
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static OPRSpatialAudioManager getInstance() {
        if (instance == null) {
            synchronized (OPRSpatialAudioManager.class) {
                if (instance == null) {
                    instance = new OPRSpatialAudioManager();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        if (provider != null) {
            provider.start(context);
        }
    }

    public void setSpatialAudioListener(OPRSpatialAudioListener listener) {
        if (provider != null) {
            provider.setSpatialAudioListener(listener);
        }
    }

    public void stop() {
        if (provider != null) {
            provider.stop();
        }
    }
}
