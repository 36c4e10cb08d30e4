package com.ixletor.tvbmytv.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.ixletor.tvbmytv.HubHandler;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.List;

public class NotificationChannelHelper {

    private static boolean sPushChannelOptStatesTracked = false;

    public static void createNotificationChannel() {
        // Notification channels exist only from API 26. Earlier versions need no setup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String channelDescription = App.context.getString(R.string.notification_channel_name);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists does not duplicate it, so this can run on
            // every launch.
            NotificationChannel channel = new NotificationChannel(HubHandler.CHANNEL_ID, channelDescription, importance);
            NotificationManager notificationManager = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                // Remove the "myTVSuper" channel
                notificationManager.deleteNotificationChannel("myTVSuper");
            }
        }
    }

    /**
     * Only API 26+ builders need a channel id. Older builders are left as they are.
     */
    public static void setNotificationChannelId(Notification.Builder builder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(HubHandler.CHANNEL_ID);
        }
    }

    /**
     * Returns false if notifications are off for the app, the channel's group is blocked,
     * or the channel's importance is none.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean isChannelOn(@NonNull NotificationManager manager, @NonNull NotificationChannel channel, boolean isAppEnabled) {
        boolean isChannelGroupBlocked = false;
        // NotificationChannelGroup.isBlocked() exists only from API 28. On API 26–27 a group is
        // treated as not blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (channel.getGroup() != null) {
                NotificationChannelGroup channelGroup = manager.getNotificationChannelGroup(channel.getGroup());
                if (channelGroup != null) {
                    isChannelGroupBlocked = channelGroup.isBlocked();
                }
            }
        }
        return isAppEnabled && !isChannelGroupBlocked && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
    }

    /**
     * Sends one opt-in/opt-out event per channel, at most once per process.
     */
    public static void trackPushChannelOptStates(Context context) {
        if (sPushChannelOptStatesTracked || context == null) { // Track once only
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            // With no channels the flag stays false, so a later call can still report.
            if (channels == null || channels.isEmpty()) {
                return;
            }
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            boolean isAppEnabled = notificationManagerCompat.areNotificationsEnabled();
            for (NotificationChannel channel : channels) {
                boolean isChannelOn = isChannelOn(notificationManager, channel, isAppEnabled);
                CharSequence channelName = channel.getName();
                TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                        "event", "notification",
                        "type", "push",
                        "label", "pushChannel",
                        "resID", channelName != null ? channelName.toString() : "",
                        "text", isChannelOn ? "opt-in" : "opt-out",
                        "ID", channel.getId()
                ));
            }
            // The flag is set only after reporting on API 26+. Below that this method never sends
            // anything.
            sPushChannelOptStatesTracked = true;
        }
    }

    /**
     * Unlike trackPushChannelOptStates, this sends on every call. It sends one event per channel,
     * or a single "app" event when channels are unavailable.
     */
    public static void trackChannelEnableStates(Context context) {
        if (context == null) {
            return;
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isAppEnabled = notificationManagerCompat.areNotificationsEnabled();
        // Before API 26 there are no channels, so only the app-wide switch is reported.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            sendEvent("app", isAppEnabled);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            sendEvent("app", isAppEnabled);
            return;
        }
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();

        for (NotificationChannel channel : channels) {
            boolean isChannelOn = isChannelOn(notificationManager, channel, isAppEnabled);
            sendEvent(channel.getId(), isChannelOn);
        }
    }

    /**
     * Maps enabled to "Enable" or "Disable" in a "stateChange" event, together with the device,
     * account and network type.
     */
    private static void sendEvent(@NonNull String channel, boolean enabled) {
        TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                "event", "stateChange",
                "type", "push",
                "label", "notificationChannel",
                "resID", "on/off",
                "channel", channel,
                "deviceID", App.me.getAppDeviceId(),
                "bossID", App.getBossId(),
                "networkType", App.me.getNetworkType(),
                "notificationType", enabled ? "Enable" : "Disable"
        ));
    }
}
