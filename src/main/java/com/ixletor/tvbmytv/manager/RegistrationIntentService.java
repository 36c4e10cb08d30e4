/*
 * Registers the device for push with an Azure Notification Hub using its Firebase instance token,
 * and keeps the hub registration id and that token in app preferences. onHandleIntent asks
 * Firebase for the instance id. The success listener starts a thread that registers when no id is
 * saved yet, or registers again when the saved token differs from the current one; otherwise it
 * does nothing. The static getters read the same two preferences, so they return whatever was
 * saved last.
 */
package com.ixletor.tvbmytv.manager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.ixletor.tvbmytv.app.App;

public class RegistrationIntentService extends IntentService {

    /**
     * Also passed to super, which names the worker thread of the IntentService.
     */
    private static final String TAG = "RegIntentService";
    /**
     * Set and read inside the background thread started for each Firebase result.
     */
    String FCM_token;

    public RegistrationIntentService() {
        super(TAG);
    }

    public static String getRegisterId() {
        return App.me.getPref("registrationID");
    }

    public static String getFCMToken() {
        return App.me.getPref("FCMtoken");
    }

    /**
     * Only attaches the listener; the token arrives later, so registration finishes after this
     * method returns. The outer catch covers only failures while setting up the request.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            FirebaseInstanceId
                    .getInstance()
                    .getInstanceId()
                    .addOnSuccessListener(instanceIdResult -> {
                        // hub.register does network work, so it runs on a new thread instead of
                        // the listener's own thread.
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                {
                                    FCM_token = instanceIdResult.getToken();
                                    Log.d(TAG, "FCM Registration Token: " + FCM_token);
                                    String hubName = "<NOTIFICATION_HUB_NAME>";

                                    String regID = App.me.getPref("registrationID");


                                    //Register NH using FCM Instance ID Token
                                    if (TextUtils.isEmpty(regID)) {// no reg id yet
                                        // An empty saved id means there has been no registration
                                        // yet: register, then save the id and token.
                                        NotificationHub hub = new NotificationHub(hubName,
                                                "Endpoint=sb://notifications.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>", RegistrationIntentService.this);
                                        Log.e(TAG, "FcmService" + " Attempting a new registration with NH using FCM token : " + FCM_token);
                                        try {
                                            regID = hub.register(FCM_token).getRegistrationId();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String message = "New NH Registration Successfully - RegId : " + regID;

                                        Log.i(TAG, "FcmService " + message);
                                        // Id and token are saved as a pair so the next run can
                                        // compare tokens.
                                        App.me.savePref("registrationID", regID);
                                        App.me.savePref("FCMtoken", FCM_token);
                                    } else {
                                        //Regid is not empty. Check if FCM Token is changed
                                        String savedToken = App.me.getPref("FCMtoken");
                                        // A different saved token, e.g. after a new token was
                                        // issued, means the hub registration is renewed; an equal
                                        // token skips all network work.
                                        if (!savedToken.equals(FCM_token)) {
                                            NotificationHub hub = new NotificationHub(hubName,
                                                    "Endpoint=sb://notifications.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>", RegistrationIntentService.this);

                                            Log.e(TAG, "FcmService" + " NH Registration refreshing with token : " + FCM_token);

                                            try {
                                                // If this throws, nothing is saved, so a later run
                                                // still sees a changed token and registers again.
                                                regID = hub.register(FCM_token).getRegistrationId();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            String message = "New NH Registration Successfully - RegId : " + regID;

                                            Log.i(TAG, " FcmService " + message);
                                            App.me.savePref("registrationID", regID);
                                            App.me.savePref("FCMtoken", FCM_token);
                                        }
                                    }

                                }
                            }
                        };
                        t.start();
                            }
                    );

        } catch (Exception e) {
            Log.e(TAG, "FcmService" + "Failed to complete registration", e);
        }
    }

}
