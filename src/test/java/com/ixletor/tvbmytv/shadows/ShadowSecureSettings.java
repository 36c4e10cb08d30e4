// Stand-in for the device's own id, Settings.Secure.ANDROID_ID (Robolectric's secure settings leave it unset, where a device always has one).
package com.ixletor.tvbmytv.shadows;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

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
        String machine;
        try {
            machine = new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            machine = System.getProperty("user.name") + "@" + System.getProperty("os.name");
        }
        try {
            StringBuilder id = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("android_id:" + machine).getBytes(StandardCharsets.UTF_8))) {
                if (id.length() == 16) break;
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
