// Stand-in for Google Mobile Ads (not served at a usable version): an ad request's targeting.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    protected final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    protected final Map<String, String> customTargeting = new HashMap<>();
    protected String publisherProvidedId;
    protected String contentUrl;

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }
}
