/*
 * Works as a single shared object that checks whether the engine package is installed at a high
 * enough version, creates feature-kit clients chosen by a numeric type, binds to services inside
 * that package, and passes result codes on to one registered callback. Callers get the object from
 * getInstance. The static isVideoKitSupported can be called first to decide whether creating kits
 * is worthwhile. The callback is the shared state: setCallback stores it, and notifyResult reads
 * it under a lock before calling onResult.
 */
package com.hihonor.mcs.media.video;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hihonor.mcs.media.video.logging.VideoLog;

/**
 * Feature kit manager class
 */
public class ServiceEngine {
    /**
     * Held only while notifyResult reads and calls the callback.
     */
    private static final Object callbackLock = new Object();

    private static final Object createLock = new Object();

    /**
     * Makes concurrent bindEngineService calls run one at a time.
     */
    private static final Object serviceLock = new Object();

    /**
     * Guards lazy creation so that racing first calls to getInstance still produce one instance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Stays null until the first getInstance call, then is reused for the life of the process.
     */
    private static ServiceEngine instance;

    /**
     * Null until setCallback is called; while it is null, notifyResult only logs.
     */
    private IVideoServiceCallback callback = null;

    /**
     * Private, so getInstance is the only way to obtain the engine.
     */
    private ServiceEngine() {
    }

    public static ServiceEngine getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ServiceEngine();
            }
            return instance;
        }

    }

    /**
     * Whether The Engine Version is supported
     *
     * @return true if video kit can support else false
     */
    public static boolean isVideoKitSupported(Context context) {
        // A null context returns false without logging anything.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            if (pm != null) {
                // Flags 0 ask for basic package info only; if the package is absent,
                // NameNotFoundException is caught below and the method returns false.
                PackageInfo packageInfo = pm.getPackageInfo("com.hihonor.android.magicx.media.audioengine", 0);
                int enginVersionCode = packageInfo.versionCode;
                VideoLog.logInfo("VideoKit.FeatureKitManager", " isDeviceSupport is true, enginVersionCode=" + enginVersionCode
                        + " videoKitVersionCode=1000001300");
                // The int version code is widened to long for this comparison: 1000001300 passes,
                // while 1000001299 falls through to the error log and returns false.
                if (enginVersionCode >= 1000001300L) {
                    return true;
                }
                VideoLog.logError("VideoKit.FeatureKitManager", "found package: com.hihonor.android.magicx.media.audioengine");
            } else {
                VideoLog.logError("VideoKit.FeatureKitManager", "packageManager is null");
            }

        } catch (PackageManager.NameNotFoundException Exception) {
            VideoLog.logError("VideoKit.FeatureKitManager", "isVideoKitSupport ,NameNotFoundException");
        }
        return false;
    }

    /**
     * Create Feature Kit Instance
     *
     * @param type kit type
     * @param context Android context
     * @param <T> type
     * @return instance object
     */
    public <T extends FeatureKit> T createFeatureKit(int type, Context context) {
        VideoLog.logInfo("VideoKit.FeatureKitManager", "createFeatureKit, type =" + type);
        if (context == null) {
            return null;
        }
        // Type 3 builds an SdrPlusClient and type 1 an HdrLightnessClient; every other value logs
        // an error and returns null.
        switch (type) {
            case 3: {
                SdrPlusClient instance = new SdrPlusClient(context);
                instance.initialize(context);
                // The cast is unchecked, so if the caller's T does not match the client type
                // chosen by the type code, a ClassCastException surfaces at the caller's
                // assignment.
                return (T) instance;
            }
            case 1: {
                HdrLightnessClient instance = new HdrLightnessClient(context);
                instance.initialize(context);
                return (T) instance;
            }
            default:
                VideoLog.logInfo("VideoKit.FeatureKitManager", "createFeatureKit, type error");
                return null;
        }
    }

    /**
     * Callback method after Algorithm processing
     *
     * @param result result code of algorithm processing
     */
    public void notifyResult(int result) {
        VideoLog.logInfo("VideoKit.FeatureKitManager", "onCallBack, result = " + result);
        // The callback is fetched twice, both times inside the lock.
        synchronized (callbackLock) {
            if (getCallback() != null) {
                getCallback().onResult(result);
            }
        }
    }

    /**
     * Bind engine Service
     *
     * @param context android context
     * @param conn service connection
     * @param action service class name
     */
    public void bindEngineService(Context context, ServiceConnection conn, String action) {
        synchronized (serviceLock) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            // Sets an explicit component: the fixed engine package plus the class name passed in
            // as the action parameter.
            intent.setClassName("com.hihonor.android.magicx.media.audioengine", action);
            try {
                VideoLog.logInfo("VideoKit.FeatureKitManager", "bindService");
                // BIND_AUTO_CREATE starts the service if it is not already running. A
                // SecurityException from a disallowed bind is logged and not rethrown.
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                VideoLog.logError("VideoKit.FeatureKitManager", "bindService, SecurityException, " + e.getMessage());
            }
        }
    }

    /**
     * Writes the field without taking callbackLock.
     */
    public void setCallback(IVideoServiceCallback callback) {
        this.callback = callback;
    }

    public IVideoServiceCallback getCallback() {
        return callback;
    }
}
