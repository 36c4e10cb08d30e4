/*
 * Reports the device maker by lowercasing Build.MANUFACTURER and matching it against four known
 * names. A null, empty or unmatched value yields MANUFACTURE_UNKNOWN.
 */
package com.youku.playerservice.axp.utils;

import android.os.Build;

public class RomUtil {

    public static enum MANUFACTURE {
        MANUFACTURE_UNKNOWN("unknown"),
        MANUFACTURE_VIVO("vivo"),
        MANUFACTURE_OPPO("oppo"),
        MANUFACTURE_XIAOMI("xiaomi"),
        MANUFACTURE_HUAWEI("huawei"),
        ;

        /**
         * The switch in getManufacture matches string literals and never reads this name; getName
         * only exposes it.
         */
        MANUFACTURE(String name) {
            mName = name;
        }

        private final String mName;

        public String getName() {
            return mName;
        }
    }

    public static MANUFACTURE getManufacture() {
        String manufacturer = null;
        MANUFACTURE manufacture = MANUFACTURE.MANUFACTURE_UNKNOWN;
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.length() > 0) {
            // This uses the default locale. Matching is exact after lowercasing, so "Xiaomi" maps
            // to MANUFACTURE_XIAOMI while "Samsung" falls through to unknown.
            manufacturer = Build.MANUFACTURER.toLowerCase();
            switch (manufacturer) {
                case "oppo":
                    manufacture = MANUFACTURE.MANUFACTURE_OPPO;
                    break;
                case "huawei":
                    manufacture = MANUFACTURE.MANUFACTURE_HUAWEI;
                    break;
                case "vivo":
                    manufacture = MANUFACTURE.MANUFACTURE_VIVO;
                    break;
                case "xiaomi":
                    manufacture = MANUFACTURE.MANUFACTURE_XIAOMI;
                    break;
                    default:

            }
        }
        return manufacture;
    }
}
