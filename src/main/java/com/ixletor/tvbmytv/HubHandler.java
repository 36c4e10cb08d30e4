/*
 * Turns an incoming push payload into a system notification and records a "pushReceived" tracking
 * event for it. onReceive stores the context and calls handlePush, which asks the Bundle overload
 * of handleByZenvotoPush first, then parses the JSON in the "Arguments" extra, builds the
 * notification through sendNotification and sends the tracking event. The static Map overload of
 * handleByZenvotoPush handles payloads keyed by "ems.*" on its own and reports whether it posted
 * anything. Both builders follow the same pattern: a random PendingIntent request code and
 * notification ID, an optional image loaded asynchronously by Glide, and posting through
 * NotificationPoster with App.me as the context.
 */
package com.ixletor.tvbmytv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails;
import com.ixletor.tvbmytv.manager.NotificationPoster;
import com.ixletor.tvbmytv.manager.RegistrationIntentService;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.model.ZenvotoPush;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.random.RandomKt;

/**
 * The instance field ctx is written by onReceive, but the notification helpers build everything
 * from App.me, and most of them are static and need no instance.
 */
public class HubHandler {

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * On Android O and later, both builders post to this channel ID; on older versions no channel
     * is set.
     */
    public static String CHANNEL_ID = "myTVSuper_v2";

    /**
     * Replaced on every onReceive call before handlePush runs.
     */
    Context ctx;

    /**
     * Storing the context must come before handlePush, so the context of the latest push is in
     * place while it is handled.
     */
    public void onReceive(Context context, Bundle bundle) {
        Log.e("", "PUSH onReceive");
        ctx = context;

        handlePush(bundle);
    }

    /**
     * Every key is logged first. The Zenvoto check comes next. Only then is the "Arguments" JSON
     * turned into notification fields, so a push without "Arguments" posts nothing and sends no
     * tracking event.
     */
    public void handlePush(Bundle bundle) {
        Log.d("TAG", "[noti] handlePush");

        // Logs each extra with its runtime class, which shows how Gson-typed or string values
        // arrived in the bundle.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Log.d("TAG", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }

        // Overload resolution picks the Bundle version here, because Bundle is not a Map, so
        // parsing below always follows.
        if (handleByZenvotoPush(bundle)) {
            // handle by zenvoto
            return;
        }

        // Each field keeps its empty default (or null) when the payload lacks the matching key,
        // and sendNotification and the tracking map receive those defaults.
        String msg = "";
        String title = "";
        String resId = ""; // key
        String imageUrl = "";
        String messageId = "";
        String masterMessageId = "";
        Map<String, String> map = null;
        String azureRegistrationID1 = "";
        String azureRegistrationID2 = "";
        boolean isFromSfm = false;
        MessageDetails messageDetails = null;

        if (bundle.containsKey("Arguments")) {
            try {
                String dataJson = bundle.getString("Arguments");
                Gson gson = new Gson();
                // With a raw HashMap type, Gson yields one map per array element, nested JSON
                // objects become maps, JSON booleans become Boolean and numbers become Double. A
                // null JSON string gives a null list, which skips everything below.
                ArrayList<HashMap> resultArrayList = gson.fromJson(dataJson, new TypeToken<ArrayList<HashMap>>() {
                }.getType());
                if (resultArrayList != null) {
                    // Only the first element is used. An empty array throws here, and the catch at
                    // the end swallows it, so nothing is posted.
                    HashMap<String, Object> result = (HashMap<String, Object>) resultArrayList.get(0);
                    resId = result.containsKey("Key") ? (String) result.get("Key") : "";
                    // The cast works because Gson parses a JSON true/false as Boolean; the flag
                    // later picks the "SFPush" source tag and the intent type.
                    isFromSfm = result.containsKey("is_from_sfm") ? (boolean) result.get("is_from_sfm") : false;

                    // Message, title and image URL come from the bundle's top-level extras, not
                    // from the parsed JSON.
                    msg = bundle.containsKey("message") ? bundle.getString("message") : "";
                    title = bundle.containsKey("title") ? bundle.getString("title") : "";
                    imageUrl = bundle.containsKey("attachment-url") ? (String) bundle.get("attachment-url") : "";
                    if (result.containsKey("data")) {
                        // message_id may be absent, which leaves messageId null; the
                        // TextUtils.isEmpty check below treats null the same as empty.
                        Map<String, Object> dataField = (Map) result.get("data");
                        messageId = (String) dataField.get("message_id");
                        if (dataField.containsKey("master_message_id")) {
                            masterMessageId = (String) dataField.get("master_message_id");
                        }
                        if (dataField.containsKey("message")) {
                            Map<String, Object> messageObject = (Map) dataField.get("message");
                            // Serialising the generic map back to JSON and parsing it again as
                            // MessageDetails converts the untyped Gson map into the typed model. A
                            // non-null result makes sendNotification open the message-centre
                            // screen.
                            messageDetails = new Gson().fromJson(new Gson().toJson(messageObject), new TypeToken<MessageDetails>(){}.getType());
                        }
                    }
                    // A missing "Value" becomes an empty map, so the intent builders never receive
                    // a null argument map from this path.
                    map = result.containsKey("Value") ? (Map<String, String>) result.get("Value") : new HashMap<>();

                    // Example: with no data.message_id but a top-level master_message_id of "m42",
                    // messageId becomes "m42", and masterMessageId stays whatever data held.
                    if (TextUtils.isEmpty(messageId) && result.containsKey("master_message_id")) {
                        messageId = (String) result.get("master_message_id");
                    }

                    // Notification posting runs before tracking. If sendNotification throws, the
                    // catch below skips the tracking event. When an image is loaded, posting
                    // itself happens later in a Glide callback.
                    sendNotification(resId, msg, title, map, imageUrl, messageId, masterMessageId, messageDetails, isFromSfm);

                    // getRegistrationIds always returns exactly two entries, so both get calls are
                    // in range.
                    ArrayList<String> registrationIds = getRegistrationIds();
                    azureRegistrationID1 = registrationIds.get(0);
                    azureRegistrationID2 = registrationIds.get(1);
                    // The "ID" field prefers the master message ID and falls back to messageId
                    // when the master ID is empty.
                    TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                            "event", "stateChange",
                            "type", "push",
                            "label", "pushReceived",
                            "resID", resId,
                            "azureRegistrationID1", azureRegistrationID1,
                            "azureRegistrationID2", azureRegistrationID2,
                            "deviceID", App.me.getAppDeviceId(),
                            "bossID", App.getBossId(),
                            "message_id", messageId,
                            "ID", !TextUtils.isEmpty(masterMessageId) ? masterMessageId : messageId,
                            "networkType", App.me.getNetworkType()
                    ));
                }
            } catch (Exception e) {
                // Any parse, cast or notification failure in this block ends up here and is only
                // printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a map-shaped push: only a map containing "ems.message_id" is treated as Zenvoto. It
     * returns true once a notification has been posted or scheduled, so the caller can stop;
     * otherwise it returns false and does nothing.
     */
    public static boolean handleByZenvotoPush(Map<String, String> bundle) {
        boolean isHandled = false;
        if (bundle.containsKey("ems.message_id")) {
            // Body and title are read without a containsKey check, unlike the optional image key
            // below.
            String msg = bundle.get("notification.body").toString();
            String title = bundle.get("notification.title").toString();
            String imageUrl = "";
            String deeplink = "";

            if (bundle.containsKey("notification.image")) {
                imageUrl = bundle.get("notification.image").toString();
            }

            String messageId = bundle.get("ems.message_id").toString();

            try {
                // A missing payload key, bad JSON or a null payload all land in the empty catch,
                // leaving deeplink as "".
                String payloadJson = bundle.get("ems.tap_actions.default_action.payload").toString();
                Gson gson = new Gson();
                ZenvotoPush.ZenvotoPushPayload payload = gson.fromJson(payloadJson, new TypeToken<ZenvotoPush.ZenvotoPushPayload>() {
                }.getType());
                deeplink = payload.getUrl();

            } catch (Exception e) {

            }

            // The tap intent carries the "empush" source tag, the message ID and the deeplink
            // (possibly empty).
            Intent notificationIntent = TVBNotificationManager.getZenvotoNotificationIntent("empush", messageId, deeplink);
            // A time-seeded random request code in 0 to 9999 keeps each push's PendingIntent
            // distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one
            // unless the codes collide. FLAG_IMMUTABLE is required for PendingIntents on Android
            // 12 and later.
            PendingIntent contentIntent = PendingIntent.getActivity(App.me, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder mBuilder = new Notification.Builder(App.me);
            // setChannelId exists only from API 26, so only that branch sets the channel; the
            // other branch is otherwise the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                        .setContentTitle(title).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                        .setContentText(msg)
                        .setChannelId(CHANNEL_ID)
                        .setShowWhen(true)
                ;
            } else {
                mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                        .setContentTitle(title).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                        .setContentText(msg)
                        .setShowWhen(true)
                ;
            }
            // The priority affects pre-O devices; on O and later the channel's importance governs.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));

            // Without an image, the notification is posted at once with the launcher bitmap. With
            // one, posting waits for Glide's callback, so this method returns before the
            // notification appears.
            if (!TextUtils.isEmpty(imageUrl) && App.me != null) {
                try {
                    Glide.with(App.me)
                            .asBitmap()
                            .load(imageUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The loaded image replaces the default large icon, and
                                    // BigPictureStyle replaces the big-text style set above.
                                    mBuilder.setLargeIcon(resource);
                                    mBuilder.setStyle(new Notification.BigPictureStyle()
                                            .bigPicture(resource));
                                    mBuilder.setContentIntent(contentIntent);
                                    NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                                    int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                                    NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // On a failed load the notification is still posted, with the
                                    // default icon and the big-text style.
                                    mBuilder.setContentIntent(contentIntent);
                                    NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                                    int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                                    NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } catch (Exception ex) {
                    // If starting the Glide request throws synchronously, the plain notification
                    // is posted instead.
                    mBuilder.setContentIntent(contentIntent);
                    NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                    int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                    NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                }
            } else {
                // Only this path checks the manager for null before posting.
                mBuilder.setContentIntent(contentIntent);
                NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                    NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                }
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Cancels every notification this app has posted, from both push paths.
     */
    public static void removeNotification() throws Exception {
        NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Builds and posts a notification for a parsed push. The tap intent targets the message centre
     * when messageDetails is present, and the generic push handler otherwise. The source tag, data
     * arguments and both IDs are passed on to it. Posting is synchronous without an image and
     * deferred to a Glide callback with one.
     */
    public void sendNotification(String resID, String msg, String title, Map<String, String> dataArgument, String imageUrl, String messageId, String masterMessageID, MessageDetails messageDetails, boolean isFromSfm) throws Exception {

        // The "SFPush" or "push" source tag follows isFromSfm.
        // A push that carries its message-centre message opens that message.
        Intent notificationIntent = messageDetails != null
                ? TVBNotificationManager.getNotificationMessageCentreIntent(resID, isFromSfm ? "SFPush" : "push", dataArgument, messageId, masterMessageID, messageDetails)
                : TVBNotificationManager.getNotificationIntent(resID, isFromSfm ? "SFPush" : "push", dataArgument, messageId, masterMessageID, isFromSfm);
        // As in the Zenvoto path, a random request code keeps each push's tap intent separate.
        PendingIntent contentIntent = PendingIntent.getActivity(App.me, RandomKt.Random(System.currentTimeMillis()).nextInt(10000), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder mBuilder = new Notification.Builder(App.me);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An empty or null title falls back to the app-name string for both the ticker and the
            // content title.
            mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                    .setTicker(!TextUtils.isEmpty(title) ? title : App.me.getAppString(R.string.app_name_mytv)).setContentTitle(TextUtils.isEmpty(title) ? App.me.getAppString(R.string.app_name_mytv) : title)
                    .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                    .setContentText(msg)
                    .setChannelId(CHANNEL_ID)
                    .setShowWhen(true)
            ;
        } else {
            mBuilder.setSmallIcon(getNotificationIcon()).setLargeIcon(getNotificationLarge())
                    .setTicker(!TextUtils.isEmpty(title) ? title : App.me.getAppString(R.string.app_name_mytv)).setContentTitle(TextUtils.isEmpty(title) ? App.me.getAppString(R.string.app_name_mytv) : title)
                    .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
                    .setContentText(msg)
                    .setShowWhen(true)
            ;
        }

        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));

        // Same image flow as the Zenvoto path, but here the big picture also carries the message
        // text as summary.
        if (!TextUtils.isEmpty(imageUrl) && App.me != null) {
            try {
                Glide.with(App.me)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mBuilder.setLargeIcon(resource);
                                mBuilder.setStyle(new Notification.BigPictureStyle()
                                        .bigPicture(resource).setSummaryText(msg));
                                mBuilder.setContentIntent(contentIntent);
                                NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                                try {
                                    int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                                    NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                                } catch (Exception e) {
                                    // If posting with the image throws, the notification is posted
                                    // again under a new random ID with the large icon cleared and
                                    // the big picture kept. A second failure is only printed.
                                    try {
                                        // retry without the large icon
                                        mBuilder.setLargeIcon((Bitmap) null);
                                        int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                                        NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed image load still posts the text notification with the
                                // default launcher bitmap.
                                mBuilder.setContentIntent(contentIntent);
                                NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                                int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                                NotificationPoster.post(mNotificationManager, random, mBuilder.build());
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } catch (Exception ex) {
                // A synchronous Glide failure falls back to posting immediately.
                mBuilder.setContentIntent(contentIntent);
                NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
                int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                NotificationPoster.post(mNotificationManager, random, mBuilder.build());
            }
        } else {
            // No image URL: the notification is posted now, provided the system notification
            // manager is available.
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager = (NotificationManager) App.me.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                int random = RandomKt.Random(System.currentTimeMillis()).nextInt(10000);
                NotificationPoster.post(mNotificationManager, random, mBuilder.build());
            }
        }
    }

    /**
     * Default large icon for every notification, shown until a loaded image replaces it; the
     * drawable is cast to BitmapDrawable to get its bitmap.
     */
    public static Bitmap getNotificationLarge() {
        return ((BitmapDrawable) App.me.getResources().getDrawable(R.drawable.ic_launcher_notification)).getBitmap();
    }

    /**
     * Splits the registration ID into two tracking fields of at most 100 characters for the first.
     * Example: a 150-character ID gives its first 100 characters and its last 50; an 80-character
     * ID gives the whole ID and "".
     */
    public static ArrayList<String> getRegistrationIds() {
        ArrayList<String> registrationIds = new ArrayList<>();
        String registrationId = RegistrationIntentService.getRegisterId();
        String registrationId1;
        String registrationId2;
        if (registrationId.length() > 100) {
            registrationId1 = registrationId.substring(0, 100);
            registrationId2 = registrationId.substring(100);
        } else {
            registrationId1 = registrationId;
            registrationId2 = "";
        }
        registrationIds.add(registrationId1);
        registrationIds.add(registrationId2);
        return registrationIds;
    }

    /**
     * Small icon resource shared by both notification builders.
     */
    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    // Bundle pushes are never treated as Zenvoto pushes here
    public boolean handleByZenvotoPush(Bundle bundle) {
        return false;
    }
}
