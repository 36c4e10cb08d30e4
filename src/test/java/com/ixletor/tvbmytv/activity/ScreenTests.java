package com.ixletor.tvbmytv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** What the screen tests share: the stand-in server as the app's server, and waiting on the main looper. */
final class ScreenTests {
    private ScreenTests() {
    }

    /** Starts the stand-in server (once) and points the app's hosts at it. */
    static void startServer() {
        int port = StubServer.start(0);
        System.setProperty("mytv.server", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds (network answers come on other threads), at most 10 s. */
    static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The next activity the given one started, waiting for it. */
    static Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }
}
