package com.ixletor.tvbmytv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.ixletor.tvbmytv.AppTestSupport;
import com.onesignal.OneSignal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import helper.ConfigHelper;

/** The App's start-up: what its onCreate sets up before the first screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void startUpPreparesTheSharedLayerPushAndPreferences() {
        App app = ApplicationProvider.getApplicationContext();
        assertSame(app, App.me);
        assertNotNull(App.context);

        // the shared layer's hosts follow the mytv.server setting
        assertTrue(ConfigHelper.getSUPER_PROGRAMME_HOST().startsWith(System.getProperty("mytv.server")));
        // the notification channels exist and the push SDK is initialised
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertFalse(nm.getNotificationChannels().isEmpty());
        assertTrue(OneSignal.isInitialized());
        // nobody is signed in on a fresh install
        assertFalse(App.isLoggedIn());

        // preferences: "" for what was never stored
        assertEquals("", app.getPref("never-stored"));
        app.savePref("app-core-test", "kept");
        assertEquals("kept", app.getPref("app-core-test"));
    }
}
