// Stand-in for Cloud Firestore's cache settings type.
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}
