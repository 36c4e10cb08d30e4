// Stand-in for the MPS DRM client SDK (an unpublished vendor library, not served by any registry): only the device id that VideoPlayerFactory reads.
package com.cydara.drm.mps;

import android.content.Context;
import android.provider.Settings;

public class MpsContext {
    /** The id the DRM client registers this device under; here the platform's ANDROID_ID. */
    public static String getDeviceId(Context context, boolean isStb) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
