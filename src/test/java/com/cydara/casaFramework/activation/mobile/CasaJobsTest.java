package com.cydara.casaFramework.activation.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileCustomerDetailsFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMyPasswordCheckingFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation.ForgetPasswordActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.ProfileManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.SwitchProfileListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.FreeZoneActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.FreeZoneFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.RegisterWithNewTVBIDFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel;
import com.cydara.casaFramework.deviceModel.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Store;
import stubs.server.StubServer;

/**
 * Registration, forgotten password, member zone and profile switching against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class CasaJobsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() {
        StubServer.start(0);
        TinyServer.pointAt(StubServer.baseUrl());
    }

    @After
    public void stopServer() {
        StubServer.stop();
        System.clearProperty("mytv.server");
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mobile_fragment_container);
    }

    /** A device logged in to the given account, as the app leaves it after a login. */
    private String loggedIn(String customerId, String profileId) {
        Store store = StubServer.store();
        String token = store.login(store.customerById(customerId), profileId).token;
        Utils.setUserToken(context, token);
        return token;
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void registrationStartsFromTheLoginScreenTakesANewEmailAndRefusesARegisteredOne() throws Exception {
        MobileActivationActivity login = Robolectric.buildActivity(MobileActivationActivity.class,
                new Intent().putExtra("env", "qa")).setup().get();
        login.findViewById(R.id.freezone_registration_textview).performClick();
        TinyServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(FreeZoneActivity.class.getName(), started.getComponent().getClassName());

        FreeZoneActivity freeZone = Robolectric.buildActivity(FreeZoneActivity.class, started).setup().get();
        ((EditText) freeZone.findViewById(R.id.email_edit_text)).setText("lee.siuwah@example.com");
        freeZone.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(String.valueOf(shown(freeZone)), shown(freeZone) instanceof FreeZoneFragment);
        assertEquals(String.format(context.getString(R.string.email_registered_please_use_tvbid_login), "lee.siuwah@example.com"),
                dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) freeZone.findViewById(R.id.email_edit_text)).setText("new.viewer@example.com");
        freeZone.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> shown(freeZone) instanceof RegisterWithNewTVBIDFragment);
        assertTrue(String.valueOf(shown(freeZone)), shown(freeZone) instanceof RegisterWithNewTVBIDFragment);
    }

    @Test
    public void forgottenPasswordIsRegeneratedAndSentByEmail() throws Exception {
        Map<String, Object> customer = StubServer.store().customerById("80000001");
        Object before = customer.get("password");
        FragmentActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("account_id", "chan.taiman@example.com")).setup().get();
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Regenerate pw by email success"));
        assertNotEquals(before, customer.get("password"));
    }

    @Test
    public void memberZoneOpensAfterTheRightPinAndNotAfterAWrongOne() throws Exception {
        loggedIn("80000001", "101");
        Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.MEMBER_ZONE")
                .putExtra("env", "qa").putExtra("casaMemberZonePage", "casaMyAccount");
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof MobileMyPasswordCheckingFragment);

        ((EditText) activity.findViewById(R.id.password)).setText("9999");
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shown(activity) instanceof MobileMyPasswordCheckingFragment);
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.password)).setText("1234");
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileCustomerDetailsFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileCustomerDetailsFragment);
    }

    private String[] switchTo(String profileId) throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        ProfileManager.INSTANCE.switchProfile(context, "80000001", profileId, new SwitchProfileListener() {
            @Override
            public void onSuccess(PairedCustomerModel customer) {
                result.set(new String[]{"ok", customer.getProfile_id()});
            }

            @Override
            public void onFailure(String errorCode) {
                result.set(new String[]{"failed", errorCode});
            }
        });
        TinyServer.waitFor(() -> result.get() != null);
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void switchingProfilePairsTheChosenProfileAndRefusesAnUnknownOne() throws Exception {
        loggedIn("80000001", "101");
        String[] switched = switchTo("102");
        assertEquals("ok", switched[0]);
        assertEquals("102", switched[1]);
        assertEquals("102", ProfileManager.INSTANCE.getProfileId(context));

        String[] refused = switchTo("999");
        assertEquals("failed", refused[0]);
        assertEquals("00000001", refused[1]);
        assertEquals("102", ProfileManager.INSTANCE.getProfileId(context));
    }
}
