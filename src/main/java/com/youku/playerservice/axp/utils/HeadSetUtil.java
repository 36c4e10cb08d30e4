/*
 * Notifies registered listeners when a wired headset is plugged or unplugged, or when Bluetooth
 * adapter or headset connection state changes. A lazily created singleton keeps a copy-on-write
 * set of listeners and a single broadcast receiver on the application context. The receiver is
 * registered when a listener is added and unregistered once the set becomes empty. Listeners get a
 * call with no arguments, so the kind of change is not passed on.
 */
package com.youku.playerservice.axp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.baseproject.utils.Logger;
import com.youku.core.context.YoukuContext;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class HeadSetUtil {
    private static HeadSetUtil instance;
    /**
     * Application context; if it is null, registering and unregistering both do nothing, so no
     * broadcasts ever arrive.
     */
    private Context context;
    /**
     * Copy-on-write: dispatch iterates a snapshot, so listeners can add or remove themselves
     * inside the callback without a ConcurrentModificationException, and adding the same listener
     * twice stores it once.
     */
    private CopyOnWriteArraySet<HeadSetListener> listeners;
    /**
     * Guards against registering or unregistering the receiver more than once.
     */
    private boolean registered = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The three Bluetooth actions notify listeners at once; any other action apart from
            // headset plug is dropped.
            if (!"android.intent.action.HEADSET_PLUG".equals(action)) {
                if (!"android.bluetooth.adapter.action.STATE_CHANGED".equals(action) && !"android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED".equals(action) && !"android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                    return;
                }
                Iterator it = HeadSetUtil.this.listeners.iterator();
                while (it.hasNext()) {
                    HeadSetListener listener = (HeadSetListener) it.next();
                    listener.onHeadSetStateChange();
                }
                return;
            }
            // Headset-plug intents without a state extra are ignored; the state value is only
            // logged, and listeners are called the same way for plug and unplug.
            if (!intent.hasExtra("state")) {
                return;
            }
            int state = intent.getIntExtra("state", 0);
            Logger.d("HeadSetUtil", "mHeadSetReceiver --> state=" + state);
            Iterator it = HeadSetUtil.this.listeners.iterator();
            while (it.hasNext()) {
                HeadSetListener listener = (HeadSetListener) it.next();
                listener.onHeadSetStateChange();
            }
        }
    };

    public interface HeadSetListener {
        void onHeadSetStateChange();
    }

    private HeadSetUtil() {
        this.context = null;
        this.listeners = null;
        this.context = YoukuContext.getApplicationContext();
        this.listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Built on the first add or remove call and reused after that.
     */
    private static HeadSetUtil getInstance() {
        if (instance == null) {
            synchronized (HeadSetUtil.class) {
                if (instance == null) {
                    instance = new HeadSetUtil();
                }
            }
        }
        return instance;
    }

    public static void addListener(HeadSetListener listener) {
        getInstance().addListenerInternal(listener);
    }

    private void registerReceiver() {
        try {
            if (this.registered || this.context == null) {
                return;
            }
            AxpLogger.logPlayFlow("registerHeadSetBroadcast!");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            // On API 34 and above the receiver is registered as not exported; system broadcasts
            // such as these still reach it, but other apps cannot send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 4 = Context.RECEIVER_NOT_EXPORTED
                this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this.receiver, filter);
            }
            // Set only after registration succeeds; if it throws, the flag stays false and the
            // next addListener tries again.
            this.registered = true;
        } catch (Throwable e) {
            AxpLogger.logPlayFlow("registerHeadSetBroadcast error");
        }
    }

    /**
     * Synchronized on the singleton so that concurrent add and remove calls do not race on the
     * registered flag.
     */
    private synchronized void addListenerInternal(HeadSetListener listener) {
        this.listeners.add(listener);
        registerReceiver();
    }

    public static void removeListener(HeadSetListener listener) {
        getInstance().removeListenerInternal(listener);
    }

    private synchronized void removeListenerInternal(HeadSetListener listener) {
        this.listeners.remove(listener);
        // Removing a listener that was never added still unregisters if the set is empty; a later
        // add registers again.
        if (this.listeners.isEmpty()) {
            unregisterReceiver();
        }
    }

    public void unregisterReceiver() {
        try {
            if (!this.registered || this.context == null) {
                return;
            }
            AxpLogger.logPlayFlow("unregisterHeadSetBroadcast!");
            this.context.unregisterReceiver(this.receiver);
            // If unregistering throws, the flag stays true and a later call tries again.
            this.registered = false;
        } catch (Throwable e) {
            AxpLogger.logPlayFlow("unregisterHeadSetBroadcast error");
        }
    }
}
