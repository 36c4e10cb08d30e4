// Stand-in for the Adobe Experience Platform SDK core: no Adobe server can be reached; the advertising id is kept.
package com.adobe.marketing.mobile;

import java.util.Map;

public class MobileCore {
    private static String advertisingIdentifier;

    public static void setAdvertisingIdentifier(String id) {
        advertisingIdentifier = id;
    }

    /** A screen view with its context data: no Adobe server can be reached, nothing is sent. */
    public static void trackState(String state, Map<String, String> contextData) {
    }

    /** A user action with its context data: nothing is sent. */
    public static void trackAction(String action, Map<String, String> contextData) {
    }
}
