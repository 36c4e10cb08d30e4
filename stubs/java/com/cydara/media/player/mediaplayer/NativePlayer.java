// Stand-in for the set-top box's native player (a device API, not rebuilt): only the device id that VideoPlayerFactory reads.
package com.cydara.media.player.mediaplayer;

import android.content.Context;
import android.provider.Settings;

public class NativePlayer {
    private Context context;

    public NativePlayer(Context context) {
        this.context = context;
    }

    /** The box's id; here the platform's ANDROID_ID of this device. */
    public String getUniqueID() {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void release() {
        context = null;
    }
}
