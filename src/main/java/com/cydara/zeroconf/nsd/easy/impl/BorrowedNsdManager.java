/*
 * Wraps an EasyNsdManager in a dynamic proxy that forwards every call to it except
 * Closeable.close, which is logged and dropped. A holder that closes its manager therefore leaves
 * the shared one open.
 */
package com.cydara.zeroconf.nsd.easy.impl;

import android.util.Log;

import com.cydara.zeroconf.nsd.easy.EasyNsdManager;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Borrowed NSD managers use an underlying NSD manager's service but are prevented from closing
 * it.
 */
public class BorrowedNsdManager {
    private static final String TAG = BorrowedNsdManager.class.getName();
    private static final Method kCloseMethod;

    static {
        // Looked up once at class load; a failure surfaces as a RuntimeException from class
        // initialization.
        try { kCloseMethod = Closeable.class.getMethod("close"); }
        catch (NoSuchMethodException e) { throw new RuntimeException(e); }
    }

    public static EasyNsdManager borrowFrom(final EasyNsdManager manager) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods are matched with Method.equals, which compares the declaring class, name
                // and parameter types.
                if (method.equals(kCloseMethod)) {
                    Log.v(TAG, "Ignoring close call on a borrowed manager: " + manager);
                    return null;
                }
                try {
                    return method.invoke(manager, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the manager's own exception.
                    throw e.getCause();
                }
            }
        };
        return (EasyNsdManager) Proxy.newProxyInstance(EasyNsdManager.class.getClassLoader(), new Class[]{EasyNsdManager.class}, handler);
    }
}
