/*
 * Shares one EasyNsdManager among the publishers and browsers it creates. Public methods hand out
 * borrowed managers and the factory keeps ownership. The package-private overloads with own set to
 * true transfer the manager itself, after which the factory drops its reference and close no
 * longer closes it.
 */
package com.cydara.zeroconf.nsd.easy;

import com.google.common.base.Preconditions;
import com.cydara.zeroconf.nsd.util.NetworkConnectivityChangeListener;

import java.io.Closeable;
import java.io.IOException;

public class EasyNsdServiceFactory implements Closeable, NetworkConnectivityChangeListener {
    /**
     * True while this factory is responsible for closing manager; cleared once ownership is handed
     * out.
     */
    private boolean owned;
    private EasyNsdManager manager;

    public EasyNsdServiceFactory(EasyNsdManager manager) {
        this.manager = manager;
        this.owned = true;
    }

    public EasyNsdServicePublisher publisher(EasyNsdServiceInfo serviceInfo) {
        return this.publisher(serviceInfo, false);
    }

    EasyNsdServicePublisher publisher(EasyNsdServiceInfo serviceInfo, boolean own) {
        // With own true the publisher receives the manager itself; otherwise it receives
        // manager.borrow().
        return new EasyNsdServicePublisher(this.getManager(own), serviceInfo);
    }

    public EasyNsdServiceBrowser browser() {
        return this.browser(false);
    }

    EasyNsdServiceBrowser browser(boolean own) {
        return new EasyNsdServiceBrowser(this.getManager(own));
    }

    @Override
    public void close() throws IOException {
        // Skipped after takeManager, because the manager then belongs to the object that took it.
        if (this.owned) {
            this.manager.close();
        }
    }

    private EasyNsdManager getManager(boolean take) {
        if (take) {
            return takeManager();
        }
        return this.manager.borrow();
    }

    private EasyNsdManager takeManager() {
        // Ownership can move out only once; a second take throws IllegalStateException.
        Preconditions.checkState(this.owned, "Taking the ownership of %s more than once.", this);
        EasyNsdManager ret = this.manager;
        this.manager = null;
        this.owned = false;
        return ret;
    }

    @Override
    public void networkConnectivityChanged() {
        // manager is null after ownership has been handed out, so the notification is then
        // dropped.
        if (this.manager != null) {
            this.manager.networkConnectivityChanged();
        }
    }
}
