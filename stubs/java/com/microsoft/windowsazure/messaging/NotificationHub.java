// Stand-in for Azure Notification Hubs: the hub can't be reached, so registering fails.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

public class NotificationHub {
    private final String hubName;

    public NotificationHub(String hubName, String connectionString, Context context) {
        this.hubName = hubName;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        throw new Exception("Notification hub " + hubName + " unreachable");
    }
}
