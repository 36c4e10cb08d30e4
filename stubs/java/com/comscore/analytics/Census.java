// Stand-in for the comScore analytics SDK (com.comscore.analytics.Census): no registry serves it; it records nothing.
package com.comscore.analytics;

import android.content.Context;

public class Census {
    private static final Census INSTANCE = new Census();

    public static Census getInstance() {
        return INSTANCE;
    }

    public void notifyStart(Context context, String customerId, String publisherSecret) {
    }
}
