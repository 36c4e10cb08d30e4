/*
 * Handles a broadcast by taking the Notification stored under the "notification" extra and posting
 * it through NotificationPoster with the system NotificationManager.
 */
package com.ixletor.tvbmytv.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixletor.tvbmytv.manager.NotificationPoster;

public class AlarmReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    private final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The literal key equals the NOTIFICATION constant's value.
        Notification notification = intent.getParcelableExtra("notification");
        // The id is fixed at 123 rather than read from the NOTIFICATION_ID extra.
        int id = 123;

        NotificationPoster.post(notificationManager, id, notification);
    }
}
