// Stand-in for the Adobe Experience Platform SDK core: no Adobe server can be reached; the advertising id is kept.
package com.adobe.marketing.mobile;

public class MobileCore {
    private static String advertisingIdentifier;

    public static void setAdvertisingIdentifier(String id) {
        advertisingIdentifier = id;
    }
}
