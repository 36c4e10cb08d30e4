// Stand-in for the Adobe Experience Platform SDK's Identity: without the Adobe identity service no Experience Cloud id is issued (the callback gets ""); synced identifiers are kept.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public class Identity {
    private static final Map<String, String> identifiers = new HashMap<>();
    private static VisitorID.AuthenticationState authenticationState = VisitorID.AuthenticationState.UNKNOWN;

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback != null) callback.call("");
    }

    public static void syncIdentifiers(Map<String, String> ids, VisitorID.AuthenticationState state) {
        synchronized (identifiers) {
            if (ids != null) identifiers.putAll(ids);
            authenticationState = state;
        }
    }
}
