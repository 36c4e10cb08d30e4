package com.ixletor.tvbmytv.feature;

import com.ixletor.tvbmytv.model.ResponseHomePlusDetail;
import com.ixletor.tvbmytv.model.jackson.DeleteFirestoreHistoryResponse;
import com.ixletor.tvbmytv.model.jackson.EpgResponse;
import com.ixletor.tvbmytv.model.jackson.ProgrammeItemResponse;
import com.ixletor.tvbmytv.model.jackson.ProgrammeRecommendation;
import com.ixletor.tvbmytv.model.jackson.ProgrammeTabResponse;
import com.ixletor.tvbmytv.model.jackson.ProgrammeTabWithScheduleResponse;
import com.ixletor.tvbmytv.model.jackson.VideoDataResponse;
import com.ixletor.tvbmytv.model.recipe.RecipeDetailResponse;
import com.ixletor.tvbmytv.network.WebServiceManager;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The content API of the legacy screens (programmes, episodes, EPG, recipes and Home+ clips, on
 * the Jackson retrofit), the programme recommendation cloud function, and the history clean-up of
 * the CAPI host.
 */
public class Repository {

    public static Api getJacksonInstance() {
        return WebServiceManager.getJacksonRetrofit().create(Api.class);
    }

    public static Api getCloudFunctionInstance() {
        return WebServiceManager.getCloudFunctionRetrofit().create(Api.class);
    }

    public static Api getCApiInstance() {
        return WebServiceManager.getCBossRetrofit().create(Api.class);
    }

    public interface Api {
        @GET("/rest_app_content_api/video/id/{video_id}/format/json")
        Call<VideoDataResponse> getVideoData(@Path("video_id") String videoId);

        @GET("/rest_app_content_api/programme/id/{programme_id}/format/json")
        Call<ProgrammeItemResponse> getProgrammeItem(@Path("programme_id") String programmeId);

        @GET("/rest_app_content_api/programme_tab/item_type/{item_type}/item_id/{item_id}/format/json")
        Call<ProgrammeTabResponse> getProgrammeItems(@Path("item_type") String itemType, @Path("item_id") String itemId,
                                                     @Query("limit") int limit, @Query("offset") int offset);

        @GET("/rest_app_content_api/programme_tab_with_schedule/item_type/{item_type}/item_id/{item_id}/format/json")
        Call<ProgrammeTabWithScheduleResponse> getProgrammeItemsWithSchedules(@Path("item_type") String itemType, @Path("item_id") String itemId,
                                                                              @Query("limit") int limit, @Query("offset") int offset);

        @GET("/rest_app_content_api/epg/channel/{channel}/date/{date}/format/json")
        Call<EpgResponse> getEpg(@Path("channel") String channel, @Path("date") String date);

        @GET("/rest_app_content_api/recipe/clip_id/{clip_id}/lib_id/{lib_id}/format/json")
        Call<RecipeDetailResponse> getRecipeDetail(@Path("clip_id") String clipId, @Path("lib_id") String libId);

        @GET("/rest_app_content_api/homeplus/clip_id/{clip_id}/lib_id/{lib_id}/format/json")
        Observable<ResponseHomePlusDetail> getHomePlusDetailObservable(@Path("clip_id") String clipId, @Path("lib_id") String libId);

        @GET("/programme-recommendation/{programme_id}")
        Call<ProgrammeRecommendation> getProgrammeRecommendation(@Header("Authorization") String authorization, @Path("programme_id") String programmeId);

        @DELETE("/history/programme/{programme_id}")
        Call<DeleteFirestoreHistoryResponse> deleteUserFirestoreHistory(@Header("Authorization") String authorization, @Path("programme_id") String programmeId);
    }
}
