/*
 * Builds a Retrofit client, from the shared Jackson-configured Retrofit, for searching programmes
 * of type artist by keyword with paging.
 */
package com.ixletor.tvbmytv.feature.search;

import com.ixletor.tvbmytv.model.search.ResponseSearchProgramme;
import com.ixletor.tvbmytv.network.WebServiceManager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class Repository {
    /** The content API (the artist's programmes for the artist timeline). */
    public static Api getInstance() {
        // Each call creates a new Api proxy; nothing is cached here.
        return WebServiceManager.getJacksonRetrofit().create(Api.class);
    }

    public interface Api {

        /**
         * keyword, limit and offset are sent as query parameters for paging through results.
         */
        @GET("/v1/search/programmes/type/artist")
        Call<ResponseSearchProgramme> searchArtistProgramme(@Query("keyword") String keywords,
                                                            @Query("limit") int limit,
                                                            @Query("offset") int offset
        );

    }
}
