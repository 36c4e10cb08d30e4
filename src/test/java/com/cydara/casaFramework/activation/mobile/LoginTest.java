package com.cydara.casaFramework.activation.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.casaFramework.activation.mobile.activate.MobileActivateFragment;
import com.cydara.casaFramework.activation.mobile.activate.MobileAvailableCampaignFragment;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation.ProfileListActivity;
import com.cydara.casaFramework.deviceModel.Utils;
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
        // biometric and CTM login show only where they apply
        assertFalse(activity.findViewById(R.id.biometrics_button).isShown());
        assertFalse(activity.findViewById(R.id.btn_ctm_login).isShown());
        assertEquals(StubServer.baseUrl() + "/casa/", Constants.DOMAIN);
    }

    @Test
    public void loginWithTheRightPasswordBindsAndEndsOnTheChosenProfile() throws Exception {
        MobileActivationActivity activity = openLogin();
        login(activity, "chan.taiman@example.com", "Harbour123");
        // A first login offers biometric login; "later" goes on.
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_later), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TinyServer.waitFor(() -> activity.findViewById(R.id.success_layout) != null
                && activity.findViewById(R.id.success_layout).isShown());
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileBindingMasterFragment);
        // the success state alone: the customer and plan, and Start
        assertTrue(activity.findViewById(R.id.success_layout).isShown());
        assertFalse(activity.findViewById(R.id.fail_layout).isShown());
        assertFalse(activity.findViewById(R.id.consent_layout).isShown());
        assertEquals("80000001", ((TextView) activity.findViewById(R.id.customer_id)).getText().toString());

        // Start: the account has profiles, so one is chosen and the login ends with its token
        activity.findViewById(R.id.start_myTVSuper).performClick();
        Intent profiles = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileListActivity.class.getName(), profiles.getComponent().getClassName());
        Activity choice = Robolectric.buildActivity(ProfileListActivity.class, profiles).setup().get();
        TinyServer.waitFor(() -> ((RecyclerView) choice.findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) choice.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        TinyServer.waitFor(choice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("101", shadowOf(choice).getResultIntent().getStringExtra("profileId"));
    }

    @Test
    public void aValidActivationCodeLeadsToRegistrationForItsPlanAndAUsedOneIsRefused() throws Exception {
        MobileActivationActivity activity = openLogin();
        activity.findViewById(R.id.activate_mytv_super_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MobileActivateFragment);

        ((EditText) activity.findViewById(R.id.enter_the_activation_code)).setText("1111222233334444");
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shown(activity) instanceof MobileActivateFragment);
        assertTrue(dialogMessage().endsWith("[SC20030904]"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.enter_the_activation_code)).setText("5555666677778888");
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileAvailableCampaignFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileAvailableCampaignFragment);
        shadowOf(Looper.getMainLooper()).idle();
        TextView plan = activity.findViewById(R.id.title);
        assertEquals(Utils.isLanguageZh() ? "黃金月費計劃" : "Gold Monthly", plan.getText().toString());

        // choosing it opens the registration form for that plan
        activity.findViewById(R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileBasicCustomerInfoFragment);
        assertEquals(plan.getText().toString(), ((TextView) activity.findViewById(R.id.campaign_name)).getText().toString());
    }

    @Test
    public void leavingTheActivationCodeScreenBeforeItsAnswerDoesNotCrash() throws Exception {
        MobileActivationActivity activity = openLogin();
        activity.findViewById(R.id.activate_mytv_super_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.enter_the_activation_code)).setText("5555666677778888");
        activity.findViewById(R.id.next).performClick();
        // the user goes back at once; the answer arrives after the screen is gone
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        TinyServer.waitFor(() -> false);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof CasaLoginFragment);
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
