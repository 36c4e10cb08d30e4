/*
 * Static entry point that builds NSD publishers, browsers and factories on either the JmDNS
 * wrapper or Android's NsdManager. The static methods delegate to a JmDns-backed default, and
 * using() picks another backend. Each call creates a fresh EasyNsdManager through manager().
 */
package com.cydara.zeroconf.nsd.easy;

import android.content.Context;
import android.net.nsd.NsdManager;

import com.google.common.base.Preconditions;
import com.cydara.zeroconf.nsd.easy.impl.JmDnsWrapper;
import com.cydara.zeroconf.nsd.easy.impl.android.AndroidNsdManagerWrapper;

public class EasyNsd {
    private static final String TAG = EasyNsd.class.getName();

    public static boolean FORCE_IPV4 = true;

    public enum Implementation {
        AndroidNsdService,
        JmDns,
    }

    /**
     * Binds one backend choice. Each of its methods creates a new manager, so separate calls share
     * nothing.
     */
    public static class UsingImplementation {
        private final Implementation impl;

        private UsingImplementation(Implementation impl) {
            this.impl = Preconditions.checkNotNull(impl);
        }

        public EasyNsdServicePublisher publisher(Context context, EasyNsdServiceInfo serviceInfo) {
            // Passing true hands the new manager's ownership to the publisher, since nothing else
            // keeps a reference to it.
            return factory(context).publisher(serviceInfo, true);
        }

        public EasyNsdServiceBrowser browser(Context context) {
            // The browser takes ownership of the new manager, so closing the browser closes that
            // manager.
            return factory(context).browser(true);
        }

        public EasyNsdServiceFactory factory(Context context) {
            // The caller owns the returned factory and must close it to release the manager.
            return new EasyNsdServiceFactory(manager(context, this.impl));
        }

        public DefaultEasyNsdServiceInfo serviceInfo() {
            return new DefaultEasyNsdServiceInfo();
        }
    }

    public static UsingImplementation using(Implementation impl) {
        return new UsingImplementation(impl);
    }

    private static UsingImplementation defaultImpl;
    static {
        defaultImpl = EasyNsd.using(Implementation.JmDns);
    }

    private EasyNsd() {
    }

    public static EasyNsdServicePublisher publisher(Context context, EasyNsdServiceInfo serviceInfo) {
        return defaultImpl.publisher(context, serviceInfo);
    }

    public static DefaultEasyNsdServiceInfo serviceInfo() {
        return defaultImpl.serviceInfo();
    }

    public static EasyNsdServiceBrowser browser(Context context) {
        return defaultImpl.browser(context);
    }

    public static EasyNsdServiceFactory factory(Context context) {
        return defaultImpl.factory(context);
    }

    private static EasyNsdManager manager(Context context, Implementation impl) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(impl);
        switch (impl) {
            case JmDns:
                return new JmDnsWrapper(context);
            case AndroidNsdService:
                return new AndroidNsdManagerWrapper(
                        (NsdManager)context.getSystemService(Context.NSD_SERVICE));
            // Reached only if a constant is added to Implementation without a case here.
            default:
                throw new RuntimeException(
                        "Unknown EasyNsd.Implementation: " + impl + ", shouldn't be reachable.");
        }
    }
}
