/*
 * Works out the playback environment from the "eggDialog" preferences and a remote "axp_mock"
 * switch, unless an override has been set with setEnvType. The stored "eggApi" value is matched
 * against each constant's eggApi string. The value "official" selects ON_LINE, or MOCK when either
 * mock flag equals "1".
 */
package com.youku.playerservice.axp.playinfo.request.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.media.arch.instruments.ConfigFetcher;

public enum PlayEnvType {
    ON_LINE(0, "official", "online"),
    GRAY(1, "prepare", "gray"),
    TEST(2, "test", "text"),
    MOCK(3, "official", "mock");

    private final int code;
    private final String eggApi;
    private final String param;
    /**
     * Only setEnvType writes this, and getEnvType never stores its computed result.
     */
    private static PlayEnvType sPlayEnvType = null;

    PlayEnvType(int code, String eggApi, String param) {
        this.code = code;
        this.eggApi = eggApi;
        this.param = param;
    }

    /**
     * With no override, the result is recomputed from preferences and config on every call.
     */
    public static PlayEnvType getEnvType(Context context) {
        if (sPlayEnvType != null) {
            return sPlayEnvType;
        }
        String eggApi = readFromSp(context, "eggApi");
        PlayEnvType type = PlayEnvType.ON_LINE;
        // ON_LINE and MOCK share the eggApi "official", so MOCK can only be reached through the
        // mock flags here, never through getTypeByEggApi.
        if (type.eggApi.equals(eggApi)) {
            String local_mock = ConfigFetcher.getInstance().getConfig("axp_mock", "debug.ups.get.mock", "0");
            String mock = readFromSp(context, "debug.ups.get.mock");
            return "1".equals(mock) || "1".equals(local_mock) ? MOCK : type;
        } else {
            // For example, "prepare" gives GRAY and "test" gives TEST.
            return getTypeByEggApi(eggApi);
        }
    }

    private static PlayEnvType getTypeByEggApi(String eggApi) {
        PlayEnvType[] types = values();
        for (PlayEnvType type : types) {
            if (type.eggApi.equals(eggApi)) {
                return type;
            }
        }
        // A missing key or a null context gives ON_LINE. Any other unmatched value falls back to TEST.
        return eggApi == null || eggApi.isEmpty() ? ON_LINE : TEST;
    }

    private static String readFromSp(Context context, String key) {
        if (context != null) {
            // MODE_MULTI_PROCESS lets values written by another process be re-read. A missing key
            // returns "" rather than null.
            SharedPreferences sp = context.getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS);
            return sp.getString(key, "");
        }
        return "";
    }

    /**
     * The context argument is ignored. Passing null clears the override, so getEnvType reads the
     * preferences again.
     */
    public static void setEnvType(Context context, PlayEnvType envType) {
        PlayEnvType.sPlayEnvType = envType;
    }
}
