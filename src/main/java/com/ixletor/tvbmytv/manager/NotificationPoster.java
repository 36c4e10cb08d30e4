package com.ixletor.tvbmytv.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper to post notifications to the system.
 */
public final class NotificationPoster {
    /**
     * Cap on visible notifications. trim() evicts the oldest clearable ones to stay within it.
     */
    private static final int MAX_VISIBLE = 25;
    private static final String ONESIGNAL_GROUP = "mytvsuper";

    private NotificationPoster() {}

    public static void post(@Nullable final NotificationManager notificationManager, final int id, @NonNull final Notification notification) {
        if (notificationManager == null || notification == null) {
            return;
        }
        // A failure while trimming must not stop the notification from being posted, so it is
        // swallowed.
        try {
            // Evict the oldest clearable notifications so that no more than
            // MAX_VISIBLE stay visible after this one is posted.
            trim(notificationManager, id);
        } catch (final Exception ignored) {
        }
        notificationManager.notify(id, notification);
    }

    private static void trim(final NotificationManager manager, final int incomingId) {
        final StatusBarNotification[] active = manager.getActiveNotifications();
        if (active == null) {
            return;
        }
        List<StatusBarNotification> clearable = new ArrayList<>();
        // If the id already exists, this is an update and will not increase count.
        for (StatusBarNotification sbn : active) {
            // The match is on id alone, ignoring the tag. Any existing notification with this id
            // stops the trim.
            if (sbn.getId() == incomingId) {
                return; // replacing existing
            }
            if (sbn.isClearable()) {
                clearable.add(sbn);
            }
        }
        // Count includes the soon-to-be-added notification.
        int current = clearable.size();
        // For example, 30 active with 10 clearable gives 30 - 24 = 6 evictions, leaving 25 after
        // posting. Non-clearable notifications count but are never evicted, so the total can stay
        // above 25.
        int overflow = Math.min(active.length - (MAX_VISIBLE - 1), current);
        if (overflow <= 0) {
            return;
        }
        // Oldest first (postTime ascending)
        Collections.sort(clearable, (a, b) -> Long.compare(a.getPostTime(), b.getPostTime()));
        for (int i = 0; i < overflow; i++) {
            evict(manager, clearable.get(i));
        }
    }

    private static void evict(final NotificationManager manager, final StatusBarNotification sbn) {
        // Cancels by tag and id, so tagged notifications are removed too.
        manager.cancel(sbn.getTag(), sbn.getId());
        // Notifications in the OneSignal group are also removed from OneSignal
        final Notification notification = sbn.getNotification();
        if (notification != null && ONESIGNAL_GROUP.equals(notification.getGroup())) {
            OneSignal.getNotifications().removeNotification(sbn.getId());
        }
    }
}
