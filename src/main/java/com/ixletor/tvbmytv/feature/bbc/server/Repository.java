/*
 * Defines the Retrofit API for the token request: a POST to the big_big_channel request path with
 * client and user tokens sent as headers and no body. Both factory methods build that same Api
 * from WebServiceManager's Boss Retrofit, creating a new proxy on each call.
 */
package com.ixletor.tvbmytv.feature.bbc.server;

import com.ixletor.tvbmytv.network.WebServiceManager;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Description: Request BBC server
 */

public class Repository {
    public static Api getInstance() {
        return WebServiceManager.getBossRetrofit().create(Api.class);
    }

    public static Api getBossInstance() {
        return WebServiceManager.getBossRetrofit().create(Api.class);
    }

    public interface Api {

        @POST("/frontend/big_big_channel/request")
        Call<BBCRequestResponse> requestBBC(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken);

    }
}
