/*
 * Backend-neutral description of a network service, with its name, type, host address and port.
 */
package com.cydara.zeroconf.nsd.easy;

import com.google.common.base.MoreObjects;

import java.net.InetAddress;

public abstract class EasyNsdServiceInfo {
    public abstract String getServiceName();

    public abstract String getServiceType();

    public abstract InetAddress getHost();

    public abstract int getPort();

    /**
     * Built entirely from the abstract getters, so every subclass gets the same format.
     */
    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("serviceName", this.getServiceName())
                .add("serviceType", this.getServiceType())
                .add("host", this.getHost())
                .add("port", this.getPort())
                .toString();
    }
}
