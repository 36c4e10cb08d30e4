/*
 * Sends comScore measurements using settings read once from conf.properties. Page tracking starts
 * the Census session and records that it fired; video tracking builds a query URL from the c2 to
 * c6 values and hands it to the shared beacon sender.
 */
package com.cydara.mobile.tracking.manager;

import android.content.Context;

import com.comscore.analytics.Census;

import java.io.IOException;
import java.util.Properties;

public class ComScoreTrackingManager extends TrackingManager {

    private static final Properties properties = new Properties();

    static {
        // Any failure to read the resource, including a missing file, ends class initialization
        // with ExceptionInInitializerError, so no tracking call in this class can run.
        try {
            properties.load(
                    Thread.currentThread().getContextClassLoader().getResourceAsStream("conf.properties"));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final String URL_PREFIX = properties.getProperty("COMSCORE_URL_PREFIX");
    private static final String CUSTOMER_ID = properties.getProperty("COMSCORE_CUSTOMER_ID");
    private static final String PUBLISHER_SECRET = properties.getProperty("COMSCORE_PUBLISHER_SECRET");

    private static boolean comScorePageTrackingFired = false;

    public static boolean isComScorePageTrackingFired() {
        return comScorePageTrackingFired;
    }


    /**
     * Values are appended unencoded, and a null argument appears as the text "null".
     */
    private static String constructVideoUrl(String c3, String c4, String c5, String c6){
        StringBuilder url = new StringBuilder(URL_PREFIX);

        url.append("&c2=" + CUSTOMER_ID);
        url.append("&c3=" + c3);
        url.append("&c4=" + c4);
        url.append("&c5=" + c5);
        url.append("&c6=" + c6);

        return url.toString();
    }

    public static void pageTracking(Context context){
        Census.getInstance().notifyStart(context, CUSTOMER_ID, PUBLISHER_SECRET);
        // The flag is set only after notifyStart returns, and no shown code resets it.
        comScorePageTrackingFired = true;
    }

    public static void videoTracking(
            Context context,
            String c3,
            String c4,
            String c5,
            String c6) {
        // The empty cg value makes getBeacon append the advertising id and the cc flag.
        getBeacon(constructVideoUrl(c3,
                c4,
                c5,
                c6),
                context, "" );
    }


}
