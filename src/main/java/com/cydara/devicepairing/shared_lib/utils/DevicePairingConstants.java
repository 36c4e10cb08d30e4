package com.cydara.devicepairing.shared_lib.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class DevicePairingConstants {

    /**
     * Milliseconds between two polls of the pairing state.
     */
    public static Integer mRetryInterval = 3000;

    /**
     * The token of the logged-in user, as the account library stores it ("userToken" in the
     * default preferences); null when no one is logged in.
     */
    public static String getMobileUserToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userToken", null);
    }
}
