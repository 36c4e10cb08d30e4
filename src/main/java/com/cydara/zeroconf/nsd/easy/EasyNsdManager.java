/*
 * Common interface over the NSD backends. Callers register and unregister services, start and stop
 * discovery, and resolve services, and results arrive through the three listener interfaces. It is
 * also closeable, receives connectivity changes, and can be borrowed.
 */
package com.cydara.zeroconf.nsd.easy;

import com.cydara.zeroconf.nsd.util.Borrowable;
import com.cydara.zeroconf.nsd.util.NetworkConnectivityChangeListener;

import java.io.Closeable;

public interface EasyNsdManager extends Closeable, NetworkConnectivityChangeListener, Borrowable<EasyNsdManager> {

    /**
     * Error codes are passed through as int and are defined by the backend.
     */
    interface RegistrationListener {
        void onServiceRegistered(EasyNsdServiceInfo serviceInfo);
        void onRegistrationFailed(EasyNsdServiceInfo serviceInfo, int errorCode);
        void onServiceUnregistered(EasyNsdServiceInfo serviceInfo);
        void onUnregistrationFailed(EasyNsdServiceInfo serviceInfo, int errorCode);
    }

    interface ResolveListener {
        void onResolveFailed(EasyNsdServiceInfo serviceInfo, int errorCode);
        void onServiceResolved(EasyNsdServiceInfo serviceInfo);
    }

    interface DiscoveryListener {
        void onStopDiscoveryFailed(String serviceType, int errorCode);
        void onStartDiscoveryFailed(String serviceType, int errorCode);
        void onDiscoveryStopped(String serviceType);
        void onDiscoveryStarted(String serviceType);
        void onServiceFound(EasyNsdServiceInfo serviceInfo);
        void onServiceLost(EasyNsdServiceInfo serviceInfo);
    }

    void registerService(EasyNsdServiceInfo serviceInfo, RegistrationListener listener);
    /**
     * The registration is identified by the listener given to registerService, not by the service
     * info.
     */
    void unregisterService(RegistrationListener listener);

    void discoverServices(String serviceType,
                          DiscoveryListener listener);
    /**
     * EasyNsdServiceBrowser passes back the same listener instance it gave to discoverServices.
     */
    void stopServiceDiscovery(DiscoveryListener listener);

    void resolveService(EasyNsdServiceInfo serviceInfo, ResolveListener listener);
}
