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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The login screen against the stand-in server: its account data knows the made-up customers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() {
        System.setProperty("mytv.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void stopServer() {
        StubServer.stop();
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
        assertEquals(StubServer.baseUrl() + "/casa/", Constants.DOMAIN);
    }

    @Test
    public void loginWithTheRightPasswordMovesOnToBinding() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "chan.taiman@example.com", "Harbour123");
        // A first login offers biometric login; "later" goes on.
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_later), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileBindingMasterFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileBindingMasterFragment);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "chan.taiman@example.com", "nope");
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shown(activity) instanceof CasaLoginFragment);
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.error_check_input_correct_cid)));
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "chan.taiman@example.com", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof CasaLoginFragment);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
