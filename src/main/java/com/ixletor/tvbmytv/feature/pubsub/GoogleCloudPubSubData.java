/*
 * Sends text messages to one Pub/Sub topic from a dedicated background thread, using short-lived
 * tokens obtained by impersonating a target service account with source credentials read from a
 * JSON stream. The constructor starts the thread, builds the impersonated credentials, closes the
 * stream and creates the client. publisher queues one PublishRunnable per message, and close drops
 * pending messages, queues transport shutdown and stops the thread. Because all work runs on one
 * looper, publishes run one at a time in posting order. Each publish reuses the token cached in
 * app preferences until it is within a minute of expiry, and otherwise refreshes and stores a new
 * token.
 */
package com.ixletor.tvbmytv.feature.pubsub;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.pubsub.Pubsub;
import com.google.api.services.pubsub.model.PublishRequest;
import com.google.api.services.pubsub.model.PubsubMessage;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ImpersonatedCredentials;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.DateTimeConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Publishes messages to a Cloud Pub/Sub topic using impersonated credentials.
 */
public class GoogleCloudPubSubData {

    private Context mContext;

    /**
     * Preference keys for the cached token and its expiry. They are stored through App.me rather
     * than on the instance, so they outlive it.
     */
    public static final String PUBSUB_ACCESSTOKEN = "pubsub_accessToken";
    public static final String PUBSUB_ACCESSTOKEN_EXPIRETIME = "pubsub_accessToken_expireTime";
    public static final String TAG = "GoogleCloudPubSubData";

    // Publish pub/sub
    private HttpTransport mHttpTransport;
    private Pubsub mPubsub;
    private String mTopic;
    private String mAccessToken;

    /**
     * All network calls and token refreshes run on this thread, never on the caller's.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /** Global instance of the scopes. */
    private static final String SCOPE = "https://www.googleapis.com/auth/cloud-platform";
    private String impersonatedServiceAccount = "";

    private GoogleCredentials credentials;

    /**
     * A credential parse failure is rethrown unchecked, and the stream is closed in both outcomes.
     */
    public GoogleCloudPubSubData(Context context, InputStream jsonCredentials, String topic, String targetServiceCcount) {
        mContext = context;
        mHandlerThread = new HandlerThread("pubsubPublisherThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        try {
            GoogleCredentials sourceCredentials = GoogleCredentials
                    .fromStream(jsonCredentials);
            credentials = ImpersonatedCredentials.newBuilder()
                    .setSourceCredentials(sourceCredentials)
                    .setTargetPrincipal(targetServiceCcount)
                    .setScopes(Arrays.asList(SCOPE))
                    .setLifetime(3600)
                    .setDelegates(null)
                    .build();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                jsonCredentials.close();
            } catch(IOException e) {
                Log.e(TAG, "Error closing input stream", e);
            }
        }
        this.impersonatedServiceAccount = targetServiceCcount;

        mTopic = topic;

        // Build the pub/sub client
        mHttpTransport = new NetHttpTransport.Builder().build();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // No request initializer is given, so no credentials are attached here. The token is set
        // on each publish request instead.
        mPubsub = new Pubsub.Builder(mHttpTransport, jsonFactory, null).build();
    }

    public void publisher(String message) {
        // Returns at once. The message is sent later on the publisher thread.
        mHandler.post(new PublishRunnable(message));
    }

    public void close() {
        // Remove pending messages from the handler queue as close can be called from the
        // UI thread.
        mHandler.removeCallbacksAndMessages(null);
        // Queue an event to clean up the pub/sub resources.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the publisher thread, so a publish that is already running finishes
                    // before the transport is shut down.
                    mHttpTransport.shutdown();
                } catch (IOException e) {
                    Log.d(TAG, "error destroying http transport");
                } finally {
                    mHttpTransport = null;
                    mPubsub = null;
                }
            }
        });
        // Lets the cleanup runnable queued above run before the looper stops. Messages posted
        // after this point are not delivered.
        mHandlerThread.quitSafely();
    }

    private void saveAccessToken(AccessToken accessToken) {
        // Nothing is stored for a null token, so the previous cached values stay.
        if(accessToken == null){
            return;
        }
        App.me.savePref(PUBSUB_ACCESSTOKEN, accessToken.getTokenValue());
        Log.d(TAG, "accessToken.getExpirationTime():"+accessToken.getExpirationTime());
        // Written with the same pattern that run uses to parse it back, so the two must stay in
        // step.
        App.me.savePref(PUBSUB_ACCESSTOKEN_EXPIRETIME, DateTimeConverter.Companion.dateToString(accessToken.getExpirationTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    /**
     * Runnable for publishing a single message.
     */
    private class PublishRunnable implements Runnable {

        private String mMessage;

        public PublishRunnable(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            try {
                if(App.me!=null) {
                    // A token is refreshed when no expiry is stored, when expiry is less than a
                    // minute away, or when the cached token text is empty. Otherwise the cached
                    // token is reused.
                    String expireTime = App.me.getPref(PUBSUB_ACCESSTOKEN_EXPIRETIME);
                    Log.d(TAG, "expireTime:"+expireTime);
                    if(expireTime == null || TextUtils.isEmpty(expireTime)){
                        saveAccessToken(credentials.refreshAccessToken());
                        mAccessToken = credentials.refreshAccessToken().getTokenValue();
                    }else{
                        Date expireDate = DateTimeConverter.Companion.stringToDateZone(expireTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                        Log.d(TAG, "expireDate:"+expireDate);
                        Calendar calendar = Calendar.getInstance();
                        // Gives a one-minute margin. If expiry is 30 seconds away, now plus one
                        // minute is after it and a new token is fetched. If expiry is five minutes
                        // away, the cached token is kept.
                        calendar.add(Calendar.MINUTE, 1);
                        Date newDate = calendar.getTime();
                        Log.d(TAG, "newDate:"+newDate);
                        // An expiry string that fails to parse gives null, which falls through to
                        // the reuse branch.
                        if(expireDate!=null && newDate.after(expireDate)){
                            saveAccessToken(credentials.refreshAccessToken());
                            mAccessToken = credentials.refreshAccessToken().getTokenValue();
                        }else{
                            String accessToken = App.me.getPref(PUBSUB_ACCESSTOKEN);
                            //else reuse accessToken
                            if(accessToken == null || TextUtils.isEmpty(accessToken)){
                                saveAccessToken(credentials.refreshAccessToken());
                                mAccessToken = credentials.refreshAccessToken().getTokenValue();
                            }else{
                                mAccessToken = accessToken;
                            }
                        }
                    }
                }
                Log.d(TAG, "Generated access token: " + (mAccessToken != null));
                Log.d(TAG, "publishing message: " + mMessage);
                PubsubMessage pubsubMessage = new PubsubMessage();
                // Pub/Sub message data is base64 text, and NO_WRAP keeps the encoding on one line.
                pubsubMessage.setData(Base64.encodeToString(mMessage.getBytes(), Base64.NO_WRAP));
                PublishRequest publishRequest = new PublishRequest();
                publishRequest.setMessages(Collections.singletonList(pubsubMessage));
                // Blocks the publisher thread until the service answers, with the token set on
                // this single request.
                mPubsub.projects().topics().publish(mTopic, publishRequest).setAccessToken(mAccessToken).execute();
            } catch (Exception e) {
                // The message is dropped after the failure is printed. There is no retry.
                e.printStackTrace();
            }
        }
    }
}
