package com.cydara.nexdownload.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of an asynchronous RequestCall. parseNetworkResponse runs on the background
 * thread; the other methods run through Platform.
 */
public abstract class Callback<T> {

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws IOException;

    public abstract void onError(Call call, int errorCode, int id);

    public abstract void onResponse(T response, int id);
}
