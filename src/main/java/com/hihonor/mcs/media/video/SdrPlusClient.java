/*
 * Feature client that binds to the SdrPlus info service through ServiceEngine and tracks whether
 * that connection is live. initialize checks support (code 3 if not) and binds; on connection it
 * sets connected, calls init with the package name, links a death recipient and reports code 11,
 * while disconnect reports 12 and binder death 13. The listener field is read from outside through
 * the static getListener.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.android.magicx.media.audioengine.IHnSdrPlusInfoService;
import com.hihonor.mcs.media.video.logging.VideoLog;

public class SdrPlusClient extends FeatureKit {
    private ServiceEngine engine = null;
    private IBinder binder = null;
    /**
     * Set true only by onServiceConnected with a non-null interface; cleared by disconnect and
     * binder death.
     */
    private boolean connected = false;
    private Context context;

    private IHnSdrPlusInfoService sdrPlusService;
    /**
     * Read through getListener; while it is null, state events are dropped by the reader.
     */
    private OnSdrPlusStateChangedListener sdrPlusListener = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            VideoLog.logInfo("VideoKit.SdrPlusClient", "onServiceConnected");
            sdrPlusService = IHnSdrPlusInfoService.Stub.asInterface(service);
            // With a null interface nothing is reported and connected stays false.
            if (sdrPlusService != null) {
                connected = true;
                // connected is set first because initService only calls init while it is true.
                initService(context.getPackageName());
                linkDeathRecipient(service);
                engine.notifyResult(11);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            VideoLog.logInfo("VideoKit.SdrPlusClient", "onServiceDisconnected");
            connected = false;
            if (engine != null) {
                engine.notifyResult(12);
            }
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            VideoLog.logError("VideoKit.SdrPlusClient", "binderDied");
            // Unlinks from the dead binder, marks the client disconnected and reports code 13.
            binder.unlinkToDeath(deathRecipient, 0);
            connected = false;
            engine.notifyResult(13);
            binder = null;
        }
    };

    public SdrPlusClient(Context context) {
        engine = ServiceEngine.getInstance();
        this.context = context;
    }

    /**
     * Static accessor for the private listener; a null client throws NullPointerException.
     */
    public static OnSdrPlusStateChangedListener getListener(SdrPlusClient client) {
        return client.sdrPlusListener;
    }

    private void bindService(Context context) {
        VideoLog.logInfo("VideoKit.SdrPlusClient", "bindService");
        // An existing connection reports code 11 again instead of binding a second time.
        if (connected) {
            engine.notifyResult(11);
            return;
        }

        if (engine != null && !connected) {
            engine.bindEngineService(context, serviceConnection,
                "com.hihonor.android.magicx.media.audioengine" +
                ".HnSdrPlusInfoServiceImpl");
        }
    }

    /**
     * Stores the binder for binderDied; a failed link reports code 4 but leaves the client marked
     * connected.
     */
    private void linkDeathRecipient(IBinder binder) {
        this.binder = binder;
        if (this.binder != null) {
            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException ex) {
                engine.notifyResult(4);
                VideoLog.logError("VideoKit.SdrPlusClient",
                    "serviceLinkToDeath, RemoteException " +
                        "ex : " + ex.getMessage());
            }
        }
    }

    /**
     * Sends the package name to the service; a RemoteException is only logged.
     */
    private void initService(String pkgName) {
        try {
            if (sdrPlusService != null && connected) {
                VideoLog.logInfo("VideoKit.SdrPlusClient", "serviceInit");
                sdrPlusService.init(pkgName);
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.SdrPlusClient",
                "isSupported,RemoteException ex :" + ex.getMessage());
        }
    }

    /**
     * 服务初始化
     *
     */
    public void initialize(Context context) {
        VideoLog.logInfo("VideoKit.SdrPlusClient", "initialize");
        // A null context returns without reporting any result code.
        if (context == null) {
            VideoLog.logInfo("VideoKit.SdrPlusClient", "initialize, context is null");
            return;
        }

        if (!ServiceEngine.isVideoKitSupported(context)) {
            VideoLog.logInfo("VideoKit.SdrPlusClient", "initialize, not install AudioEngine");
            engine.notifyResult(3);
        } else {
            bindService(context);
        }
    }
}
