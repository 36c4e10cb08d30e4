/*
 * Declares the backend HTTP endpoints as a Retrofit interface, resolved against the base URL of
 * NetworkHelper's client. It covers short-video lists, video detail by article ID, the keyword tab
 * menu, ads, history posting and a playlist position lookup. Most calls pass an API token header
 * and an x-app-client header explicitly. Retrofit omits a query parameter whose value is null, so
 * a null landScreen or cursor is simply not sent.
 */
package com.cydara.media.shortvideoplayer.helper;

import com.cydara.media.shortvideoplayer.bean.History;
import com.cydara.media.shortvideoplayer.bean.ResponseAds;
import com.cydara.media.shortvideoplayer.bean.ResponseKeyWordTab;
import com.cydara.media.shortvideoplayer.bean.ResponseShort;
import com.cydara.media.shortvideoplayer.bean.ResponseShortbyId;
import com.cydara.media.shortvideoplayer.bean.ResponseVideoPosition;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ShortHelper {
    public interface Api {
        /**
         * KeyWordFragment calls this with a limit of 5 and the tab's extra params as the params
         * query.
         */
        @GET("api/short/app-list-combine")
        Call<ResponseShort> getCombineVideoList(@Header("Scoopplus-Api-Token") String token, @Header("x-app-client") String xAppClient, @Query("page") int page, @Query("limit") int limit, @Query("params") String params, @Query("land_screen") Boolean landScreen, @Query("cursor") String cursor);

        @GET("api/short/app-list")
        Call<ResponseShort> getMoreVideoList(@Header("Scoopplus-Api-Token") String token, @Header("x-app-client") String appClient, @Query("page") int page, @Query("limit") int limit, @Query("exclude_channel_id") String excludeChannelId, @Query("land_screen") Boolean landScreen, @Query("cursor") String cursor);

        @GET("api/short/app-detail/{articleId}")
        Call<ResponseShortbyId> getVideoDetail(@Header("Scoopplus-Api-Token") String token, @Header("x-app-client") String appClient, @Path("articleId") String videoId, @Query("land_screen") Boolean landScreen, @Query("cursor") String cursor);

        @GET("api/short/menu")
        Call<ResponseKeyWordTab> keywordTab(@Header("Scoopplus-Api-Token") String token, @Header("x-app-client") String xAppClient);

        /**
         * Unlike the token-carrying calls, ads are requested without the API token header.
         */
        @GET("api/ads")
        Call<ResponseAds> getAds(@Query("device") String device, @Query("position") int position, @Header("x-app-client") String xAppClient);

        /**
         * The History body is serialized to JSON by the Gson converter set on the Retrofit
         * builder.
         */
        @POST("api/history")
        Call<ResponseShort> postHistory(@Header("Scoopplus-Api-Token") String token, @Header("x-app-client") String xAppClient, @Body History history);

        /**
         * Sends no explicit headers, only what the shared OkHttp client adds: the User-Agent and
         * its cookies.
         */
        @GET("api/author/playlist/article-position")
        Call<ResponseVideoPosition> articlePosition(@Query("playlist_id") int playlistId, @Query("article_id") long articleId);

    }
}
