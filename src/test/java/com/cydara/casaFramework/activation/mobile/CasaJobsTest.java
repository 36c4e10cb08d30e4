package com.cydara.casaFramework.activation.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileEditEmailFirstFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileEditMobileNumberFirstFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileEditMobileNumberSecondFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMemberProfileFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileParentalControlFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobilePendingPaymentFragment;
import com.cydara.casaFramework.activation.mobile.payment.activity.NewPaymentGatewayActivity;
import com.cydara.casaFramework.activation.mobile.payment.activity.UpdateCardExpiryDateActivity;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.payment.fragment.UpdateCardExpiryDateFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.MigrationManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation.MigrationActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.presentation.UnsubscriptionActivity;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.activity.LaunchPageActivity;
import com.ixletor.tvbmytv.activity.ProfileMainScreenActivity;
import com.ixletor.tvbmytv.activity.SelectProfileActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.Screens;
import com.cydara.casaFramework.activation.mobile.contentPassRedemption.MobileCPRAvailableCampaignFragment;
import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.RedeemHelper;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kotlin.Unit;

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
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity;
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

    /** One port for the class: the app's own clients keep the first address they were given. */
    private static int port;

    @Before
    public void startServer() {
        // a profile switch binds the download library's service, as on a device
        com.ixletor.tvbmytv.activity.ScreenTests.bindDownloadService();
        // Retrofit hands its answers to the main thread, as on a device (see ScreenTests.startServer)
        System.setProperty("java.vm.name", "Dalvik");
        port = StubServer.start(port);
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

    /** The member zone as Home's side menu opens it (CasaHelper), past its PIN check. */
    private GeneralActivity memberZone(String pin) throws Exception {
        Activity home = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        CasaHelper.startActivationToMyAccount(home, App.ACT_NO_RETURN);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText(pin);
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileCustomerDetailsFragment);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signed in as the app leaves it after a login with profiles: the account's profiles loaded, the first one chosen. */
    private Activity signedInWithProfiles(String email, String password) throws Exception {
        UserAccountProfileHelper.resetProfile();
        AppTestSupport.signIn(email, password);
        Utils.setUserToken(context, App.getToken());
        Activity home = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        UserAccountProfileHelper.Companion.getUserAccountProfileFromServer(() -> Unit.INSTANCE, () -> Unit.INSTANCE);
        AppTestSupport.await(() -> UserAccountProfileHelper.getCurrentProfile() != null);
        return home;
    }

    @Test
    public void memberZoneItemsOpenWithTheMembersData() throws Exception {
        loggedIn("80000001", "101");
        GeneralActivity activity = memberZone("1234");
        TinyServer.waitFor(() -> "80000001".equals(text(activity, R.id.customer_id)));
        assertEquals("Tai Man Chan", text(activity, R.id.customer_name));
        assertEquals("+852 61234567", text(activity, R.id.mobile_number));

        activity.findViewById(R.id.mobile_number_layout).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileEditMobileNumberFirstFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileEditMobileNumberFirstFragment);
        activity.onBackPressed();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileCustomerDetailsFragment);
        activity.findViewById(R.id.pending_payment_layout).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobilePendingPaymentFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobilePendingPaymentFragment);
        activity.onBackPressed();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileCustomerDetailsFragment);

        activity.findViewById(R.id.subscription_plan_layout).performClick();
        View plans = activity.findViewById(R.id.campaign_layout);
        Screens.INSTANCE.shows(plans, 10, texts -> texts.contains(Utils.isLanguageZh() ? "黃金月費計劃" : "Gold Monthly"));
        Screens.INSTANCE.shows(plans, 10, texts -> texts.contains("2024-01-01 - 2030-12-31"));
    }

    @Test
    public void leavingTheMobileNumberCodeScreenBeforeItsAnswerDoesNotCrash() throws Exception {
        loggedIn("80000001", "101");
        GeneralActivity activity = memberZone("1234");
        TinyServer.waitFor(() -> "80000001".equals(text(activity, R.id.customer_id)));
        activity.findViewById(R.id.mobile_number_layout).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileEditMobileNumberFirstFragment);
        View first = shown(activity).getView();
        ((EditText) first.findViewById(R.id.mobile_number)).setText("61239999");
        first.findViewById(R.id.submit).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileEditMobileNumberSecondFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileEditMobileNumberSecondFragment);

        // the user sends a code and goes back at once; the answer arrives after the screen is gone
        View second = shown(activity).getView();
        ((EditText) second.findViewById(R.id.mobile_verification_code)).setText("000000");
        second.findViewById(R.id.next).performClick();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        TinyServer.waitFor(() -> false);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileEditMobileNumberFirstFragment);
    }

    @Test
    public void anUnverifiedEmailOpensTheChangeEmailScreen() throws Exception {
        loggedIn("80000003", "301");
        GeneralActivity activity = memberZone("2468");
        TinyServer.waitFor(() -> "wong.family@example.com".equals(text(activity, R.id.email)));
        activity.findViewById(R.id.email_layout).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileEditEmailFirstFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileEditEmailFirstFragment);
    }

    @Test
    public void unsubscriptionPageOpensFromThePlan() throws Exception {
        loggedIn("80000001", "101");
        GeneralActivity activity = memberZone("1234");
        activity.findViewById(R.id.subscription_plan_layout).performClick();
        TextView link = activity.findViewById(R.id.unsubscription_textview);
        TinyServer.waitFor(() -> link.getVisibility() == View.VISIBLE);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        TinyServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity page = Robolectric.buildActivity(UnsubscriptionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/web/unsubscribe?tempToken="));
    }

    @Test
    public void parentalControlChangeReachesTheServerAndShows() throws Exception {
        Activity home = signedInWithProfiles("chan.taiman@example.com", "Harbour123");
        CasaHelper.startActivationToMyAccount(home, App.ACT_MY_ACCOUNT, null, null);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View parental = activity.findViewById(R.id.parental_control);
        TinyServer.waitFor(() -> parental.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, parental.getVisibility());
        parental.performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileParentalControlFragment);
        TinyServer.waitFor(() -> "22:00".equals(text(activity, R.id.time_from)));
        CheckBox enabled = activity.findViewById(R.id.parental_control_switch);
        assertFalse(enabled.isChecked());
        enabled.setChecked(true);
        activity.findViewById(R.id.confirm).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileMemberProfileFragment);
        assertEquals(true, ((Map<?, ?>) StubServer.store().customerById("80000001").get("parental_control")).get("enabled"));

        activity.findViewById(R.id.parental_control).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof MobileParentalControlFragment
                && ((CheckBox) activity.findViewById(R.id.parental_control_switch)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.parental_control_switch)).isChecked());
    }

    @Test
    public void paymentGatewayOpensAfterThePinAndASubmitEndsUnpaid() throws Exception {
        loggedIn("80000001", "101");
        Activity home = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        UserSubscriptionManager.goPaymentGateway(true);
        NewPaymentGatewayActivity activity = Robolectric.buildActivity(NewPaymentGatewayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText("1234");
        activity.findViewById(R.id.next).performClick();
        TinyServer.waitFor(() -> shown(activity) instanceof NewPaymentGatewayFragment
                && shadowOf(((NewPaymentGatewayFragment) shown(activity)).getPaymentGateway()).getLastLoadedUrl() != null);
        WebView page = ((NewPaymentGatewayFragment) shown(activity)).getPaymentGateway();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/web/payment?kind=add_member"));

        // the page's form, sent as the web view sends it; the stand-in's gateway takes no payment
        HttpURLConnection submit = (HttpURLConnection) new URL(StubServer.baseUrl() + "/web/payment").openConnection();
        submit.setInstanceFollowRedirects(false);
        submit.setRequestMethod("POST");
        submit.setDoOutput(true);
        submit.getOutputStream().write("kind=add_member".getBytes());
        String next = submit.getHeaderField("Location");
        shadowOf(page).getWebViewClient().onPageStarted(page, next, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TinyServer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isPaymentSuccess", true));
    }

    @Test
    public void cardExpiryFormOpensAfterThePasswordCheck() throws Exception {
        loggedIn("80000001", "101");
        Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.UPDATE_CARD_EXPIRY_DATE")
                .putExtras(CasaHelper.putCasaDefaultBundle(new Bundle()));
        UpdateCardExpiryDateActivity activity = Robolectric.buildActivity(UpdateCardExpiryDateActivity.class, intent).setup().get();
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        PasswordCheckingActivity password = Robolectric.buildActivity(PasswordCheckingActivity.class, check).setup().get();
        ((EditText) password.findViewById(R.id.password)).setText("1234");
        password.findViewById(R.id.next).performClick();
        TinyServer.waitFor(password::isFinishing);
        shadowOf(activity).receiveResult(check, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        TinyServer.waitFor(() -> shown(activity) instanceof UpdateCardExpiryDateFragment);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof UpdateCardExpiryDateFragment);
    }

    @Test
    public void migrationOpensForAnInvitedAccount() throws Exception {
        loggedIn("80000002", "201");
        Activity home = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        MigrationManager.INSTANCE.launchActivityForMigration(home);
        Activity activity = Robolectric.buildActivity(MigrationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void contentPassRefusesAnAlreadyUsedCode() throws Exception {
        loggedIn("80000001", "101");
        Activity home = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        RedeemHelper.toCasa(home, PurchaseListFragment.MODE_OTHER, "1111222233334444", null);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MobileCPRAvailableCampaignFragment);
        TinyServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(activity.getString(R.string.error_check_pin_card_pin_activated)));
    }

    @Test
    public void selectProfileListsTheProfilesAndSwitchesToAnother() throws Exception {
        signedInWithProfiles("wong.family@example.com", "Family2024");
        assertEquals("301", UserAccountProfileHelper.getCurrentProfileId());
        Activity activity = Robolectric.buildActivity(SelectProfileActivity.class, SelectProfileActivity.getIntentToActivity()).setup().get();
        View list = activity.findViewById(com.cydara.mytvsuper.R.id.recyclerView);
        Screens.INSTANCE.shows(list, 10, texts -> texts.containsAll(java.util.List.of("Ka Ho", "Mei Mei")));

        RecyclerView profiles = (RecyclerView) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
        profiles.getChildAt(1).performClick();
        AppTestSupport.await(() -> "302".equals(UserAccountProfileHelper.getCurrentProfileId()));
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LaunchPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileMainScreenListsTheAccountsProfiles() throws Exception {
        signedInWithProfiles("chan.taiman@example.com", "Harbour123");
        Activity activity = Robolectric.buildActivity(ProfileMainScreenActivity.class,
                ProfileMainScreenActivity.getIntentToActivity(new ArrayList<>(), new ArrayList<>())).setup().get();
        View root = activity.findViewById(com.cydara.mytvsuper.R.id.frameLayout);
        Screens.INSTANCE.shows(root, 10, texts -> texts.containsAll(java.util.List.of("Tai Man", "Siu Ming")));
    }

    @Test
    public void aNewProfileKeepsTheGenresChosenBeforeItsIconIsPicked() throws Exception {
        loggedIn("80000003", "301");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(context, ProfileActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.profile_name)).setText("Siu Bo");
        activity.findViewById(R.id.next_button).performClick();
        TinyServer.waitFor(() -> genres(activity) != null && genres(activity).getChildCount() > 0);
        // Drama (tag 101), the general class's first genre
        genres(activity).getChildAt(0).findViewById(R.id.btn_tag).performClick();

        // the icon page replaces the form's view; its first row is a series header, then its icons
        activity.findViewById(R.id.iv_add_icon).performClick();
        TinyServer.waitFor(() -> activity.findViewById(R.id.rv_icon) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_icon)).getChildCount() > 1);
        ((RecyclerView) activity.findViewById(R.id.rv_icon)).getChildAt(1).performClick();
        TinyServer.waitFor(() -> genres(activity) != null && genres(activity).getChildCount() > 0);
        activity.findViewById(R.id.confirm_button).performClick();
        TinyServer.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        java.util.List<Map<String, Object>> profiles = (java.util.List<Map<String, Object>>) StubServer.store()
                .customerById("80000003").get("profiles");
        Map<String, Object> added = profiles.get(profiles.size() - 1);
        assertEquals("Siu Bo", added.get("profile_name"));
        assertEquals("1", String.valueOf(added.get("profile_icon_id")));
        assertEquals("[101]", String.valueOf(added.get("interested_genre")));
    }

    private static RecyclerView genres(Activity activity) {
        return activity.findViewById(R.id.rv_genre);
    }
}
