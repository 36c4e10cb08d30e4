package com.cydara.casaFramework.activation.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.sharedLib.activation.Constants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login screen against a tiny account server in the test: check/v4 knows one made-up account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            String reply;
            try {
                JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                if (path.endsWith("/frontend/activation/check/v4")) {
                    if ("amy@example.com".equals(in.optString("id")) && "Secret123".equals(in.optString("pin"))) {
                        reply = "{\"customers\":[{\"id\":\"90000001\",\"temp_login_token\":\"t-1\",\"accepted_tos\":true,"
                                + "\"accepted_pics\":true,\"acceptance_of_eu_cookies_policy\":true,\"acceptance_of_eu_privacy_notice\":true}]}";
                    } else {
                        reply = "{\"errors\":{\"code\":\"20030702\",\"message\":\"id or password invalid\"}}";
                    }
                } else {
                    reply = "{\"errors\":{\"code\":\"00000003\",\"message\":\"not here\"}}";
                }
            } catch (Exception e) {
                reply = "{}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("mytv.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Constants.useServerSetting();
    }

    @After
    public void stopServer() {
        System.clearProperty("mytv.server");
        server.stop(0);
    }

    private MobileActivationActivity openLogin() {
        Intent intent = new Intent().putExtra("env", "qa");
        ActivityController<MobileActivationActivity> controller =
                Robolectric.buildActivity(MobileActivationActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment shown(MobileActivationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mobile_fragment_container);
    }

    private void login(MobileActivationActivity activity, String id, String password) {
        ((EditText) activity.findViewById(R.id.account_id_edittext)).setText(id);
        ((EditText) activity.findViewById(R.id.account_password_edittext)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    /** Idles the main looper until the request's answer has been handled (Volley answers on it). */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("an alert is shown", dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginScreenOpensAndPointsAtTheServerSetting() {
        MobileActivationActivity activity = openLogin();
        assertTrue(shown(activity) instanceof CasaLoginFragment);
        assertNotNull(activity.findViewById(R.id.account_id_edittext));
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/casa/", Constants.DOMAIN);
    }

    @Test
    public void loginWithTheRightPasswordMovesOnToBinding() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "amy@example.com", "Secret123");
        // A first login offers biometric login; "later" goes on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_later), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shown(activity) instanceof MobileBindingMasterFragment);
        assertTrue(paths.contains("/casa/frontend/activation/check/v4"));
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileBindingMasterFragment);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "amy@example.com", "nope");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shown(activity) instanceof CasaLoginFragment);
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.error_check_input_correct_cid)));
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "amy@example.com", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paths.isEmpty());
        assertTrue(shown(activity) instanceof CasaLoginFragment);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
