/*
 * Publishes and discovers a DNS-SD service over TCP through Android's NsdManager, using the
 * service name and type given to the constructor. Each start method first stops any earlier
 * publish or browse and builds a fresh listener. The stop methods use the stored listener field,
 * so at most one registration and one discovery are tracked at a time. Discovery and resolve
 * results go to the delegate, while registration outcomes are only logged. The constructor also
 * installs a process-wide handler for uncaught exceptions.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ZeroconfManager {

    public static final String TAG = "FireLighty";

    Context mContext;
    /**
     * Must be set before browsing or resolving, because the discovery and resolve listeners call
     * it without a null check.
     */
    public ZeroconfManagerDelegate delegate;

    NsdManager mNsdManager;
    NsdManager.ResolveListener mResolveListener;
    NsdManager.DiscoveryListener mDiscoveryListener;
    NsdManager.RegistrationListener mRegistrationListener;

    List<String> resolvedServices;

    String mServiceName;
    String mServiceType;

    /**
     * Gets the system NsdManager from context. Constructing an instance also replaces the default
     * uncaught exception handler for every thread.
     */
    public ZeroconfManager(Context context, String serviceName, String serviceType) {
        mContext = context;
        mNsdManager = (NsdManager) mContext.getSystemService(Context.NSD_SERVICE);

        mServiceName = serviceName;
        mServiceType = serviceType;
        resolvedServices = new ArrayList<>();

        appInitialization();
    }

    public void startPublish(int port) {
        Log.d(TAG,"ZeroconfManager: Try to publish on " + port);
        // Unregisters an earlier publication first, so the tracked listener always matches the
        // latest registration.
        stopPublish();

        initializeRegistrationListener();

        NsdServiceInfo serviceInfo  = new NsdServiceInfo();
        serviceInfo.setPort(port);
        serviceInfo.setServiceName(mServiceName);
        // A type of myservice becomes _myservice._tcp. The same form is used when browsing.
        serviceInfo.setServiceType("_" + mServiceType + "._tcp.");

        mNsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, this.mRegistrationListener);
    }

    public void stopPublish() {
        Log.d(TAG,"ZeroconfManager: Try to stop publish ");
        // The field is null after a stop or after a failed registration, so a repeated call does
        // nothing.
        if (mRegistrationListener != null) {
            mNsdManager.unregisterService(mRegistrationListener);
            mRegistrationListener = null;
        }
    }

    public void startBrowse() {
        Log.d(TAG,"ZeroconfManager: Try to start browse ");

        stopBrowse();

        // A new listener is built each time, because the one just stopped is discarded.
        initializeDiscoveryListener();
        mNsdManager.discoverServices("_" + mServiceType + "._tcp.", NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }

    public void stopBrowse() {
        Log.d(TAG,"ZeroconfManager: Try to stop browse ");
        if (mDiscoveryListener != null) {
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            mDiscoveryListener = null;
        }
    }

    /**
     * Resolves one found service, and the result or the failure goes to the delegate. Each call
     * replaces the resolve listener field with a new one.
     */
    public void resolveService(NsdServiceInfo service) {
        Log.d(TAG,"ZeroconfManager: Try to resolve service ");
        initializeResolveListener();
        mNsdManager.resolveService(service, mResolveListener);
    }

    private void initializeDiscoveryListener() {

        mDiscoveryListener = new NsdManager.DiscoveryListener() {

            @Override
            public void onDiscoveryStarted(String regType) {
                Log.d(TAG, "ZeroconfManager: Service discovery started");
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                Log.d(TAG, "ZeroconfManager: Service discovery success " + service);
                delegate.onServiceFound(service);
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                Log.d(TAG, "ZeroconfManager: Service lost " + service);
                delegate.onServiceLost(service);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "ZeroconfManager: Discovery stopped: " + serviceType);
            }

            // Discovery start and stop failures are logged; the delegate is not told about
            // them.
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "ZeroconfManager: Discovery failed: Error code:" + errorCode);
                // Clears the field only if it still holds this listener. A late failure for an
                // older discovery therefore cannot drop a newer one, and stopBrowse will not try
                // to stop a discovery that never started.
                if (mDiscoveryListener == this) {
                    mDiscoveryListener = null;
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "ZeroconfManager: Discovery failed: Error code:" + errorCode);
            }
        };

    }

    private void initializeResolveListener() {
        mResolveListener = new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "ZeroconfManager: Resolve failed" + errorCode);
                delegate.onServiceFailToResolve(serviceInfo);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "ZeroconfManager: Resolve Succeeded. " + serviceInfo);
                delegate.onServiceResolved(serviceInfo);
            }
        };
    }

    private void initializeRegistrationListener() {
        mRegistrationListener = new NsdManager.RegistrationListener() {

            @Override
            public void onServiceRegistered(NsdServiceInfo NsdServiceInfo) {
                Log.d(TAG, "ZeroconfManager: Service registered: " + NsdServiceInfo.getServiceName());
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.d(TAG, "ZeroconfManager: Service registration failed: " + errorCode);
                // Same guard as in discovery: only the current listener is cleared, which leaves
                // stopPublish with nothing to unregister.
                if (mRegistrationListener == this) {
                    mRegistrationListener = null;
                }
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "ZeroconfManager: Service unregistered: " + serviceInfo.getServiceName());
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.d(TAG, "ZeroconfManager: Service unregistration failed: " + errorCode);
            }
        };
    }

    /**
     * Prints the failure, then ends the whole process.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());

            stopPublish();
            stopBrowse();
        }
    };

    private void appInitialization() {
        // Sets the default handler for all threads of the process, replacing whatever was there,
        // each time a ZeroconfManager is built.
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }
}
