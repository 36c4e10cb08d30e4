package com.cydara.mytvsuper;

import java.util.Date;

/**
 * The build's constants. BUILD_TIME is when this class was compiled (the time stamp of its class
 * file), or null when that cannot be read.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cydara.mytvsuper";
    public static final Date BUILD_TIME = builtAt();

    private static Date builtAt() {
        try {
            long time = BuildConfig.class.getResource("BuildConfig.class").openConnection().getLastModified();
            return time > 0 ? new Date(time) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
