/*
 * Holds network settings in static fields and builds one Retrofit client from them on first use.
 * The base URL and device ID are read only while that client is built, so they must be set before
 * the first getRetrofit. Later changes reach requests only after setRetrofit swaps or clears the
 * cached instance. Every request passes through an interceptor that sets the User-Agent from
 * ConfigHelper, and through a cookie jar seeded with the device ID.
 */
package com.cydara.media.shortvideoplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cydara.media.shortvideoplayer.manager.ConfigHelper;
import com.cydara.media.shortvideoplayer.util.CookieUtil;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkHelper {
    private static Retrofit retrofit;
    private static String url;
    private static String deviceId;
    private static String appAppClient;

    public static Retrofit getRetrofit(Context context) {
        // Built once; later calls return the cached instance, and the interceptor keeps using the
        // context passed on this first call.
        if (retrofit == null) {
            CookieUtil cookieJar = new CookieUtil();
            if (!TextUtils.isEmpty(deviceId)) {
                // A null or empty device ID adds no cookie; otherwise the cookie is scoped to the
                // base URL's host with path "/".
                Cookie tmpCookie = new Cookie.Builder().name("deviceId").value(deviceId).path("/").domain(HttpUrl.parse(url).host()).build(); // 添加deviceId到cookie
                cookieJar.addCookie(HttpUrl.parse(url), tmpCookie);
            }

            // Create OkHttp Client
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {

                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();

                            // header() replaces any User-Agent already on the request, and the
                            // value is read from ConfigHelper again for each request.
                            Request.Builder builder = originalRequest.newBuilder().header("User-Agent", ConfigHelper.getInstance(context).getUserAgent());
                            Request newRequest = builder.method(originalRequest.method(), originalRequest.body())
                                    .build();

                            return chain.proceed(newRequest);
                        }
                    })
                    .cookieJar(cookieJar);

            OkHttpClient myClient = client.build();

            // Create the Retrofit instance
            retrofit =
                    new Retrofit.Builder()
                            .baseUrl(url)
                            .client(myClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        return retrofit;
    }

    public static String getUrl() {
        return url;
    }

    /**
     * Needs a trailing "/" because Retrofit rejects a base URL without one; the same value is
     * parsed for the device cookie's host.
     */
    public static void setUrl(String url) {
        NetworkHelper.url = url;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        NetworkHelper.deviceId = id;
    }

    /**
     * Passing null makes the next getRetrofit build a fresh client from the current settings.
     */
    public static void setRetrofit(Retrofit retrofit) {
        NetworkHelper.retrofit = retrofit;
    }

    public static String getAppAppClient() {
        return appAppClient;
    }

    public static void setAppAppClient(String appAppClient) {
        NetworkHelper.appAppClient = appAppClient;
    }
}
