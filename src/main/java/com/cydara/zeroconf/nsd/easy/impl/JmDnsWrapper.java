/*
 * Implements EasyNsdManager on top of JmDNS. The JmDNS instance is built on a one-thread Netty
 * worker, bound to the guessed active IPv4 address, and published through a promise. Each
 * operation queues a listener on the current promise and is skipped if a newer promise has
 * replaced it by the time it runs. Three concurrent maps record the discovery, resolve and
 * registration requests, so networkConnectivityChanged can rebuild JmDNS and replay them. Service
 * types gain "local." on the way into JmDNS and lose it on the way out.
 */
package com.cydara.zeroconf.nsd.easy.impl;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.common.base.Equivalence;
import com.cydara.zeroconf.compat.a11.util.A11NetworkUtil;
import com.cydara.zeroconf.nsd.easy.DefaultEasyNsdServiceInfo;
import com.cydara.zeroconf.nsd.easy.EasyNsd;
import com.cydara.zeroconf.nsd.easy.EasyNsdManager;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceBrowser;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceInfo;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceSet;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.Promise;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class JmDnsWrapper implements EasyNsdManager {
    private static final String TAG = JmDnsWrapper.class.getName();
    /**
     * In milliseconds, so a resolve waits up to 30 seconds.
     */
    private static final long kResolveTimeout = 30000L;
    /**
     * One static thread for every instance: JmDNS creation, promise callbacks and reconnects all
     * run on it in turn, so a blocking list or resolve delays every other queued task.
     */
    private static final NioEventLoopGroup worker = new NioEventLoopGroup(1);

    static final String kLocalDomain = "local.";

    static class Pair<A, B> {
        public final A fst; public final B snd;
        Pair(A fst, B snd) { this.fst = fst; this.snd = snd; }
    }

    /**
     * Holds the promise for the current JmDNS; resetInternal swaps in a new one, and invalidation
     * compares promises by identity.
     */
    private final AtomicReference<Promise<JmDNS>> jmdnsRef =
            new AtomicReference<>();

    protected Promise<JmDNS> jmdnsP() { return jmdnsRef.get(); }

    /**
     * When the jmDNS provider is invalidated (e.g. changes network), callbacks from the previous
     * jmDNS become obsolete. This function adds a listener to the current jmDNS and does not run if
     * the future has been replaced.
     */
    protected void addListenerToJmDNS(final GenericFutureListener<Future<JmDNS>> cb) {
        jmdnsP().addListener(new GenericFutureListener<Future<JmDNS>>() { @Override
                public void operationComplete(Future<JmDNS> future)
                        throws Exception {
                    // The current promise is captured when the listener is added, so a callback
                    // runs only if no reset has happened since.
                    if (jmdnsInvalidated(future)) return;
                    cb.operationComplete(future);
                }
        });
    }

    private boolean jmdnsInvalidated(Future<JmDNS> newJmDNSFuture) {
        boolean invalidated = jmdnsP() != newJmDNSFuture;
        if (invalidated)
            Log.w(TAG, "JmDNS invalidated.");
        return invalidated;
    }

    void closeJmdnsP() throws IOException {
        Future<JmDNS> jmdnsff = jmdnsP();
        if (jmdnsff != null) {
            // XXX: Could this throw CancellationException?
            jmdnsff.addListener(new GenericFutureListener<Future<JmDNS>>() {
                @Override public void operationComplete(Future<JmDNS> future) throws Exception {
                    // Closing happens asynchronously once the promise completes; the promise stays
                    // in jmdnsRef until resetInternal replaces it.
                    future.get().close();
                }
            });
        }
    }

    /**
     * Creates a new JmDnsWrapper and starts creating the underlying JmDNS.
     */
    public JmDnsWrapper(Context ctx) {
        // Must be set before resetInternal, which reads context to get the WifiManager.
        context = ctx;
        resetInternal();
    }

    protected void resetInternal() {
        // Releases the previous multicast lock and schedules the old JmDNS to close before
        // anything new is built.
        try { close(); } catch (IOException e) {}

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock(JmDnsWrapper.this.getClass().getName());
        multicastLock.setReferenceCounted(true);
        // A multicast lock is held while a JmDNS exists, so Wi-Fi keeps delivering multicast
        // packets; close has just cleared mcLockRef, so the CAS expects null.
        multicastLock.acquire();
        if (!mcLockRef.compareAndSet(null, multicastLock))
            Log.w(TAG, "XXX: mcLockRef CAS failed");

        final Promise<JmDNS> promise = worker.next().<JmDNS>newPromise();
        // The new promise is installed before the creation task is queued, so operations issued
        // from now on attach to it.
        jmdnsRef.set(promise);
        worker.execute(new Runnable() { @Override public void run() {
            InetAddress wifiAddr;
            try {
                wifiAddr = A11NetworkUtil.guessCurrentActiveNicIpv4Address(context).get();
            } catch (Exception e) {
                Log.e(TAG, "Cannot get Wifi IP.", e);
                // Failing the promise makes future.get() throw ExecutionException in every
                // listener queued on it.
                promise.setFailure(e);
                return;
            }

            JmDNS jmdns;
            try {
                Log.v(TAG, "Creating JmDNS on " + wifiAddr);
                jmdns = JmDNS.create(wifiAddr);
                Log.v(TAG, "Created JmDNS on " + wifiAddr);
            } catch (Exception e) {
                Log.e(TAG, "Cannot initialize JmDnsWrapper on " + wifiAddr,
                          e);
                promise.setFailure(e);
                return;
            }

            promise.setSuccess(jmdns);
        }});
    }

    @Override public EasyNsdManager borrow() {
        return BorrowedNsdManager.borrowFrom(this);
    }

    @Override public void close() throws IOException {
        Log.v(TAG, "Closing W_JmDNS: " + this);

        // Releasing the lock sits in try so that closeJmdnsP still runs if release throws.
        try {
            WifiManager.MulticastLock ml = mcLockRef.getAndSet(null);
            if (ml != null) ml.release();
        }
        finally {
            closeJmdnsP();
        }
    }

    @Override protected void finalize() throws Throwable {
        try { close(); } finally { super.finalize(); }
    }

    /** Map from Android listeners to JmDNS listeners. */
    private final ConcurrentMap<DiscoveryListener,Pair<ServiceListener,String>>
            discoveryListeners =
            new ConcurrentHashMap<>();
    /**
     * Keyed by name and type, so only one resolve per service can be pending at a time.
     */
    private final ConcurrentMap<Equivalence.Wrapper<EasyNsdServiceInfo>,ResolveListener>
            resolveListeners =
            new ConcurrentHashMap<>();
    /**
     * Keeps the JmDNS ServiceInfo that was registered, so unregistering passes that same object
     * back to JmDNS.
     */
    private final ConcurrentMap<RegistrationListener,Pair<EasyNsdServiceInfo,ServiceInfo>>
            registrationListeners =
            new ConcurrentHashMap<>();
    private final AtomicReference<WifiManager.MulticastLock> mcLockRef =
            new AtomicReference<>();
    private final Context context;

    @Override public void discoverServices(final String serviceType, final DiscoveryListener listener) {
        checkArgument(serviceType != null && listener != null);
        // For example, "_http._tcp." becomes "_http._tcp.local."; a type that already ends in
        // "local." fails checkArgument.
        final String ty_ = addLocalDomain(serviceType);

        // Events coming from a JmDNS older than this promise are dropped.
        final Promise<JmDNS> oldP = jmdnsP();
        final ServiceListener serviceListener = new ServiceListener() {
            @Override public void serviceAdded(ServiceEvent event) {
                EasyNsdServiceInfo nsi = toNsdServiceInfo(event.getInfo());
                if (jmdnsInvalidated(oldP)) {
                    Log.v(TAG, "serviceAdded but jmDNS invalidated: " + nsi);
                    return;
                }

                Log.v(TAG, "serviceAdded: " + nsi);
                listener.onServiceFound(nsi);
            }

            @Override public void serviceRemoved(ServiceEvent event) {
                if (jmdnsInvalidated(oldP)) return;
                listener.onServiceLost(toNsdServiceInfo(event.getInfo()));
            }

            @Override public void serviceResolved(ServiceEvent event) {
                if (jmdnsInvalidated(oldP)) return;

                final EasyNsdServiceInfo nsi = toNsdServiceInfo(event.getInfo());
                // Removing the entry means a resolve is answered once, by this event or by
                // attachResolveListener, whichever comes first.
                ResolveListener resolve_listener = resolveListeners.remove(EasyNsdServiceSet.nsdEquiv.wrap(nsi));
                if (resolve_listener != null) {
                    resolve_listener.onServiceResolved(nsi);
                }
                else {
                    Log.w(TAG, "Service resolved but there's no corresponding ResolveListener for " + ty_);
                }
            }
        };

        // The entry goes in before JmDNS is ready, so stopServiceDiscovery finds it even while
        // creation is pending; adding the same listener twice throws IllegalStateException.
        checkState(discoveryListeners.putIfAbsent(listener, new Pair<>(serviceListener, ty_)) == null,
                       "Re-registering listener: " + listener);
        attachDiscoveryListener(ty_, serviceListener, listener);
    }

    /** Attaches the listener to the current JmDNS object and calls it with all known discovered
     * services. */
    protected void attachDiscoveryListener(final String ty_, final ServiceListener serviceListener,
                                           final DiscoveryListener listener) {
        addListenerToJmDNS(new GenericFutureListener<Future<JmDNS>>() { @Override
                public void operationComplete(Future<JmDNS> future) throws Exception {
            JmDNS jmdns = future.get();
            // Reports services already known before the live listener is added; onDiscoveryStarted
            // waits until this blocking list returns.
            ServiceInfo[] serviceInfos = jmdns.list(ty_);  // Blocking
            Log.v(TAG, "calling listener.onDiscoveryStarted");
            listener.onDiscoveryStarted(ty_);
            for (int i = 0; i < serviceInfos.length; ++i) {
                EasyNsdServiceInfo nsi = toNsdServiceInfo(serviceInfos[i]);
                Log.v(TAG, "attachDiscoveryListener: known service: " + nsi);
                listener.onServiceFound(nsi);
            }
            jmdns.addServiceListener(ty_, serviceListener);
        }});
    }

    @Override public void stopServiceDiscovery(DiscoveryListener listener) {
        checkNotNull(listener);
        final Pair<ServiceListener, String> p = discoveryListeners.remove(listener);
        // A listener that was never started, or was already stopped, is ignored without any
        // callback.
        if (p == null) return;
        addListenerToJmDNS(new GenericFutureListener<Future<JmDNS>>() { @Override
                public void operationComplete(Future<JmDNS> future) throws Exception {
                future.get().removeServiceListener(p.snd, p.fst);
            }
        });
    }

    @Override public void resolveService(final EasyNsdServiceInfo nsi, final ResolveListener listener) {
        checkArgument(nsi != null && listener != null);
        Equivalence.Wrapper<EasyNsdServiceInfo> wNsi = EasyNsdServiceSet.nsdEquiv.wrap(nsi);
        // A second resolve for the same name and type while one is pending throws
        // IllegalStateException.
        checkState(resolveListeners.putIfAbsent(wNsi, listener) == null);
        final ServiceInfo si = fromNsdServiceInfo(nsi);
        attachResolveListener(si, wNsi);
    }

    /** Tries to resolve the service from the current JmDNS object. */
    protected void attachResolveListener(final ServiceInfo si, final Equivalence.Wrapper<EasyNsdServiceInfo> wInfo) {
        addListenerToJmDNS(new GenericFutureListener<Future<JmDNS>>() {
            @Override public void operationComplete(Future<JmDNS> future)
                    throws Exception {
                // Blocks the worker for up to kResolveTimeout. A null result (timeout) fails the
                // resolve and frees its slot, so the caller hears of it and may resolve again.
                ServiceInfo result = future.get().getServiceInfo(si.getType(), si.getName(), kResolveTimeout);
                if (result != null) {
                    ResolveListener listener = resolveListeners.remove(wInfo);
                    if (listener != null)
                        listener.onServiceResolved(toNsdServiceInfo(result));
                } else {
                    ResolveListener listener = resolveListeners.remove(wInfo);
                    if (listener != null)
                        listener.onResolveFailed(wInfo.get(), 1);
                }
            }
        });
    }

    @Override public void registerService(final EasyNsdServiceInfo nsi, final RegistrationListener listener) {
        checkArgument(nsi != null && listener != null);
        final ServiceInfo si = fromNsdServiceInfo(nsi);
        // A failed registration leaves its entry here, so the listener must be unregistered before
        // it is registered again.
        checkState(registrationListeners.putIfAbsent(listener, new Pair<>(nsi, si)) == null,
                       "Re-registering listener: " + listener);
        registerServiceInternal(si, nsi, listener);
    }

    protected void registerServiceInternal(final ServiceInfo si, final EasyNsdServiceInfo nsi,
                                           final RegistrationListener listener) {
        addListenerToJmDNS(new GenericFutureListener<Future<JmDNS>>() { @Override
                public void operationComplete(Future<JmDNS> future) throws Exception {
            try {
                future.get().registerService(si);
            } catch (IOException | ExecutionException e) {
                // Every IOException or failed JmDNS creation is reported as error code 1; other
                // exceptions escape the listener.
                listener.onRegistrationFailed(nsi, 1);
                return;
            }
            listener.onServiceRegistered(nsi);
        }});
    }

    @Override public void unregisterService(final RegistrationListener listener) {
        checkNotNull(listener);
        final Pair<EasyNsdServiceInfo, ServiceInfo> p = registrationListeners.remove(listener);
        // Unknown listeners return silently, and neither callback fires.
        if (p == null) return;

        addListenerToJmDNS(new GenericFutureListener<Future<JmDNS>>() {
            @Override public void operationComplete(Future<JmDNS> future)
                    throws Exception {
                try {
                    future.get().unregisterService(p.snd);
                } catch (ExecutionException e) {
                    listener.onUnregistrationFailed(p.fst, 1);
                    return;
                }
                listener.onServiceUnregistered(p.fst);
            }
        });
    }

    @Override public void networkConnectivityChanged() {
        // Runs on the worker, so the reset waits behind any queued task, and listeners added by
        // the replays below run only after the new JmDNS is created.
        worker.execute(new Runnable() { @Override public void run() {
            Log.v(TAG, "networkConnectivityChanged");

            // The reset comes first so the replays attach to the new promise; callbacks still
            // queued on the old promise are skipped.
            resetInternal();

            ArrayList<Map.Entry<DiscoveryListener, Pair<ServiceListener, String>>> discoveryEntries = new ArrayList<>();
            discoveryEntries.addAll(discoveryListeners.entrySet());
            // Each map is copied and cleared because the replay calls use putIfAbsent with
            // checkState and would otherwise throw on listeners that are already there.
            discoveryListeners.clear();

            ArrayList<Map.Entry<Equivalence.Wrapper<EasyNsdServiceInfo>, ResolveListener>> resolveEntries = new ArrayList<>();
            resolveEntries.addAll(resolveListeners.entrySet());
            resolveListeners.clear();

            ArrayList<Map.Entry<RegistrationListener, Pair<EasyNsdServiceInfo, ServiceInfo>>> registrationEntries = new ArrayList<>();
            registrationEntries.addAll(registrationListeners.entrySet());
            registrationListeners.clear();

            for (Map.Entry<DiscoveryListener, Pair<ServiceListener, String>> e : discoveryEntries) {
                Log.v(TAG, "networkConnectivityChanged: Reattach discovery listener for " + e.getValue().snd);
                // Tells each browser to forget everything found on the old network before
                // discovery restarts.
                e.getKey().onServiceLost(EasyNsdServiceBrowser.ALL_DISCOVERED_SERVICE);
                // The stored type already ends in "local."; it is stripped because
                // discoverServices adds it back.
                discoverServices(JmDnsWrapper.removeLocalDomain(e.getValue().snd),
                                 e.getKey());
            }
            for (Map.Entry<Equivalence.Wrapper<EasyNsdServiceInfo>, ResolveListener> e : resolveEntries) {
                Log.v(TAG, "networkConnectivityChanged: Reattach resolve listener for " + e.getKey().get());
                resolveService(e.getKey().get(), e.getValue());
            }
            for (Map.Entry<RegistrationListener, Pair<EasyNsdServiceInfo, ServiceInfo>> e : registrationEntries) {
                Log.v(TAG, "networkConnectivityChanged: Reattach registration listener for " + e.getValue().fst);
                // Registered services are registered again, and their listeners receive
                // onServiceRegistered a second time.
                registerService(e.getValue().fst, e.getKey());
            }
        }});  // worker.execute
    }

    // XXX: Return null on failure?
    static ServiceInfo fromNsdServiceInfo(EasyNsdServiceInfo nsi) {
        // Type gains "local."; name and port are copied, while host is not passed, so JmDNS binds
        // the service to its own interface.
        return ServiceInfo.create(addLocalDomain(nsi.getServiceType()),
                                  nsi.getServiceName(),
                                  nsi.getPort(),
                                  "");
    }

    static String addLocalDomain(String domain) {
        checkArgument(!domain.endsWith(kLocalDomain));
        return domain + kLocalDomain;
    }

    static String removeLocalDomain(String domain) {
        checkArgument(domain.endsWith(kLocalDomain));
        // Example: "_http._tcp.local." becomes "_http._tcp."; a type without the suffix fails
        // checkArgument.
        return domain.substring(0, domain.length() - kLocalDomain.length());
    }

    // XXX: Preserve service state?
    static EasyNsdServiceInfo toNsdServiceInfo(ServiceInfo si) {
        DefaultEasyNsdServiceInfo nsi = new DefaultEasyNsdServiceInfo();
        nsi.setServiceType(removeLocalDomain(si.getType()));
        nsi.setServiceName(si.getName());
        nsi.setPort(si.getPort());
        for (InetAddress a : si.getInetAddresses()) {
            if (a instanceof Inet6Address && EasyNsd.FORCE_IPV4) continue;
            nsi.setHost(a); break;
        }
        return nsi;
    }
}
