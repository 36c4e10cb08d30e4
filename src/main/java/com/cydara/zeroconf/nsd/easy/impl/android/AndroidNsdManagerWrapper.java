/*
 * Adapts the Android NsdManager to the EasyNsdManager interface so callers can work with their own
 * listener and service-info types. Each discovery or registration listener is wrapped in a
 * platform listener that forwards every callback. The wrapper is stored in a concurrent map keyed
 * by the caller's listener, so that the matching stop or unregister call can hand the platform the
 * same object it was given. Service info that comes from the platform is exposed through a
 * delegating view. Service info going to the platform is copied into a fresh NsdServiceInfo. Close
 * and connectivity changes do nothing here, and borrowing returns this same instance.
 */
package com.cydara.zeroconf.nsd.easy.impl.android;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.cydara.zeroconf.nsd.easy.EasyNsdManager;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AndroidNsdManagerWrapper implements EasyNsdManager {

  private final NsdManager nsd;
  /**
   * Maps a caller's discovery listener to the platform listener passed to discoverServices;
   * stopServiceDiscovery removes the entry.
   */
  private final ConcurrentMap<DiscoveryListener, NsdManager.DiscoveryListener> ds =
      new ConcurrentHashMap<>();
  /**
   * Maps a caller's registration listener to the platform listener passed to registerService;
   * unregisterService removes the entry.
   */
  private final ConcurrentMap<RegistrationListener, NsdManager.RegistrationListener> rgs =
      new ConcurrentHashMap<>();

  public AndroidNsdManagerWrapper(NsdManager nsd) {
    this.nsd = nsd;
  }

  /**
   * This method will either put the given key value into the given map by storing it there and also
   * returning that given value, or it will simply return the value found in the map in place of the
   * given value.
   */
  protected static <K, V> V findOrCreate(ConcurrentMap<K, V> map, K key, V value) {
    // putIfAbsent returns null only when the key was absent. So the first call for listener L
    // stores wrapper W1 and returns W1, while a later call with W2 returns W1 and drops W2.
    V previous = map.putIfAbsent(key, value);
    return previous == null ? value : previous;
  }

  /**
   * Remove the given discovery listener and return the {@link
   * android.net.nsd.NsdManager.DiscoveryListener} that was added with this listener.
   */
  protected NsdManager.DiscoveryListener removeDL(DiscoveryListener listener) {
    return ds.remove(listener);
  }

  private NsdManager.RegistrationListener removeRGL(RegistrationListener listener) {
    return rgs.remove(listener);
  }

  @Override
  public void discoverServices(String serviceType, DiscoveryListener listener) {
    // wrapDL runs on every call, but while an entry exists for this listener the stored wrapper is
    // reused and the new one is discarded.
    nsd.discoverServices(
        serviceType, NsdManager.PROTOCOL_DNS_SD, findOrCreate(ds, listener, wrapDL(listener)));
  }

  @Override
  public void stopServiceDiscovery(DiscoveryListener listener) {
    // Removing the entry means the next discoverServices with this listener builds and stores a
    // new platform wrapper.
    nsd.stopServiceDiscovery(removeDL(listener));
  }

  @Override
  public void resolveService(EasyNsdServiceInfo info, ResolveListener listener) {
    // Resolve listeners are not tracked, so each call gets a new platform wrapper that is never
    // removed.
    nsd.resolveService(unwrapNSI(info), wrapRSL(listener));
  }

  @Override
  public void registerService(EasyNsdServiceInfo info, RegistrationListener listener) {
    nsd.registerService(
        unwrapNSI(info),
        NsdManager.PROTOCOL_DNS_SD,
        findOrCreate(rgs, listener, wrapRGL(listener)));
  }

  @Override
  public void unregisterService(RegistrationListener listener) {
    nsd.unregisterService(removeRGL(listener));
  }

  /**
   * Forwards each platform discovery callback to the caller's listener, wrapping found or lost
   * service info so the caller only sees EasyNsdServiceInfo.
   */
  protected NsdManager.DiscoveryListener wrapDL(final DiscoveryListener listener) {
    return new NsdManager.DiscoveryListener() {
      @Override
      public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        listener.onStartDiscoveryFailed(serviceType, errorCode);
      }

      @Override
      public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        listener.onStopDiscoveryFailed(serviceType, errorCode);
      }

      @Override
      public void onDiscoveryStarted(String serviceType) {
        listener.onDiscoveryStarted(serviceType);
      }

      @Override
      public void onDiscoveryStopped(String serviceType) {
        listener.onDiscoveryStopped(serviceType);
      }

      @Override
      public void onServiceFound(NsdServiceInfo info) {
        listener.onServiceFound(wrapNSI(info));
      }

      @Override
      public void onServiceLost(NsdServiceInfo info) {
        listener.onServiceLost(wrapNSI(info));
      }
    };
  }

  /**
   * Each getter reads from nsi when it is called, so the view reflects nsi's current state rather
   * than a snapshot.
   */
  private EasyNsdServiceInfo wrapNSI(final NsdServiceInfo nsi) {
    return new EasyNsdServiceInfo() {

      @Override
      public String getServiceType() {
        return nsi.getServiceType();
      }

      @Override
      public String getServiceName() {
        return nsi.getServiceName();
      }

      @Override
      public int getPort() {
        return nsi.getPort();
      }

      @Override
      public InetAddress getHost() {
        return nsi.getHost();
      }
    };
  }

  private NsdServiceInfo unwrapNSI(EasyNsdServiceInfo info) {
    // Only name, type, host and port are carried over into the new platform object.
    final NsdServiceInfo nsi = new NsdServiceInfo();
    nsi.setServiceName(info.getServiceName());
    nsi.setServiceType(info.getServiceType());
    nsi.setHost(info.getHost());
    nsi.setPort(info.getPort());
    return nsi;
  }

  private NsdManager.ResolveListener wrapRSL(final ResolveListener rsl) {
    return new NsdManager.ResolveListener() {
      @Override
      public void onResolveFailed(NsdServiceInfo info, int errorCode) {
        rsl.onResolveFailed(wrapNSI(info), errorCode);
      }

      @Override
      public void onServiceResolved(NsdServiceInfo info) {
        rsl.onServiceResolved(wrapNSI(info));
      }
    };
  }

  private NsdManager.RegistrationListener wrapRGL(final RegistrationListener listener) {
    return new NsdManager.RegistrationListener() {
      @Override
      public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        listener.onRegistrationFailed(wrapNSI(info), errorCode);
      }

      @Override
      public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
        listener.onUnregistrationFailed(wrapNSI(info), errorCode);
      }

      @Override
      public void onServiceRegistered(NsdServiceInfo info) {
        listener.onServiceRegistered(wrapNSI(info));
      }

      @Override
      public void onServiceUnregistered(NsdServiceInfo info) {
        listener.onServiceUnregistered(wrapNSI(info));
      }
    };
  }

  @Override
  public void close() throws IOException {}

  @Override
  public EasyNsdManager borrow() {
    // Every borrower gets this same instance.
    return this;
  }

  @Override
  public void networkConnectivityChanged() {
    // Nothing to do.
  }
}
