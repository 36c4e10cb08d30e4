package com.cydara.zeroconf.nsd.util;

/**
 * Classes implementing this interface will be notified when the underlying network connectivity
 * state changes.
 */
public interface NetworkConnectivityChangeListener {

  /** Whenever the network connectivity changes in anyway. */
  public void networkConnectivityChanged();
}
