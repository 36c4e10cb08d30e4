package com.ixletor.tvbmytv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import helper.ConfigHelper;

/**
 * Where a tapped notification leads: a OneSignal push carrying a programme link opens that
 * programme over the screen in front; a push whose action is ToLive goes through the launcher's
 * extras to the live channel, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushRoutingTest {

    @BeforeClass
    public static void ownHosts() {
        System.clearProperty("mytv.server");
    }

    @After
    public void forget() {
        DeepLinkManager.deepLink = null;
        DeepLinkManager.newDeepLink = null;
    }

    @Test
    public void tappedOneSignalPushWithAProgrammeLinkOpensTheProgramme() throws Exception {
        AppTestSupport.HostActivity screen = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();

        // the listener App's start-up registered gets the tap
        OneSignal.openNotification("n-1", "New episode", new JSONObject()
                .put("universalLink", ConfigHelper.getSUPER_PROGRAMME_HOST() + "/tc/programme/the-harbour-detective_1006")
                .put("msgCenterId", "msg-1"));

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProgrammeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1006", opened.getStringExtra("targetId"));
    }

    @Test
    public void tappedLivePushGoesThroughTheLauncherToTheChannelOnce() {
        Map<String, String> params = new HashMap<>();
        params.put("networkCode", "81");
        Intent launcher = TVBNotificationManager.getNotificationIntent("ToLive", "push", params, "msg-2", null, false);
        assertEquals(LandingActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("81", launcher.getStringExtra("targetId"));
        assertTrue(launcher.getBooleanExtra("isNotification", false));

        AppTestSupport.HostActivity screen = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        Bundle extras = launcher.getExtras();
        assertTrue(TVBNotificationManager.handlePushNotification(screen, extras));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("81", opened.getStringExtra("targetId"));

        // the same push handed over again routes nothing
        assertFalse(TVBNotificationManager.handlePushNotification(screen, extras));
    }
}
