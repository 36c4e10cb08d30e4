package com.ixletor.tvbmytv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import helper.ConfigHelper;
import stubs.server.StubServer;

/**
 * What the app-core tests share: the stand-in server (the mytv.server setting points the app at
 * it), a plain screen of the app to act from, waiting on the main looper, and signing a customer
 * of the stand-in server's accounts in (the account library's check and pair calls, then the app's
 * own profile refresh).
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the app at it; returns its base URL. */
    public static String startServer() {
        String base = "http://127.0.0.1:" + StubServer.start(0);
        System.setProperty("mytv.server", base);
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread, as on Android
        return base;
    }

    /** A screen of the app with nothing of its own: the base class's behaviour only. */
    public static class HostActivity extends TVBFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not within 10 s");
    }

    /** Signs the customer in with e-mail and password and loads the account and its plans into the app. */
    public static void signIn(String email, String password) throws Exception {
        ConfigHelper.setUserToken(pairCustomer(email, password).getString("token"));
        boolean[] done = new boolean[1];
        UserSubscriptionManager.getUserProfile(new UserSubscriptionManager.UserProfileCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
                throw new AssertionError("profile refresh failed");
            }
        }, null);
        await(() -> done[0]);
    }

    /** The account library's calls for e-mail and password (check, then pair): the paired customer, with its id and token. */
    public static JSONObject pairCustomer(String email, String password) throws Exception {
        String base = System.getProperty("mytv.server");
        JSONObject checked = post(base + "/boss/frontend/activation/check/v4", new JSONObject().put("id", email).put("pin", password));
        JSONObject customer = checked.getJSONArray("customers").getJSONObject(0);
        JSONObject paired = post(base + "/boss/frontend/activation/pair/v4", new JSONObject()
                .put("id", customer.getString("id"))
                .put("temp_login_token", customer.getString("temp_login_token"))
                .put("device", new JSONObject().put("id", "app-core-test-device")));
        return paired.getJSONObject("customer");
    }

    /** Signs out the way the app does (accounts, token and plans forgotten). */
    public static void signOut() {
        App.me.logout(App.curAct);
        ConfigHelper.setUserToken("");
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) throw new AssertionError(url + " answered " + code + ": " + text);
            return new JSONObject(text);
        }
    }
}
