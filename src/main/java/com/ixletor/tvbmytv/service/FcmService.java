/*
 * Handles Firebase Cloud Messaging callbacks: token refreshes go to ZenvotoHelper, and each
 * incoming message takes one of three exclusive routes in onMessageReceived. A message Zenvoto
 * reports as handled stops there. One whose data holds an "Arguments" key is copied into a Bundle
 * for HubHandler. Any other is built into a notification by sendNotification, and a push-received
 * tracking event is then posted to the main thread. sendNotification shares one
 * Notification.Builder with asynchronous Glide callbacks, so an image notification may be posted
 * after the method has returned.
 */
package com.ixletor.tvbmytv.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvoto.service.ZenvotoFirebaseMessagingServiceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixletor.tvbmytv.HubHandler;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.ZenvotoHelper;
import com.ixletor.tvbmytv.manager.NotificationPoster;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;

import kotlin.random.RandomKt;

import model.boss.BossUserAccount;

/**
 * Receives FCM pushes. Messages that Zenvoto claims are left to it; every other message is shown
 * as a local notification on CHANNEL_ID.
 */
public class FcmService extends FirebaseMessagingService {

    public static String TAG = FcmService.class.getSimpleName();
    /**
     * This channel ID is set on the builder only on API 26 and above, where Android needs a
     * channel for a notification to show.
     */
    public static String CHANNEL_ID = "myTVSuper_v2";

    @Override
    public void handleIntent(Intent intent) {
        // This only logs the raw extras. The superclass still routes the intent to
        // onMessageReceived or onNewToken.
        Log.d(TAG,  TAG  + " handleIntent  " + intent.getExtras());
        super.handleIntent(intent);
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, TAG + " FcmService Refreshing GCM Registration Token");
        // Called on every token refresh; the new token goes to ZenvotoHelper.
        ZenvotoHelper.Companion.setDeviceToken(token);
    }

    @SuppressLint("DiscouragedApi")
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG,  TAG + " getMessage remotemessage  " + remoteMessage);
        Log.d(TAG,  TAG + " getMessage data " + remoteMessage.getData());
        boolean isMobileEngageNotification = false;
        // The account may be null, for example with no signed-in user, and that case skips Zenvoto
        // entirely.
        BossUserAccount currentAccount =   UserAccountHelper.Companion.getCurrentBossAccount();
        // Zenvoto gets the message only for accounts flagged for export. For other accounts, or if
        // its handling throws, isMobileEngageNotification stays false and the message is shown
        // here.
        if(currentAccount!= null && currentAccount.getExportToZenvoto()){
            try {
                // Zenvoto is initialised on each message before handleMessage, so the call does
                // not depend on earlier setup.
                ZenvotoHelper.init();
                isMobileEngageNotification =
                        ZenvotoFirebaseMessagingServiceUtils.handleMessage(this, remoteMessage);
                Log.d(TAG,  TAG  + " getMessage isMobileEngageNotification " + isMobileEngageNotification);
            }catch (Exception e){
                Log.d(TAG,  TAG  + " getMessage zenvoto crash  " + e.getLocalizedMessage());
            }
        }
        // Zenvoto shows its own messages, so returning here avoids a second notification.
        if(isMobileEngageNotification){
            return;
        }

        // A notification-hub push carries its action (and any message-centre message) in "Arguments": HubHandler
        // shows it.
        if (remoteMessage.getData().containsKey("Arguments")) {
            Bundle hubBundle = new Bundle();
            // Every data entry is copied as a string because HubHandler.onReceive takes a Bundle,
            // not a RemoteMessage.
            for (java.util.Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
                hubBundle.putString(entry.getKey(), entry.getValue());
            new HubHandler().onReceive(this, hubBundle);
            return;
        }

        // Push notifications not handled by Zenvoto are shown here
        try {
            // A missing key gives null. A null or empty title falls back to the app name in
            // sendNotification, and a null attachment URL means no image.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String landingUrl = remoteMessage.getData().get("arg_landing_url");
            String attachmentUrl = remoteMessage.getData().get("attachment-url");
            String messageId = remoteMessage.getData().get("arg_master_message_id");
            sendNotification(title, message, landingUrl, attachmentUrl, messageId);
            // The tracking call runs on the main looper's thread. sendEmptyMessage(0) only queues
            // it, and handleMessage ignores the message contents.
            new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(@NonNull Message msg) {
                try {
                    ArrayList<String> registrationIds = HubHandler.getRegistrationIds();
                    // At least two registration IDs are needed. With fewer, get throws, the catch
                    // below logs it, and no event is sent, while the notification has already been
                    // posted.
                    String azureRegistrationID1 = registrationIds.get(0);
                    String azureRegistrationID2 = registrationIds.get(1);
                    TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                                "event","stateChange",
                                "type","push",
                                "label","pushReceived",
                                "resID", "ToUniversalLink",
                                "azureRegistrationID1", azureRegistrationID1,
                                "azureRegistrationID2", azureRegistrationID2,
                                "deviceID", App.me.getAppDeviceId(),
                                "bossID", App.getBossId(),
                                "message_id",  (!TextUtils.isEmpty(messageId) ? messageId : ""),
                                "ID",  (!TextUtils.isEmpty(messageId) ? messageId : ""),
                                "networkType",App.me.getNetworkType()
                                )
                        );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.sendEmptyMessage(0);
        } catch (Exception e) {
            // If sendNotification throws, the error is rethrown unchecked before the tracking
            // handler is created, and super.onMessageReceived is not reached.
            throw new RuntimeException(e);
        }
        // Only the default notification path reaches the superclass call, because the Zenvoto and
        // hub routes return earlier.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * This builds a RemoteMessage from a Bundle with the keys the default path reads and runs it
     * through onMessageReceived on a directly constructed FcmService. With no "Arguments" key, it
     * reaches sendNotification unless Zenvoto claims it.
     */
    public static void testMessage(){
        Bundle bundle = new Bundle();
        bundle.putString("title", "Push title");

        bundle.putString("message", "Push testing programme - kt1");
        bundle.putString("arg_landing_url", "https://qa-www.streaming.example/tc/programme/loandbehold_110561/");
        bundle.putString("attachment-url", "https://qa-assets.streaming.example/push_notification/66de80b4f246cc1377aa710c_1725857972238169.jpeg");
        bundle.putString("arg_master_message_id", "123");
        RemoteMessage remoteMessage = new RemoteMessage(bundle);
        FcmService fcmService = new FcmService();
        fcmService.onMessageReceived(remoteMessage);
    }

    public void sendNotification(String title, String notification, String arg_landing_url, String attachment_url, String master_message_id) throws  Exception{

        // The landing URL and message ID go into the tap intent, and the intent is wrapped below
        // so that tapping the notification opens it.
        Intent notificationIntent = TVBNotificationManager.getNotificationIntent("SFPush", arg_landing_url, master_message_id, true);
        // The request code is a random value from 0 to 9999, seeded by the current time.
        // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent with the same
        // code. FLAG_IMMUTABLE is required for apps targeting API 31 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(App.me, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder mBuilder = new Notification.Builder(App.me);
        // Both branches build the same notification, except that only API 26 and above set the
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                    .setTicker(!TextUtils.isEmpty(title) ? title : App.me.getAppString(R.string.app_name_mytv))
                    .setContentTitle(TextUtils.isEmpty(title) ? App.me.getAppString(R.string.app_name_mytv) : title).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                    .setContentText(notification).setChannelId(CHANNEL_ID).setShowWhen(true);
        }else {
            mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                    .setTicker(!TextUtils.isEmpty(title) ? title : App.me.getAppString(R.string.app_name_mytv))
                    .setContentTitle(TextUtils.isEmpty(title) ? App.me.getAppString(R.string.app_name_mytv) : title).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                    .setContentText(notification).setShowWhen(true);
        }
        // The priority affects only devices below API 26. From API 26 the channel's importance
        // governs.
        mBuilder.setPriority(Notification.PRIORITY_HIGH);

        // BigTextStyle lets a long message expand. It is replaced by BigPictureStyle if the
        // attachment image loads.
        mBuilder.setStyle(new Notification.BigTextStyle().bigText(notification));

        // With an attachment, the notification is posted from Glide's callbacks, so the content
        // intent is set in each callback right before posting.
        if (!TextUtils.isEmpty(attachment_url) && App.me != null) {
            try{
                Glide.with(App.me).asBitmap()
                        .load(attachment_url)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The loaded image replaces the launcher bitmap as the large icon
                                // and also fills the expanded picture, with the message as its
                                // summary.
                                mBuilder.setLargeIcon(resource);
                                mBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(resource).setSummaryText(notification));
                                mBuilder.setContentIntent(contentIntent);
                                NotificationManager notificationManager = (NotificationManager) App.me.getSystemService(NOTIFICATION_SERVICE);
                                try{
                                    // Each post uses a fresh random ID from 0 to 9999.
                                    NotificationPoster.post(notificationManager, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), mBuilder.build());
                                }catch (Exception e){
                                    try{
                                        // If posting with the image throws, it is retried once
                                        // with the large icon cleared. A second failure is only
                                        // printed.
                                        mBuilder.setLargeIcon((Bitmap) null);
                                        NotificationPoster.post(notificationManager, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), mBuilder.build());
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                mBuilder.setContentIntent(contentIntent);
                                NotificationManager notificationManager = (NotificationManager) App.me.getSystemService(NOTIFICATION_SERVICE);
                                NotificationPoster.post(notificationManager, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), mBuilder.build());
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }catch (Exception e){
                // If starting the Glide request throws, the text-only notification is posted at
                // once.
                mBuilder.setContentIntent(contentIntent);
                NotificationManager notificationManager = (NotificationManager) App.me.getSystemService(NOTIFICATION_SERVICE);
                NotificationPoster.post(notificationManager, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), mBuilder.build());
            }
        } else {
            mBuilder.setContentIntent(contentIntent);
            NotificationManager notificationManager = (NotificationManager) App.me.getSystemService(NOTIFICATION_SERVICE);

            // Only this branch checks for a null NotificationManager, and without one nothing is
            // posted.
            if (notificationManager != null) {
                NotificationPoster.post(notificationManager, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), mBuilder.build());
            }
        }
    }

    public static Bitmap getNotificationLarge() {
        // This assumes the resource is a BitmapDrawable. Any other drawable type makes the cast
        // throw, and sendNotification passes the exception on.
        Bitmap icon = ((BitmapDrawable) App.me.getResources().getDrawable(R.drawable.ic_launcher_notification)).getBitmap();

        return icon;
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }
}
