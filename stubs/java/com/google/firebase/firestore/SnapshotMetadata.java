// Stand-in for Cloud Firestore's SnapshotMetadata: the store is local, so nothing is pending and nothing comes from a cache.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    public boolean isFromCache() {
        return false;
    }

    public boolean hasPendingWrites() {
        return false;
    }
}
