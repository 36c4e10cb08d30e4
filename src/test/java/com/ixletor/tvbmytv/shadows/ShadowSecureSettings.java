// Stand-in for the device's own id, Settings.Secure.ANDROID_ID (Robolectric's secure settings leave it unset, where a device always has one).
package com.ixletor.tvbmytv.shadows;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The device is the host: its ANDROID_ID is 16 hex digits that stay the same for the machine (derived from its
 * machine id, as ShadowMediaDrm's Widevine id is); the other secure settings are Robolectric's. Registered for
 * every run in robolectric.properties.
 */
@Implements(Settings.Secure.class)
public class ShadowSecureSettings extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static String getString(ContentResolver cr, String name) {
        return getStringForUser(cr, name, 0);
    }

    @Implementation
    protected static String getStringForUser(ContentResolver cr, String name, int userHandle) {
        String value = ShadowSettings.ShadowSecure.getStringForUser(cr, name, userHandle);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? androidId() : value;
    }

    private static String androidId() {
        StringBuilder id = new StringBuilder();
        for (byte b : ShadowMediaDrm.machineDigest("android_id:")) {
            if (id.length() == 16) break;
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }
}
