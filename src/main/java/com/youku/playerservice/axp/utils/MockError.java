/*
 * Injects simulated playback errors for testing, driven by a debug system property. loadConfig
 * writes the error code and timing mode into static fields that every instance shares.
 * applyMockError matches the code against the play parameters and the quality of the item. On a
 * match it reports an error to the listener, either at once or five seconds later on the main
 * thread. Only the hard-decode case returns true; the 4K HBR cases report an error but return
 * false.
 */
package com.youku.playerservice.axp.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayParams;

import java.util.HashMap;
import java.util.Map;

public class MockError {
    /**
     * Static, so one loadConfig call configures every instance; an empty property later leaves the
     * earlier values in place.
     */
    private static String mockErrorCode;
    private static State state = State.BEFORE;
    private final OnMockErrorListener listener;

    public interface OnMockErrorListener {
        void onMockError(int i, Map<String, Object> map);
    }

    public enum State {
        BEFORE,
        PLAYING
    }

    public MockError(OnMockErrorListener listener) {
        this.listener = listener;
    }

    // Reads "<code>" (mock before play) or "<code>,<any>" (mock while playing) from a debug property.
    public static boolean loadConfig() {
        try {
            String[] values = null;
            String config = DeviceCapabilityUtil.getSystemProperty("debug.axplayer.error.retry", null);
            if (!TextUtils.isEmpty(config)) {
                values = config.split(",");
            }
            if (values != null) {
                // For example, "19,1" sets PLAYING with code "19" and "7" sets BEFORE with code
                // "7"; three or more parts change nothing.
                if (values.length == 2) {
                    state = State.PLAYING;
                    mockErrorCode = values[0];
                } else if (values.length == 1) {
                    state = State.BEFORE;
                    mockErrorCode = values[0];
                }
            }
        } catch (Throwable e) {
            AxpLogger.log(null, Log.getStackTraceString(e));
        }
        // True whenever a code is set, including one kept from an earlier load.
        return !TextUtils.isEmpty(mockErrorCode);
    }

    private void dispatchError(final int errCode, final Map<String, Object> attr) {
        // BEFORE calls the listener synchronously on the caller's thread, while PLAYING posts the
        // call to the main looper 5000 ms later.
        if (state == State.BEFORE) {
            this.listener.onMockError(errCode, attr);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> this.listener.onMockError(errCode, attr), 5000L);
        }
    }

    public boolean applyMockError(PlayInfo playInfo) {
        if (TextUtils.isEmpty(mockErrorCode)) {
            return false;
        }
        PlayParams playParams = playInfo.getPlayParams();
        // Code 7 reports 16001 only when the disableHardDecode parameter is absent or false.
        if ("7".equals(mockErrorCode) && !playParams.getBoolean("disableHardDecode", false)) {
            dispatchError(16001, new HashMap<>());
            return true;
        } else if ("19".equals(mockErrorCode) && playInfo.getPlayItem().getQuality() == Quality.HD4K_HBR && playInfo.getPlayItem().getFps() >= 60) {
            dispatchError(11010, new HashMap<>());
            return false;
        } else if ("20".equals(mockErrorCode) && playInfo.getPlayItem().getQuality() == Quality.HD4K_HBR) {
            dispatchError(11010, new HashMap<>());
            return false;
        } else {
            return false;
        }
    }
}
