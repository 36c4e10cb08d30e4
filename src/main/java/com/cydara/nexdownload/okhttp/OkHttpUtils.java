package com.cydara.nexdownload.okhttp;

import com.cydara.nexdownload.okhttp.builder.GetBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Small request helper over one shared OkHttpClient: OkHttpUtils.get().tag(t).url(u).build()
 * gives a call that runs at once (execute()) or in the background with a callback.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client;
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels every queued and running call made with this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
