// Stand-in for the Sniper remote-string SDK (not served by any registry): holds no remote values; each key is answered from the app's string resource of that name, else the caller's default.
package com.redsoapp.sniper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class SniperManager {
    private static Locale locale;

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    /** The value of key, or "" when there is none. */
    public static String getAppString(String key) {
        return getAppString(key, "");
    }

    public static String getAppString(String key, String defaultValue) {
        return getAppString(key, defaultValue, locale);
    }

    /** The value of key in locale, else defaultValue. */
    public static String getAppString(String key, String defaultValue, Locale inLocale) {
        Context context = application();
        if (context == null || key == null) return defaultValue;
        Resources resources = context.getResources();
        int id = resources.getIdentifier(key, "string", context.getPackageName());
        if (id == 0) return defaultValue;
        if (inLocale != null) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(inLocale);
            resources = context.createConfigurationContext(configuration).getResources();
        }
        return resources.getString(id);
    }

    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
