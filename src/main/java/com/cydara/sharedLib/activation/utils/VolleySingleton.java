/*
 * Holds one process-wide Volley RequestQueue, created lazily from the application context of the
 * most recent context given to getInstance. Requests are tagged, with TAG used when no tag or an
 * empty tag is given, so they can be cancelled together.
 */
package com.cydara.sharedLib.activation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static final String TAG = VolleySingleton.class.getSimpleName();

    private static VolleySingleton mInstance;
    private static Context mContext;
    private RequestQueue mRequestQueue;

    /**
     * Each call replaces the stored context even when the instance exists; it only matters until
     * the queue is first built.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }


    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void cancelPendingRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    /**
     * Builds the queue if it does not exist yet, then clears its cache.
     */
    public void clearCache(){
        if(VolleySingleton.mInstance != null){
            VolleySingleton.mInstance.getRequestQueue().getCache().clear();
        }
    }

    public boolean requestQueueIsNull(){
        return mRequestQueue == null;
    }
}
