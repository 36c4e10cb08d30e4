// Stand-in for Firebase Instance ID's result: the instance id and its FCM token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
