/*
 * Declares the Retrofit endpoints for the home page recommendation rows and hands out an Api built
 * from WebServiceManager's MPM Retrofit.
 */
package com.ixletor.tvbmytv.feature.mpm

import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.network.WebServiceManager

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class Repository {
    /**
     * getMpm returns a Call, while the row endpoints return RxJava Observables. A null tags value
     * leaves that parameter out of the query.
     */
    interface Api {
        @GET("v2/recommendation-mpm-homepage")
        fun getMpm(
            @Header("Authorization") authorization: String,
            @Query("profile_class") profileClass: String
        ): Call<ResponseMPM>

        //New Home Api

        @GET("/v1/recommendation-mpm-personalised-row")
        fun getPersonalMpm(
            @Header("Authorization") authorization: String,
            @Query("tags") tags: List<Int>? = null,
            @Query("profile_class") profileClass: String,
            @Query("country_code") countryCode: String
        ): Observable<ResponseMPM.NewHomeMPMEditorialRef>

        /**
         * A leading slash resolves from the host root, not under the base URL's path. Each row id
         * becomes its own row_id query parameter.
         */
        @GET("/v1/recommendation-mpm-universal-row")
        fun getUniversalMpm(
            @Query("row_id") rowIds: List<String>,
            @Header("Authorization") authorization: String,
            @Query("profile_class") profileClass: String,
            @Query("country_code") countryCode: String,
        ): Observable<List<ResponseMPM.NewHomeMPMEditorialRef>>
    }

    companion object {

        /**
         * The getter calls create on every access, so each read returns a new Api proxy.
         */
        @JvmStatic
        val instance: Api
            get() = WebServiceManager.getMpmRetrofit().create(Api::class.java)

    }
}
