package com.cydara.android.devicepairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cydara.android.devicepairing.fragments.MasterDisplayPairingCodeFragment;
import com.cydara.android.devicepairing.fragments.SlaveEnterPairingCodeFragment;
import com.cydara.android.devicepairing.fragments.SlaveSearchPairingFragment;
import com.cydara.zeroconf.mytv.pairing.DevicePairing;
import com.cydara.zeroconf.mytv.pairing.DevicePairingMaster;
import com.cydara.zeroconf.mytv.pairing.types.AppType;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.mytv.pairing.types.PairingStatus;
import com.cydara.zeroconf.mytv.pairing.types.SlaveDeviceInfo;
import com.cydara.zeroconf.nsd.easy.EasyNsdServicePublisher;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.sun.net.httpserver.HttpServer;

import io.netty.channel.ChannelFuture;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pairing screens, opened as the account library opens them (action
 * com.cydara.android.devicepairing.MAIN), against a pairing API that the test serves on this
 * machine, with mytv.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingMainActivityTest {
    private HttpServer server;
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private ActivityController<DevicePairingMainActivity> controller;
    private volatile boolean confirmed = true;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pairing/frontend/devices/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/pairing/frontend/devices/".length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> userToken = exchange.getRequestHeaders().get("Tvb-Boss-User-Token");
            requests.put(path, body + " user=" + (userToken == null ? "" : userToken.get(0)));
            String answer;
            switch (path) {
                case "list": answer = "{\"paired_devices\":[{\"id\":\"d1\",\"device_name\":\"Living room TV\"}]}"; break;
                case "pairing_code/generate": answer = "{\"pairing_code\":{\"code\":\"482913\",\"status\":\"generated\"}}"; break;
                case "pairing_code/claim": answer = body.contains("\"code\":\"482913\"")
                        ? "{\"pairing_code\":{\"code\":\"482913\",\"status\":\"claimed\"}}"
                        : "{\"errors\":{\"code\":\"20130201\",\"message\":\"invalid code\"}}"; break;
                case "pairing_code/check_confirmed_and_pair": answer = confirmed
                        ? "{\"pairing_code\":{\"code\":\"482913\",\"boss_id\":\"boss-9\",\"paired_device\":{\"token\":\"slave-token\"}}}"
                        : "{\"errors\":{\"code\":\"20130502\",\"message\":\"not confirmed yet\"}}"; break;
                default: answer = "{}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mytv.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("mytv.server");
        server.stop(0);
    }

    private DevicePairingMainActivity open(String action) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent("com.cydara.android.devicepairing.MAIN").putExtra("action", action).putExtra("env", "qa");
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing handles the pairing action", resolved);
        assertEquals(DevicePairingMainActivity.class.getName(), resolved.activityInfo.name);
        controller = Robolectric.buildActivity(DevicePairingMainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void masterManagesDevicesAndShowsANewPairingCode() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("userToken", "user-token").commit();
        DevicePairingMainActivity activity = open("device_management");

        waitFor(() -> activity.findViewById(R.id.device_name) != null);
        assertEquals("Living room TV", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertTrue(requests.get("list").endsWith("user=user-token"));

        activity.findViewById(R.id.btn_pair_new_device).performClick();
        idle();
        activity.findViewById(R.id.btn_start_pairing).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MasterDisplayPairingCodeFragment);
        waitFor(() -> "482913".equals(((TextView) activity.findViewById(R.id.pairing_code)).getText().toString()));
    }

    @Test
    public void slaveEntersACodeAndStoresThePairedToken() throws Exception {
        DevicePairingMainActivity activity = open("slave");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlaveSearchPairingFragment);

        activity.findViewById(R.id.btn_device_not_found).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlaveEnterPairingCodeFragment);

        ((EditText) activity.findViewById(R.id.pairing_code)).setText("482913");
        activity.findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> "slave-token".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("userToken", null)));
        assertTrue(requests.get("pairing_code/claim").contains("\"device\":{"));
        Dialog completed = ShadowDialog.getLatestDialog();
        assertEquals("boss-9", ((TextView) completed.findViewById(R.id.customer_id)).getText().toString());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.btn_start_using).getVisibility());
    }

    @Test
    public void slaveKeepsWaitingForTheConfirmationAfterTheScreenIsPausedAndResumed() throws Exception {
        confirmed = false;
        DevicePairingMainActivity activity = open("slave");
        activity.findViewById(R.id.btn_device_not_found).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.pairing_code)).setText("482913");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> requests.containsKey("pairing_code/check_confirmed_and_pair"));

        // the screen goes to the background while the other device has not confirmed yet
        controller.pause();
        confirmed = true;
        controller.resume();

        waitFor(() -> "slave-token".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("userToken", null)));
    }

    @Test
    public void slaveIsToldWhenTheCodeIsWrong() throws Exception {
        DevicePairingMainActivity activity = open("slave");
        activity.findViewById(R.id.btn_device_not_found).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.pairing_code)).setText("111111");
        activity.findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
        assertEquals(activity.getString(R.string.error_invalid_code, "20130201"), message);
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(activity).getString("userToken", null));
    }

    @Test
    public void slaveFallsBackToTheCodeScreenOnceAfterTheTelevisionCancels() throws Exception {
        DevicePairingMainActivity activity = open("slave");
        View counter = activity.findViewById(R.id.counter);
        waitFor(() -> counter.getVisibility() == View.VISIBLE);
        Field publisher = SlaveSearchPairingFragment.class.getDeclaredField("mServicePublisher");
        publisher.setAccessible(true);
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        EasyNsdServicePublisher first = (EasyNsdServicePublisher) publisher.get(fragment);

        // the television connects, asks for this device and then cancels the pairing
        DevicePairing.asMaster(new HandshakeArgs(AppType.MytvSTBMaster)).connect("127.0.0.1", first.info.getPort(), new DevicePairingMaster.Listener() {
            @Override public void onPairingSessionOpened(DevicePairingMaster p, Optional<Throwable> error) {}
            @Override public void onPairingSessionReceivedSlaveDeviceId(DevicePairingMaster p, SlaveDeviceInfo sdi, Function<PairingStatus, ChannelFuture> answer) {
                answer.apply(PairingStatus.makeCancelled());
            }
            @Override public void onPairingSessionCompleted(DevicePairingMaster p, boolean cancelledByRemote) {}
            @Override public void onPairingSessionError(DevicePairingMaster p, DevicePairing.Error reason) {}
        });
        waitFor(() -> read(publisher, fragment) != null && read(publisher, fragment) != first && counter.getVisibility() == View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlaveEnterPairingCodeFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
