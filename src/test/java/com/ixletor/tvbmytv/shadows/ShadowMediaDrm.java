// Stand-in for the device's Widevine DRM (android.media.MediaDrm under Robolectric, whose native side answers nothing).
package com.ixletor.tvbmytv.shadows;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device is the host: Widevine's "deviceUniqueId" is a 32-byte id that stays the same for the
 * machine (derived from its machine id), as a device with Widevine answers it. Registered for every
 * run in robolectric.properties.
 */
@Implements(MediaDrm.class)
public class ShadowMediaDrm {

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        if (!"deviceUniqueId".equals(propertyName)) return null;
        return machineDigest("widevine:");
    }

    /** SHA-256 of the purpose and the machine's id (its /etc/machine-id, else the user and OS names): the same on each run. */
    static byte[] machineDigest(String purpose) {
        String machine;
        try {
            machine = new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            machine = System.getProperty("user.name") + "@" + System.getProperty("os.name");
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest((purpose + machine).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
