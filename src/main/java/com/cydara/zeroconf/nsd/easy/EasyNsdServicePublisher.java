/*
 * Publishes one service through an EasyNsdManager and reports each publish or unpublish outcome to
 * a one-shot callback posted on the UI thread. startPublishing first unpublishes, then stores the
 * callback and registers the shared InternalListener. The manager's registration events come back
 * through that listener, which hands the stored callback its result and clears it. An absent
 * result means success and a present one carries the manager's error code. Closing unpublishes and
 * then closes the manager.
 */
package com.cydara.zeroconf.nsd.easy;

import android.util.Log;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.cydara.zeroconf.nsd.util.Consumer;
import com.cydara.zeroconf.nsd.util.NetworkConnectivityChangeListener;
import com.cydara.zeroconf.nsd.util.NsdUtils;

import java.io.Closeable;
import java.io.IOException;

public class EasyNsdServicePublisher implements Closeable, NetworkConnectivityChangeListener {
    private static final String TAG = EasyNsdServicePublisher.class.getName();
    /**
     * Default callback for stopPublishing(); it only logs, and only when an error code arrives.
     * Its message assumes the unpublish that startPublishing runs first.
     */
    private static final Consumer<Optional<Integer>> emptyUnpublishCallback = new Consumer<Optional<Integer>>() {
        @Override public void consume(Optional<Integer> errorCode) {
            if (errorCode.isPresent())
                Log.w(TAG, "Failed to unpublish before publish: " + errorCode.get());
        }
    };

    public final EasyNsdServiceInfo info;
    /**
     * One listener object for the publisher's whole life, so the manager can match an unregister
     * call to the earlier register call.
     */
    protected final EasyNsdManager.RegistrationListener listener;
    protected final EasyNsdManager manager;

    /**
     * Each holds the callback for the operation in flight; firePublish and fireUnpublish take it
     * and clear it, so a stored callback runs at most once.
     */
    protected Optional<Consumer<Optional<Integer>>> onPublish = Optional.absent();
    protected Optional<Consumer<Optional<Integer>>> onUnpublish = Optional.absent();

    @Override public void close() throws IOException {
        // The finally block closes the manager even if unpublishing throws.
        try { stopPublishing(); }
        finally { manager.close(); }
    }

    EasyNsdServicePublisher(EasyNsdManager mgr, EasyNsdServiceInfo newInfo) {
        info = newInfo;
        listener = new InternalListener();
        manager = mgr;
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(getClass())
                          .add("info", info)
                          .add("hasOnPublish", onPublish.isPresent())
                          .add("hasOnUnpublish", onUnpublish.isPresent())
                          .toString();
    }

    @Override public void networkConnectivityChanged() {
        manager.networkConnectivityChanged();
    }

    private synchronized void fireUnpublish(final Optional<Integer> errorCode) {
        // The callback is read and cleared under the lock, then run later on the UI thread; a
        // second event for the same operation finds it absent and fire only logs it.
        final Optional<Consumer<Optional<Integer>>> callback = onUnpublish;
        onUnpublish = Optional.absent();
        NsdUtils.postOnUiThread(new Runnable() { @Override public void run() { EasyNsdServicePublisher.fire(callback, errorCode); } });
    }

    private synchronized void firePublish(final Optional<Integer> errorCode) {
        final Optional<Consumer<Optional<Integer>>> callback = onPublish;
        onPublish = Optional.absent();
        NsdUtils.postOnUiThread(new Runnable() { @Override public void run() { EasyNsdServicePublisher.fire(callback, errorCode); } });
    }

    /**
     * Example: onRegistrationFailed with code 3 delivers Optional.of(3) to the publish callback,
     * while onServiceRegistered delivers absent.
     */
    private static void fire(Optional<Consumer<Optional<Integer>>> receiver, Optional<Integer> result) {
        if (receiver.isPresent())
            receiver.get().consume(result);
        else
            Log.e(TAG, "fire: Unhandled result (receiver is absent): " + result);
    }

    /**
     * When the collector finalizes the object, it unpublishes and closes the manager just as close
     * does.
     */
    @Override protected void finalize() throws Throwable {
        try { close(); }
        finally { super.finalize(); }
    }


    public void startPublishing(Consumer<Optional<Integer>> onPublish) {
        // Withdraws any earlier registration first, using the logging-only callback.
        stopPublishing();
        // A handler still present here means an earlier publish has not reported yet; it is
        // overwritten and its result will go to the new handler.
        if (this.onPublish.isPresent())
            Log.w(TAG, "startPublishing: has a valid onPublish handler (duplicated call?)");
        this.onPublish = Optional.of(onPublish);
        manager.registerService(info, listener);
    }

    public void stopPublishing(Consumer<Optional<Integer>> onUnpublish) {
        this.onUnpublish = Optional.of(onUnpublish);
        // Stopping when not published reports success to the handler at once: only the "listener
        // not registered" IllegalArgumentException is swallowed. Any other one is rethrown.
        try { manager.unregisterService(listener); }
        catch (IllegalArgumentException e) {
            if (!NsdUtils.causedByListenerNotRegistered(e)) throw e;
            fireUnpublish(Optional.<Integer>absent());
        }
    }

    public void stopPublishing() {
        stopPublishing(emptyUnpublishCallback);
    }

    /**
     * Routes each manager event to the pending publish or unpublish callback.
     */
    protected class InternalListener implements EasyNsdManager.RegistrationListener {
        @Override public void onServiceRegistered(EasyNsdServiceInfo serviceInfo) {
            firePublish(Optional.<Integer>absent());
        }

        @Override public void onRegistrationFailed(EasyNsdServiceInfo serviceInfo, int errorCode) {
            firePublish(Optional.of(errorCode));
        }

        @Override public void onServiceUnregistered(EasyNsdServiceInfo serviceInfo) {
            fireUnpublish(Optional.<Integer>absent());
        }

        @Override public void onUnregistrationFailed(EasyNsdServiceInfo serviceInfo, int errorCode) {
            fireUnpublish(Optional.of(errorCode));
        }
    }

}
