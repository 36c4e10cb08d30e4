package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.test.core.app.ApplicationProvider;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.StartProgram;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.widget.GuestIntroDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import helper.subscription.SubscriptionHelper;
import helper.user.UserAccountHelper;

/** The program's start: the launcher, then home with the server up, or the offline screen with no network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LandingActivityTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    private static LandingActivity launch() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LandingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensHome() {
        ScreenTests.freshProcess();
        LandingActivity landing = launch();
        Intent next = ScreenTests.nextStarted(landing);
        assertNotNull("the launcher opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue("home shows no page", ScreenTests.waitUntil(() ->
                home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home) != null));
        // the bottom tab bar: the menu the start fetched from the server
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, "直播") && ScreenTests.shows(home, "我的")));
    }

    @Test
    public void returningMembersStartLoadsTheirPlansAndProfileAgain() throws Exception {
        ScreenTests.freshProcess();
        com.ixletor.tvbmytv.AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        // a new process: the account is stored, its plans and profile are in memory only
        SubscriptionHelper.Companion.setBossUserSubscriptions(null);
        UserAccountProfileHelper.setCurrentProfile(null);
        ScreenTests.launchHome();
        assertNotNull(SubscriptionHelper.Companion.getBossUserSubscriptions());
        assertEquals("Tai Man", UserAccountProfileHelper.getCurrentProfile().getProfileName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freshInstallsGuestSeesTheIntroAndPlaysJadeOnLiveTv() throws Exception {
        ScreenTests.freshProcess();
        ScreenTests.onWifi();
        HomeActivity home = ScreenTests.launchHome();
        // Home shows the guest intro, its text and close button readable; the account is the device's guest
        assertTrue(ScreenTests.waitUntil(() -> GuestIntroDialog.Companion.getDialog() != null));
        AlertDialog intro = GuestIntroDialog.Companion.getDialog();
        assertTrue(intro.isShowing() && intro.getOwnerActivity() == home);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, "直播")));
        StartProgram.write(home, new File("target/shots", "guest-intro"));
        assertTrue(((TextView) intro.findViewById(R.id.textContent)).getText().toString().contains("服務條款"));
        assertTrue(intro.findViewById(R.id.textContent).getHeight() > 0 && intro.findViewById(R.id.closeButton).getWidth() > 0);
        assertTrue(UserAccountHelper.Companion.isCurrentAccountGuest());
        home.onMenuClicked();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, home.getString(R.string.TXT_Login_or_Register))));
        // its count-down closes it
        assertTrue(ScreenTests.waitUntil(() -> !intro.isShowing()));

        LiveActivity live = (LiveActivity) ScreenTests.tapRowItem(home, "live", "jade", LiveActivity.class);
        boolean ok = ScreenTests.waitUntil(() -> PlayersTest.plays(live.livePlayerFragment, "live/jade"));
        StartProgram.write(live, new File("target/shots", "guest-live"));
        assertTrue(PlayersTest.dump(live.livePlayerFragment), ok);

        // a second start shows no intro
        ScreenTests.launchHome();
        assertNull(GuestIntroDialog.Companion.getDialog());
    }

    @Test
    public void guestIntroOfAHomeOpenedAgainClosesByItself() throws Exception {
        ScreenTests.freshProcess();
        ScreenTests.onWifi();
        HomeActivity home = ScreenTests.launchHome();
        assertTrue(ScreenTests.waitUntil(() -> GuestIntroDialog.Companion.getDialog() != null));
        // Home opens again while the intro shows: the new Home's intro counts down and closes
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        AlertDialog intro = GuestIntroDialog.Companion.getDialog();
        assertTrue(intro.isShowing() && intro.getOwnerActivity() == again);
        assertTrue(ScreenTests.waitUntil(() -> !intro.isShowing()));
    }

    @Test
    public void noNetworkOpensTheOfflineScreen() {
        ScreenTests.freshProcess();
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LandingActivity landing = launch();
        Intent next = ScreenTests.nextStarted(landing);
        assertEquals(OfflineLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OfflineLandingActivity.MODE_OFFLINE, next.getStringExtra(OfflineLandingActivity.ARG_MODE));

        OfflineLandingActivity offline = Robolectric.buildActivity(OfflineLandingActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.textRetry).getVisibility());
        // its two controls show their words
        assertTrue(ScreenTests.shows(offline, offline.getString(R.string.TXT_Retry)));
        assertTrue(ScreenTests.shows(offline, offline.getString(R.string.TXT_Go_MyDownload)));
        assertEquals(View.GONE, offline.findViewById(R.id.buttonSetting).getVisibility());
    }

    @Test
    public void offlineScreenStaysOpenAfterALanguageChangeRestartedTheApp() {
        ScreenTests.freshProcess();
        ScreenTests.onWifi();
        HomeActivity home = ScreenTests.launchHome();
        // Settings' language list, as SettingFragment opens it: a choice restarts the app from Home
        String hant = home.getString(R.string.TXT_Hant);
        android.app.Activity select = ScreenTests.open(new Intent(home, SelectItemActivity.class).putExtra("mode", "lang")
                .putExtra("strs", new String[]{home.getString(R.string.TXT_Eng), hant}).putExtra("title", ""));
        ScreenTests.tapText(select, hant);
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        // a later start with no network: the offline screen stays open
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LandingActivity landing = launch();
        Intent next;
        do {
            next = ScreenTests.nextStarted(landing);
        } while (!OfflineLandingActivity.class.getName().equals(next.getComponent().getClassName()));
        OfflineLandingActivity offline = Robolectric.buildActivity(OfflineLandingActivity.class, next).setup().get();
        org.junit.Assert.assertFalse(offline.isFinishing());
    }
}
