package com.cydara.zeroconf.nsd.easy;

import java.net.InetAddress;

/**
 * A service description whose fields are set one by one.
 */
public class DefaultEasyNsdServiceInfo extends EasyNsdServiceInfo {
    private String serviceName;
    private String serviceType;
    private InetAddress host;
    private int port;

    @Override
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public InetAddress getHost() {
        return host;
    }

    public void setHost(InetAddress host) {
        this.host = host;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
