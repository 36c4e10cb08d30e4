// Stand-in for the Sniper remote-strings SDK (not served by any registry): holds no remote values, so every lookup gives the caller's default.
package com.redsoapp.sniper;

import java.util.Locale;

public class SniperManager {

    /** The remote value of key; there are none here, so null. */
    public static String getAppString(String key) {
        return null;
    }

    /** The remote value of key in locale, else defaultValue. */
    public static String getAppString(String key, String defaultValue, Locale locale) {
        return defaultValue;
    }
}
