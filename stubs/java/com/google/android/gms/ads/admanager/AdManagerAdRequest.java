// Stand-in for Google Mobile Ads (not served at a usable version): the Ad Manager request builder.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    public static class Builder {
        private final AdManagerAdRequest request = new AdManagerAdRequest();

        public Builder setPublisherProvidedId(String id) {
            request.publisherProvidedId = id;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            request.customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            request.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return request;
        }
    }
}
