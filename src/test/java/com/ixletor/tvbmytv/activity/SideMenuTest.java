package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.server.DownloadService;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.remotecontrol.RemoteControlFragment;
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager;
import com.ixletor.tvbmytv.fragment.SettingFragment;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.StbRemoteHelper;
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.json.JSONObject;

import stubs.device.SetTopBox;

/** Home's side menu: it opens from the menu button, its login row signs a member in, and its items lead to live TV, the settings screens and the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SideMenuTest {

    private HomeActivity home;

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Before
    public void openHomeAndMenu() {
        ScreenTests.freshProcess();
        home = ScreenTests.launchHome();
        home.onMenuClicked();
        assertTrue(home.getMenu().isOpened());
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    private void tapItem(MenuMode mode) {
        for (ResideMenuItem item : home.getMenu().getMenuItems(0)) {
            if (item.menuMode == mode) {
                item.performClick();
                ScreenTests.waitUntil(() -> !home.getMenu().isOpened());
                return;
            }
        }
        throw new AssertionError("no " + mode + " item in the side menu");
    }

    @Test
    public void loginResultSignsTheMemberIn() throws Exception {
        // the download library's own service, bound as on a device (the login first removes downloads)
        Context app = ApplicationProvider.getApplicationContext();
        Intent bind = new Intent("com.cydara.action.download").setComponent(new ComponentName(app, DownloadService.class));
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(DownloadService.class).create().get().onBind(bind));

        ScreenTests.tapText(home, home.getString(R.string.TXT_Login_or_Register));
        Intent login = ScreenTests.nextStarted();
        assertEquals(MobileActivationActivity.class.getName(), login.getComponent().getClassName());
        // the account library finishes after binding with the account it signed in
        JSONObject customer = AppTestSupport.pairCustomer("wong.family@example.com", "Family2024");
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra("bossId", customer.getString("id"))
                .putExtra("userToken", customer.getString("token"))
                .putExtra("profileId", customer.optString("profile_id"))
                .putExtra("loginByUsernameInput", true));

        // home opens again, and its side menu shows the member
        Intent restarted = ScreenTests.nextStarted();
        assertEquals(HomeActivity.class.getName(), restarted.getComponent().getClassName());
        HomeActivity signedIn = (HomeActivity) ScreenTests.open(restarted);
        signedIn.onMenuClicked();
        // (its customer id: the account signed in with an e-mail not yet verified)
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(signedIn, customer.optString("id"))));
    }

    @Test
    public void liveItemOpensLiveTv() {
        tapItem(MenuMode.TV);
        Intent next = ScreenTests.nextStarted();
        assertNotNull(next);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsLeadToAboutUsPlayerSettingsAndContactPage() {
        tapItem(MenuMode.SETTINGS);
        assertTrue(ScreenTests.waitUntil(() ->
                home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home) instanceof SettingFragment));

        ScreenTests.tapText(home, home.getString(R.string.TXT_About_Us));
        Activity about = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(SettingAboutUsActivity.class, about.getClass());

        ScreenTests.tapText(home, home.getString(R.string.TXT_Setting_Player_Settings));
        Activity player = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(SettingPlayerActivity.class, player.getClass());

        ScreenTests.tapText(home, home.getString(R.string.TXT_INFO_Contact_Us));
        Activity web = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(WebViewActivity.class, web.getClass());
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/contact-us"));
    }

    @Test
    public void remoteConnectsToTheCustomersBoxAndSendsItsKeys() throws Exception {
        SetTopBox box = SetTopBox.powerOn(home, "STB-0001");
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        assertTrue(ScreenTests.waitUntil(FireLightyManager::hasUserSTB));

        tapItem(MenuMode.REMOTE);
        assertTrue(ScreenTests.waitUntil(() -> StbRemoteHelper.Companion.isConnectionHandShakeCompleted()));
        RemoteControlFragment remote = (RemoteControlFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home);
        View ok = remote.requireView().findViewById(R.id.imageOK);
        long now = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ScreenTests.waitUntil(() -> box.keyPresses().contains("23")));

        box.powerOff();
        AppTestSupport.signOut();
    }
}
