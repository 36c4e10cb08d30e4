// Stand-in for Cloud Firestore's settings: the local cache kind (the store here is always in memory).
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final LocalCacheSettings cacheSettings;

    private FirebaseFirestoreSettings(Builder builder) {
        cacheSettings = builder.cacheSettings;
    }

    public LocalCacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public static final class Builder {
        private LocalCacheSettings cacheSettings = MemoryCacheSettings.newBuilder().build();

        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            this.cacheSettings = settings;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
