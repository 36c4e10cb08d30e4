/*
 * Entry-point client that binds to the video service through ServiceEngine, answers whether a
 * service type is supported, and hands out feature clients for those types. The constructor sets
 * the caller's IVideoServiceCallback on the engine from ServiceEngine.getInstance(), so result
 * codes sent through that engine reach it. initialize binds; on connection the client calls init
 * with the package name, links a death recipient and reports code 0, while disconnect reports 5
 * and binder death 2.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.android.magicx.media.audioengine.IHnVideoService;
import com.hihonor.mcs.media.video.logging.VideoLog;

import java.util.ArrayList;
import java.util.List;

public class HnVideoClient {
    private ServiceEngine engine = null;
    private Context context = null;
    private IHnVideoService videoService = null;
    private boolean connected = false;
    private IBinder binder = null;
    private static final List<Integer> serviceTypeList = new ArrayList<Integer>(0);

    /**
     * 服务功能类型
     *
     */
    public enum ServiceType {
        /**
         * The value sent to the service and to createFeatureKit is the number given here, 1 or 3,
         * not the ordinal.
         */
        HNVIDEO_SERVICE_LIGHTNESS_INFO(1),
        HNVIDEO_SERVICE_SDRPLUS_INFO(3);

        private int mServiceType;

        ServiceType(int value) {
            this.mServiceType = value;
        }

        public int getServiceType() {
            return mServiceType;
        }
    }

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Reports code 2 and drops the stored binder; connected and videoService are left as
            // they are by this path.
            binder.unlinkToDeath(deathRecipient, 0);
            engine.notifyResult(2);
            VideoLog.logError("VideoKit.HnVideoClient", "service binder died");
            binder = null;
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // If asInterface returns null, only a log line is written and no result code reaches
            // the callback.
            videoService = IHnVideoService.Stub.asInterface(service);
            if (videoService != null) {
                VideoLog.logInfo("VideoKit.HnVideoClient", "onServiceConnected");
                connected = true;
                // connected is set just before, because initService only calls init while it is
                // true.
                initService(context.getPackageName());
                linkDeathRecipient(service);
                engine.notifyResult(0);
            } else {
                VideoLog.logInfo("VideoKit.HnVideoClient", "ServiceConnected failed");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            VideoLog.logInfo("VideoKit.HnVideoClient", "onServiceDisconnected");
            // Clearing videoService as well as connected makes isServiceSupported return false
            // until the next connection.
            videoService = null;
            connected = false;
            engine.notifyResult(5);
        }
    };

    /**
     * The callback is set on the engine before any binding, so it is in place for the first result
     * code.
     */
    public HnVideoClient(Context context, IVideoServiceCallback serviceCallBack) {
        engine = ServiceEngine.getInstance();
        engine.setCallback(serviceCallBack);
        this.context = context;
    }

    private void bindService(Context context) {
        VideoLog.logInfo("VideoKit.HnVideoClient", "bindService, mIsServiceConnected = "
            + connected);
        // Already connected: code 0 is reported again instead of rebinding.
        if (connected) {
            engine.notifyResult(0);
            return;
        }

        if (engine != null && !connected) {
            VideoLog.logInfo("VideoKit.HnVideoClient", "bindService start");
            engine.bindEngineService(context, serviceConnection,
                "com.hihonor.android.magicx.media.audioengine.HnVideoServiceImpl");
        }
    }

    private void linkDeathRecipient(IBinder binder) {
        this.binder = binder;
        if (this.binder != null) {
            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException ex) {
                engine.notifyResult(4);
                VideoLog.logError("VideoKit.HnVideoClient",
                    "serviceLinkToDeath, RemoteException");
            }
        }
    }

    private void initService(String pkgName) {
        VideoLog.logInfo("VideoKit.HnVideoClient", "serviceInit");
        try {
            if (videoService != null && connected) {
                VideoLog.logInfo("VideoKit.HnVideoClient", "serviceInit start");
                videoService.init(pkgName);
            }
        } catch (RemoteException e) {
            VideoLog.logError("VideoKit.HnVideoClient",
                "isFeatureSupported,RemoteException ex :" + e.getMessage());
        }
    }

    /**
     * Returns null for a null type; otherwise passes the type's number, for example 1 for
     * HNVIDEO_SERVICE_LIGHTNESS_INFO, to createFeatureKit, with T taken from the caller's declared
     * type. No connection is required.
     */
    public <T extends FeatureKit> T getService(ServiceType type) {
        if (engine == null || type == null) {
            return null;
        }

        return engine.createFeatureKit(type.getServiceType(), context);
    }

    /**
     * service能力结果查询
     *
     */
    public boolean isServiceSupported(ServiceType type) {
        if (type == null) {
            return false;
        }

        // Stays false when not connected or when the remote call throws, so false does not
        // distinguish unsupported from unreachable.
        boolean supported = false;
        VideoLog.logInfo("VideoKit.HnVideoClient", "isServiceSupported, type = "
            + type.getServiceType());
        try {
            if (videoService != null && connected) {
                supported = videoService.isServiceSupported(type.getServiceType());
                VideoLog.logInfo("VideoKit.HnVideoClient", "isServiceSupported = " + supported);
            }
        } catch (RemoteException ex) {
            VideoLog.logError("VideoKit.HnVideoClient",
                "isServiceSupported,RemoteException ex : " + ex.getMessage());
        }

        return supported;
    }

    public void initialize() {
        VideoLog.logInfo("VideoKit.HnVideoClient", "initialize");
        // A null context reports code 1 and stops before the support check.
        if (context == null) {
            VideoLog.logInfo("VideoKit.HnVideoClient", "mContext is null");
            engine.notifyResult(1);
            return;
        }

        // Code 3 is reported and nothing is bound when ServiceEngine reports the kit unsupported.
        if (!ServiceEngine.isVideoKitSupported(context)) {
            VideoLog.logInfo("VideoKit.HnVideoClient", "not install ServiceEngine");
            engine.notifyResult(3);
        } else {
            bindService(context);
        }
    }

}
