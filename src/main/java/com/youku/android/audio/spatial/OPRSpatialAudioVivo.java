/*
 * Turns spatial-audio state from either the platform Spatializer (API 33 and up) or
 * VivoSpatializerClient (lower levels) into callbacks on the inherited listener. start resolves
 * the AudioManager and checks immersive level, enabled state and availability on the chosen API.
 * It then registers head-tracker and state listeners there, plus a head-pose listener on the
 * vendor client; any failed check returns before any listener is registered. The inner listener
 * classes report loss of availability, enablement or head tracking as onTurnOffSpatialAudio(true)
 * and forward pose updates as three floats. stop removes what start registered and nulls the
 * fields so a later start can add fresh ones.
 */
package com.youku.android.audio.spatial;

import android.content.Context;
import android.media.AudioManager;
import android.media.IVivoSpatializer;
import android.media.Spatializer;
import android.media.VivoSpatializerClient;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Objects;

public class OPRSpatialAudioVivo extends
        SpatialAudioProvider {
    private static final String TAG = "OPR_v3_AudioVivo";

    /**
     * Set by start; both lazy client getters require it and throw NullPointerException if called
     * before start.
     */
    private AudioManager audioManager = null;
    /**
     * Created lazily by getVivoSpatializerClient and reused; also used on API 33 and up for
     * isSupported and the head-pose listener.
     */
    private VivoSpatializerClient vivoSpatializerClient = null;
    /**
     * These listener fields stay null until start registers them; removeListeners uses null to
     * tell which were added and resets them after removal.
     */
    private VsaOnHeadTrackerAvailableListener vsaHeadTrackerListener = null;
    private VsaOnSpatializerStateChangedListener vsaStateChangedListener = null;
    private VsaOnVHeadToSoundstagePoseUpdatedListener vsaHeadPoseListener = null;

    /**
     * Cached result of AudioManager.getSpatializer(), filled lazily on API 33 and up only.
     */
    private Spatializer googleSpatializer;
    private GsaOnHeadTrackerAvailableListener gsaHeadTrackerListener = null;
    private GsaOnSpatializerStateChangedListener gsaStateChangedListener = null;

    // 获取GSA client
    private Spatializer getGoogleSpatializer() {
        // The null check comes first, so calling this before start fails fast with this message
        // instead of inside getSpatializer.
        Objects.requireNonNull(audioManager,
                "AudioManager is null for Google Spatializer");
        if (googleSpatializer == null) {
            Log.e(TAG,
                    "getGsa, +++++++++++++ Using Google API on Android T +++++++++++++");
            googleSpatializer = audioManager.getSpatializer();
        }
        return googleSpatializer;
    }

    // 初始化
    private
    void startVivoSpatializer(Context ctx) {
        // Runs the checks in the order level, enabled, availability, vendor support, then
        // registers listeners; each early return leaves every listener field null.
        Log.d(TAG, "startVivoSpatializer START");
        // Assigned on every start, but the lazily cached clients built from an earlier value are
        // kept and not rebuilt.
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        int saLevel;
        boolean isSaSupported;
        boolean isEnabled, isAvailable, isHeadTrackerAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 获取gsa sdk的支持等级，只接受等级 1
            saLevel = getGoogleSpatializer().getImmersiveAudioLevel();
            // Only level 1 is accepted; any other value, including 0, returns before any listener
            // is registered.
            if (saLevel != 1) {
                Log.e(TAG, "GoogleSpatializer Not supported, saLevel: " + saLevel);
                return;
            }
            // 系统级开关可能被关掉了，需要进行拦截
            isEnabled = getGoogleSpatializer().isEnabled();
            if (!isEnabled) {
                Log.e(TAG, "GoogleSpatializer disabled, isEnabled: " + isEnabled);
                return;
            }

            isAvailable = getGoogleSpatializer().isAvailable();
            isHeadTrackerAvailable = getGoogleSpatializer().isHeadTrackerAvailable();
            // Rejects only when both are false; e.g. isAvailable false with isHeadTrackerAvailable
            // true still continues.
            if (isAvailable == false && isHeadTrackerAvailable == false) {
                Log.e(TAG, "GoogleSpatializer isAvailable: " + isAvailable
                        + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable);
                return;
            }
        } else {
            // Below API 33 the same three checks run against the vendor client, with the same
            // thresholds.
            saLevel = getVivoSpatializerClient().getImmersiveAudioLevel();
            if (saLevel != 1) {
                Log.e(TAG,
                        "VivoSpatializer Not supported, saLevel: " + saLevel);
                return;
            }
            isEnabled = getVivoSpatializerClient().isEnabled();
            if (!isEnabled) {
                Log.e(TAG,
                        "VivoSpatializer disabled, isEnabled: " + isEnabled);
                return;
            }

            isAvailable = getVivoSpatializerClient().isAvailable();
            isHeadTrackerAvailable = getVivoSpatializerClient().isHeadTrackerAvailable();
            if (isAvailable == false && isHeadTrackerAvailable == false) {
                Log.e(TAG,
                        "VivoSpatializer isAvailable: " + isAvailable
                                + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable);
                return;
            }

        }


        Log.e(TAG,
                "startVivoSpatializer isEnabled: " + isEnabled + ", mSa.isAvailable: "
                        + isAvailable
                        + ", isHeadTrackerAvailable: " + isHeadTrackerAvailable
                        + ", mSa.getImmersiveAudioLevel: " + saLevel);

        // This support check always uses the vendor client, on every API level, so on API 33 and
        // up the vendor client is also created here.
        isSaSupported = getVivoSpatializerClient().isSupported();
        if (!isSaSupported) {
            Log.e(TAG, "VSA (Spatializer) is NOT supported on this device");
            return;
        }

        // Head-tracker and state listeners go to the same API that passed the checks above;
        // callbacks run on the main thread via ctx.getMainExecutor().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gsaHeadTrackerListener = new GsaOnHeadTrackerAvailableListener();
            // 添加HeadTracker listener监听
            getGoogleSpatializer().addOnHeadTrackerAvailableListener(
                    ctx.getMainExecutor(),
                    gsaHeadTrackerListener
            );

            // 添加SA状态变化监听
            gsaStateChangedListener = new GsaOnSpatializerStateChangedListener();
            getGoogleSpatializer().addOnSpatializerStateChangedListener(
                    ctx.getMainExecutor(),
                    gsaStateChangedListener
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vsaHeadTrackerListener = new VsaOnHeadTrackerAvailableListener();
            // 添加HeadTracker listener监听
            getVivoSpatializerClient().addOnHeadTrackerAvailableListener(
                    ctx.getMainExecutor(),
                    vsaHeadTrackerListener
            );

            // 添加SA状态变化监听
            vsaStateChangedListener = new VsaOnSpatializerStateChangedListener();
            getVivoSpatializerClient().addOnSpatializerStateChangedListener(
                    ctx.getMainExecutor(),
                    vsaStateChangedListener
            );
        } else {
            // Below P nothing is registered and start ends here.
            Log.e(TAG,
                    "not support such api level: " + Build.VERSION.SDK_INT);
            return;
        }

        // The pose listener is added to the vendor client on every API level from P up, even when
        // the state listeners went to the platform Spatializer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            vsaHeadPoseListener = new VsaOnVHeadToSoundstagePoseUpdatedListener();
            Log.d(TAG, "VSA addOnVHeadToSoundstagePoseUpdatedListener");
            getVivoSpatializerClient().addOnVHeadToSoundstagePoseUpdatedListener(ctx.getMainExecutor(), vsaHeadPoseListener);

            Log.d(TAG, "startVivoSpatializer END");
        } else {
            Log.e(TAG,
                    "not support such api level: " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Lazily fetches the client from VivoSpatializerClient.getInstance(audioManager) and caches
     * it; requires start to have set audioManager.
     */
    private VivoSpatializerClient getVivoSpatializerClient() {
        Objects.requireNonNull(
                audioManager,
                "AudioManager is null for VivoSpatializerClient");
        if (vivoSpatializerClient == null) {
            Log.e(
                    TAG,
                    "getVsa, +++++++++++++ Using vivo API +++++++++++++");
            vivoSpatializerClient = VivoSpatializerClient.getInstance(audioManager);
        }
        return vivoSpatializerClient;
    }

    // 移除listener
    private void removeListeners() {
        // Mirrors start's branching by API level so each listener is removed from the object it
        // was added to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If start returned before the platform Spatializer was created, there is nothing to
            // remove here.
            if (googleSpatializer != null) {
                // 只移除已经添加过的listener
                if (gsaHeadTrackerListener != null) {
                    googleSpatializer.removeOnHeadTrackerAvailableListener(gsaHeadTrackerListener);
                    gsaHeadTrackerListener = null;
                }
                if (gsaStateChangedListener != null) {
                    googleSpatializer.removeOnSpatializerStateChangedListener(gsaStateChangedListener);
                    gsaStateChangedListener = null;
                }
            }
        } else {
            // Below API 33 the vendor state listeners are removed only when the vendor client was
            // created.
            if (vivoSpatializerClient != null) {
                vivoSpatializerClient.removeOnHeadTrackerAvailableListener(vsaHeadTrackerListener);
                vsaHeadTrackerListener = null;
                vivoSpatializerClient.removeOnSpatializerStateChangedListener(vsaStateChangedListener);
                vsaStateChangedListener = null;
            }
        }
        // Runs on every API level, matching start, which adds the pose listener to the vendor
        // client whenever the API level is P or higher.
        if (vivoSpatializerClient != null) {
            vivoSpatializerClient.removeOnVHeadToSoundstagePoseUpdatedListener(vsaHeadPoseListener);
            vsaHeadPoseListener = null;
        }
    }

    /**
     * Platform head-tracker callback: only a change to unavailable is reported; a change back to
     * available is only logged.
     */
    private class GsaOnHeadTrackerAvailableListener implements Spatializer.OnHeadTrackerAvailableListener {

        @Override
        public void onHeadTrackerAvailableChanged(Spatializer spatializer, boolean available) {
            Log.d(TAG, "GSA onHeadTrackerAvailableChanged, spat: " + spatializer + ", available: " + available);
            if (!available) {
                // Copies the listener to a local so a concurrent setSpatialAudioListener cannot
                // null it between the check and the call.
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }
    }

    /**
     * Both availability and enablement turning false map to the same onTurnOffSpatialAudio(true);
     * true values are only logged.
     */
    private class GsaOnSpatializerStateChangedListener implements Spatializer.OnSpatializerStateChangedListener {

        @Override
        public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
            Log.d(TAG, "GSA onSpatializerAvailableChanged, spat: " + spatializer + ", available: " + available);
            if (!available) {
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }

        @Override
        public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
            Log.d(TAG, "GSA onSpatializerEnabledChanged, spat: " + spatializer + ", enabled: " + enabled);
            if (!enabled) {
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }
    }

    /**
     * Vendor counterpart of the platform head-tracker listener, with the same rule that only false
     * is reported.
     */
    private class VsaOnHeadTrackerAvailableListener implements IVivoSpatializer.OnHeadTrackerAvailableListener {

        @Override
        public void onHeadTrackerAvailableChanged(IVivoSpatializer spatializer, boolean available) {
            Log.d(TAG, "VSA onHeadTrackerAvailableChanged, spat: " + spatializer + ", available: " + available);
            if (!available) {
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }
    }

    /**
     * Vendor counterpart of the platform state listener; either flag turning false reports
     * onTurnOffSpatialAudio(true).
     */
    private class VsaOnSpatializerStateChangedListener implements IVivoSpatializer.OnSpatializerStateChangedListener {
        @Override
        public void onSpatializerAvailableChanged(IVivoSpatializer spatializer, boolean available) {
            Log.d(TAG, "VSA onSpatializerAvailableChanged, spat: " + spatializer + ", available: " + available);
            if (!available) {
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }

        @Override
        public void onSpatializerEnabledChanged(IVivoSpatializer spatializer, boolean enabled) {
            Log.d(TAG, "VSA onSpatializerEnabledChanged, spat: " + spatializer + ", enabled: " + enabled);
            if (!enabled) {
                final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
                if (null != listener) {
                    listener.onTurnOffSpatialAudio(true);
                }
            }
        }
    }

    // 头部姿态更新时上报
    private class VsaOnVHeadToSoundstagePoseUpdatedListener implements IVivoSpatializer.OnVHeadToSoundstagePoseUpdatedListener {

        @Override
        public void onHeadToSoundstagePoseUpdated(IVivoSpatializer spatializer, float[] pose) {
            Log.d(TAG, "VSA onHeadToSoundstagePoseUpdated thread: " + Thread.currentThread().getName() + ", IVivoSpatializer: " + spatializer + ", pose: " + Arrays.toString(pose));
            // Arrays shorter than three are dropped and elements past the first three are ignored;
            // e.g. a pose of length 6 forwards pose[0], pose[1] and pose[2].
            if (pose == null || pose.length < 3) {
                return;
            }
            final OPRSpatialAudioListener listener = OPRSpatialAudioVivo.this.listener;
            if (null != listener) {
                listener.onHeadPoseUpdated(pose[0], pose[1], pose[2]);
            }
        }
    }

    @Override
    public void stop() {
        // Before start every listener field and client is null, so this does nothing.
        removeListeners();
    }

    @Override
    public void start(Context context) {
        // All checks and registration happen synchronously on the caller's thread; only later
        // callbacks arrive on the main executor.
        startVivoSpatializer(context);
    }

    @Override
    public boolean setSpatialAudioListener(OPRSpatialAudioListener listener) {
        Log.d(TAG, "setSpatialAudioListener OPRSpatialAudioListener: " + listener);
        // The write is synchronized on this provider; the callbacks read the field into a local
        // before using it.
        synchronized (this) {
            this.listener = listener;
        }
        // Always returns true, whether or not spatial audio is supported.
        return true;
    }
}
