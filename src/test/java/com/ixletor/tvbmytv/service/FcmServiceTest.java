package com.ixletor.tvbmytv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.activity.ScreenTests;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.messagecenter.MessageDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A push is shown as a notification; tapping it opens its target through the launcher and home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FcmServiceTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Test
    public void pushOpensItsTarget() {
        ScreenTests.freshProcess();
        Bundle data = new Bundle();
        data.putString("title", "New episode");
        data.putString("message", "The Harbour Detective is back");
        data.putString("arg_landing_url", System.getProperty("mytv.server") + "/qrcode/tc/programme/harbour-detective_1001");
        data.putString("arg_master_message_id", "m-1");
        FcmService service = Robolectric.setupService(FcmService.class);
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ScreenTests.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(FcmService.CHANNEL_ID, notification.getChannelId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LandingActivity.class.getName(), tap.getComponent().getClassName());
        List<Activity> opened = ScreenTests.follow(tap, ProgrammeDetailActivity.class);
        Activity last = opened.get(opened.size() - 1);
        assertEquals(opened.toString(), ProgrammeDetailActivity.class, last.getClass());
        assertEquals("1001", last.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void shownPushIsTrackedAsReceived() {
        ScreenTests.freshProcess();
        Bundle data = new Bundle();
        data.putString("title", "New episode");
        data.putString("message", "The Harbour Detective is back");
        data.putString("arg_master_message_id", "m-2");
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));

        // the tracking logs each parameter of the event it sends
        assertTrue(ScreenTests.waitUntil(() -> ShadowLog.getLogsForTag("tracking").stream()
                .anyMatch(log -> log.msg.contains("label = \"pushReceived\""))));
    }

    @Test
    public void messageCentrePushOpensItsMessage() {
        ScreenTests.freshProcess();
        Bundle data = new Bundle();
        data.putString("title", "Your gift");
        data.putString("message", "A message for you");
        data.putString("Arguments", "[{\"Key\":\"ToInboxMessage\",\"Value\":{},\"data\":{\"message_id\":\"m-7\","
                + "\"message\":{\"title\":{\"en\":\"Gift\",\"tc\":\"禮物\"},\"content\":{\"en\":\"A free month\",\"tc\":\"免費一個月\"}}}}]");
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ScreenTests.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        List<Activity> opened = ScreenTests.follow(tap, MessageDetailActivity.class);
        Activity last = opened.get(opened.size() - 1);
        assertEquals(opened.toString(), MessageDetailActivity.class, last.getClass());
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(last, "免費一個月")));
    }

    @Test
    public void messageCentreVideoPushOpensItsPlayerPage() {
        ScreenTests.freshProcess();
        String base = System.getProperty("mytv.server");
        Bundle data = new Bundle();
        data.putString("title", "New trailer");
        data.putString("message", "Watch the trailer");
        data.putString("Arguments", "[{\"Key\":\"ToInboxMessage\",\"Value\":{},\"data\":{\"message_id\":\"m-8\","
                + "\"message\":{\"title\":{\"en\":\"Trailer\",\"tc\":\"新劇預告\"},\"content\":{\"en\":\"The new season\",\"tc\":\"新一季\"},"
                + "\"image\":{\"en\":\"" + base + "/img/m8.png\",\"tc\":\"" + base + "/img/m8.png\"},"
                + "\"button\":{\"text\":{\"en\":\"Watch\",\"tc\":\"立即觀看\"}},\"videoUrl\":\"" + base + "/media/m8.m3u8\"}}}]");
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ScreenTests.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        List<Activity> opened = ScreenTests.follow(tap, MessageDetailActivity.class);
        Activity last = opened.get(opened.size() - 1);
        assertEquals(opened.toString(), MessageDetailActivity.class, last.getClass());
        // the video message's page: its bar with title, the play button over the video, the text and the button
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(last, "新劇預告") && ScreenTests.shows(last, "新一季")
                && ScreenTests.shows(last, "立即觀看")));
        assertEquals(android.view.View.VISIBLE, last.findViewById(com.cydara.mytvsuper.R.id.playImage).getVisibility());
    }
}
