package com.cydara.nexdownload.okhttp.request;

import com.cydara.nexdownload.okhttp.OkHttpError;
import com.cydara.nexdownload.okhttp.OkHttpUtils;
import com.cydara.nexdownload.okhttp.callback.Callback;
import com.cydara.nexdownload.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET request, made with the shared client.
 */
public class RequestCall {
    private final Request mRequest;
    private final int mId = 0;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Runs the request on the calling thread.
     */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).execute();
    }

    /**
     * Runs the request in the background. The callback's result methods run through Platform
     * (on the main thread); the body is read by the callback on the background thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(callback, c, c.isCanceled() ? OkHttpError.ERROR_CANCELED : OkHttpError.ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(callback, c, OkHttpError.ERROR_CANCELED);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(callback, c, OkHttpError.ERROR_HTTP);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, mId);
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, mId);
                        }
                    });
                } catch (IOException e) {
                    fail(callback, c, c.isCanceled() ? OkHttpError.ERROR_CANCELED : OkHttpError.ERROR_IO);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void fail(final Callback<T> callback, final Call call, final int errorCode) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, errorCode, mId);
            }
        });
    }
}
