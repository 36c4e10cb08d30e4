/*
 * Builds Nielsen page and video beacon URLs and sends them through the shared beacon sender. Each
 * URL starts from a prefix chosen in this order: a non-empty caller prefix, otherwise the testing
 * prefix when the text carries the testing marker, otherwise the normal prefix from
 * conf.properties. A ci value follows, taken from TVBMobileTrackingAgent.isTesting or from the
 * production property when that field is empty, and then the query fields. The cg value
 * "customImageTag" replaces the whole URL with caller-given text, and getBeacon then sends it
 * without the advertising id.
 */
package com.cydara.mobile.tracking.manager;

import android.content.Context;

import com.cydara.mobile.tracking.TVBMobileTrackingAgent;

import java.io.IOException;
import java.util.Properties;

public class NielsenTrackingManager extends TrackingManager {

    private static final Properties properties = new Properties();

    static {
        try {
            properties.load(
                    Thread.currentThread().getContextClassLoader().getResourceAsStream("conf.properties"));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final String URL_PREFIX = properties.getProperty("NIELSEN_URL_PREFIX");
    private static final String URL_VIDEO_PREFIX = properties.getProperty("NIELSEN_URL_VIDEO_PREFIX");
    private static final String URL_ANALYTICSTESTING_PREFIX = properties.getProperty("ANALYTICSTESTING_URL_PREFIX");

    private static String constructUrl(Context context,
                                       String cg,
                                       String si,
                                       String newURLPrefix) {
        // Page URLs check si for the testing marker, while video URLs check cg.
        StringBuilder url = isTesting(si) ? new StringBuilder(URL_ANALYTICSTESTING_PREFIX) : new StringBuilder(URL_PREFIX);

        if (null != newURLPrefix && newURLPrefix.length() != 0)
            url = new StringBuilder(newURLPrefix);

        //append ci
        if (TVBMobileTrackingAgent.isTesting.equals(""))
            url.append(properties.getProperty("NIELSEN_CI_PRODUCTION"));
        else
            url.append(TVBMobileTrackingAgent.isTesting);

        url.append("&cg=" + cg);
        url.append("&si=" + si);
        // The current time is added as rnd so each request has a distinct URL.
        url.append("&rnd=" + System.currentTimeMillis());
        // For custom image tags si is itself the full URL, and everything built above is
        // discarded.
        if (cg.equals("customImageTag"))
            url = new StringBuilder(si);
        return url.toString();
    }

    private static String constructVideoUrl(Context context,
                                            String cg,
                                            String tl,
                                            String tlsuffix,
                                            int videoLength,
                                            String newURLPrefix) {
        StringBuilder url = isTesting(cg) ? new StringBuilder(URL_ANALYTICSTESTING_PREFIX) : new StringBuilder(URL_VIDEO_PREFIX);

        if (null != newURLPrefix && newURLPrefix.length() != 0)
            url = new StringBuilder(newURLPrefix);

        //append ci
        if (TVBMobileTrackingAgent.isTesting.equals(""))
            url.append(properties.getProperty("NIELSEN_CI_PRODUCTION"));
        else
            url.append(TVBMobileTrackingAgent.isTesting);

        url.append("&cg=");
        url.append(cg);
        url.append("&tl=");
        url.append(tl);
        url.append("-");
        url.append(tlsuffix);
        // The duration is added for every tl except "dav0". For example, tl "abc" with suffix "x"
        // and length 30 gives "&tl=abc-x&du=30".
        if (!tl.equals("dav0")) {
            url.append("&du=");
            url.append(videoLength);
        }
        url.append("&rnd=" + System.currentTimeMillis());
        // A custom image tag becomes tlsuffix + "&" + tl, then spend is added in thousandths of
        // the length: 30 gives "&spend=30000". The int product overflows once videoLength exceeds
        // 2147483.
        if (cg.equals("customImageTag"))
            url = new StringBuilder(tlsuffix + "&" + tl);
        if (cg.equals("customImageTag"))
            url.append("&spend=" + videoLength * 1000);

        return url.toString();
    }

    public static void pageTracking(Context context,
                                    String cg,
                                    String si,
                                    String newURLPrefix) {
        getBeacon(constructUrl(context,
                        cg,
                        si,
                        newURLPrefix),
                context,
                cg);
    }

    public static void videoTracking(
            Context context,
            String cg,
            String tl,
            String tlsuffix,
            int videoLength,
            String newURLPrefix) {
        getBeacon(constructVideoUrl(context,
                cg,
                tl,
                tlsuffix,
                videoLength,
                newURLPrefix),
                context,
                cg);
    }


    /**
     * Matches only these two exact spellings, anywhere in the text. A null argument throws
     * NullPointerException.
     */
    private static boolean isTesting(String cg) {
        return cg.contains("tvbAnalyticsTesting") || cg.contains("tvbanalyticstesting");

    }


}
