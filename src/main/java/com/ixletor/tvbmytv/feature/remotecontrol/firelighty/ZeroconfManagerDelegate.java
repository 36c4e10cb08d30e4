/*
 * Receives discovery results from ZeroconfManager: services found or lost while browsing, and the
 * outcome of each resolveService call.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.net.nsd.NsdServiceInfo;

public interface ZeroconfManagerDelegate {

    void onServiceResolved(NsdServiceInfo serviceInfo);
    void onServiceFailToResolve(NsdServiceInfo serviceInfo);

    void onServiceFound(NsdServiceInfo serviceInfo);
    void onServiceLost(NsdServiceInfo serviceInfo);
}
