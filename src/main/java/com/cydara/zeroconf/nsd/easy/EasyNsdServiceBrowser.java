/*
 * Browses NSD service types on top of an owned EasyNsdManager and reports to a
 * DiscoveryEventConsumer per type. Backend callbacks may run on any thread; each one is re-posted
 * to the UI thread, and only there is the per-type service set changed and the consumer called.
 * discoveryListeners maps each browsed type to its listener, so start and stop calls are keyed by
 * type and close stops every type before closing the manager.
 */
package com.cydara.zeroconf.nsd.easy;

import android.util.Log;

import com.google.common.base.Optional;
import com.cydara.zeroconf.nsd.util.Consumer;
import com.cydara.zeroconf.nsd.util.NetworkConnectivityChangeListener;
import com.cydara.zeroconf.nsd.util.NsdUtils;
import com.cydara.zeroconf.nsd.util.Result;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EasyNsdServiceBrowser implements Closeable, NetworkConnectivityChangeListener {
    private static final String TAG = EasyNsdServiceBrowser.class.getName();

    /**
     * Sentinel passed to onServiceLost to mean that every known service is gone. It is matched by
     * reference, so only this exact instance triggers the full clear.
     */
    public static final DefaultEasyNsdServiceInfo ALL_DISCOVERED_SERVICE;
    static {
        ALL_DISCOVERED_SERVICE = new DefaultEasyNsdServiceInfo();
        ALL_DISCOVERED_SERVICE.setServiceName("XXX_ALL");
    }

    private final EasyNsdManager manager;

    private class InternalResolveListener implements EasyNsdManager.ResolveListener {
        @Override
        public void onResolveFailed(EasyNsdServiceInfo serviceInfo, int errorCode) {

        }

        @Override
        public void onServiceResolved(EasyNsdServiceInfo serviceInfo) {

        }
    }

    private class InternalDiscoveryListener implements EasyNsdManager.DiscoveryListener {
        /**
         * Accumulates the services found for this type. It is read and written only inside
         * runnables posted to the UI thread.
         */
        private final EasyNsdServiceSet services = new EasyNsdServiceSet();
        private final String expectedServiceType;
        private final DiscoveryEventConsumer eventConsumer;

        private InternalDiscoveryListener(
                String expectedServiceType, DiscoveryEventConsumer eventConsumer) {
            this.expectedServiceType = expectedServiceType;
            this.eventConsumer = eventConsumer;
        }

        /**
         * onStarted gets absent on success and the backend error code on failure.
         */
        private void fireStarted(final Optional<Integer> errorCode) {
            NsdUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eventConsumer.onStarted(errorCode);
                }
            });
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Log.v(TAG, "Discovery for " + serviceType + " failed to start: " + errorCode);
            this.fireStarted(Optional.of(errorCode));
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            Log.v(TAG, "Discovery for " + serviceType + " started.");
            this.fireStarted(Optional.<Integer>absent());
        }

        @Override
        public void onServiceFound(final EasyNsdServiceInfo serviceInfo) {
            // Logs the hash code so the same object can be followed from found to lost.
            Log.v(TAG, "Service found: " + serviceInfo.hashCode() + " @ " + serviceInfo);
            NsdUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The set is updated before the consumer runs, so onUpdate sees the set
                    // already including the new service.
                    services.add(serviceInfo);
                    eventConsumer.onUpdate(services, NsdServiceUpdateReason.Added, serviceInfo);
                }
            });
        }

        @Override
        public void onServiceLost(final EasyNsdServiceInfo serviceInfo) {
            Log.v(TAG, "Service lost: " + serviceInfo.hashCode() + " @ " + serviceInfo);
            NsdUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reference comparison: any other lost service is removed on its own.
                    if (serviceInfo != ALL_DISCOVERED_SERVICE) {
                        services.remove(serviceInfo);
                        eventConsumer.onUpdate(services, NsdServiceUpdateReason.Removed, serviceInfo);
                        return;
                    }
                    // Copies the list before clearing so each former service gets its own Removed
                    // event. For three services the consumer is called three times, each time with
                    // the already empty set.
                    List<EasyNsdServiceInfo> serviceInfoList = services.services();
                    services.clear();
                    for (EasyNsdServiceInfo s : serviceInfoList) {
                        eventConsumer.onUpdate(services, NsdServiceUpdateReason.Removed, s);
                    }
                }
            });
        }
    }

    /**
     * One listener per service type. A ConcurrentHashMap lets close iterate while stopBrowsing
     * removes entries.
     */
    private final ConcurrentMap<String, EasyNsdManager.DiscoveryListener> discoveryListeners =
            new ConcurrentHashMap<>();

    public static interface DiscoveryEventConsumer {
        void onUpdate(EasyNsdServiceSet currentServices,
                      NsdServiceUpdateReason updateReason,
                      EasyNsdServiceInfo serviceInfo);
        void onStarted(Optional<Integer> errorCode);
    }

    EasyNsdServiceBrowser(EasyNsdManager manager) {
        this.manager = manager;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the manager even if stopping a discovery throws.
        try {
            for (Map.Entry<String, EasyNsdManager.DiscoveryListener> entry : discoveryListeners.entrySet()) {
                stopBrowsing(entry.getKey());
            }
        } finally {
            manager.close();
        }
    }

    @Override
    public void networkConnectivityChanged() {
        manager.networkConnectivityChanged();
    }

    public void startBrowsing(String serviceType, DiscoveryEventConsumer eventConsumer) {
        // A second start for the same type is ignored, and the first consumer keeps receiving
        // events.
        if (discoveryListeners.containsKey(serviceType)) {
            Log.w(TAG, "Duplicated call to startBrowsing(" + serviceType + ")");
            return;
        }
        InternalDiscoveryListener discoveryListener =
                new InternalDiscoveryListener(serviceType, eventConsumer);
        // Stored before discovery starts so stopBrowsing can find the listener as soon as this
        // method returns.
        discoveryListeners.put(serviceType, discoveryListener);
        this.manager.discoverServices(serviceType, discoveryListener);
    }

    public void stopBrowsing(String serviceType) {
        if (discoveryListeners.containsKey(serviceType)) {
            // remove returns the listener that was given to discoverServices, which the manager
            // needs to identify that discovery.
            EasyNsdManager.DiscoveryListener discoveryListener = discoveryListeners.remove(serviceType);
            this.manager.stopServiceDiscovery(discoveryListener);
        } else {
            Log.w(TAG, "call to stopBrowsing(" + serviceType + ") while not actually browsing.");
        }
    }

    /**
     * Each call uses a fresh listener. Success delivers Result.of with the resolved info, and
     * failure delivers Result.ofError with the backend error code; both are delivered on the UI
     * thread.
     */
    public void resolve(final EasyNsdServiceInfo serviceInfo,
                        final Consumer<Result<Integer, EasyNsdServiceInfo>> callback) {
        manager.resolveService(serviceInfo, new EasyNsdManager.ResolveListener() {
            protected void fire(final Result<Integer, EasyNsdServiceInfo> result) {
                NsdUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.consume(result);
                    }
                });
            }

            @Override
            public void onServiceResolved(EasyNsdServiceInfo serviceInfo) {
                this.fire(Result.of(serviceInfo));
            }

            @Override
            public void onResolveFailed(EasyNsdServiceInfo serviceInfo, int errorCode) {
                this.fire(Result.<Integer, EasyNsdServiceInfo>ofError(errorCode));
            }
        });
    }

}
