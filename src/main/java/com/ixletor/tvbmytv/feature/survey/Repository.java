/*
 * Declares the Retrofit endpoints for survey lists, survey frequency settings and the surveys
 * available to a customer. It also provides implementations bound to three different Retrofit
 * clients from WebServiceManager. Each factory call creates a new proxy from the client it is
 * given.
 */
package com.ixletor.tvbmytv.feature.survey;

import com.ixletor.tvbmytv.model.survey.SurveyBossResponse;
import com.ixletor.tvbmytv.model.survey.SurveyResponse;
import com.ixletor.tvbmytv.model.survey.SurveySetting;
import com.ixletor.tvbmytv.network.WebServiceManager;
import com.redsoapp.sniper.SniperManager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class Repository {

    public interface Api {
        /**
         * A path that starts with a slash resolves from the host root and ignores any path in the
         * client's base URL. The product id is placed into the file name.
         */
        @GET("/ti_img/survey/static/surveys_platform_android_product_{product_id}.json")
        Call<SurveyResponse> getSurveys(@Path("product_id") String productID);

        @GET("/files/surveys_platform_android_product_{product_id}.json")
        Call<SurveyResponse> getSurveysCloud(@Path("product_id") String productID);

        @GET("/files/settings.json")
        Call<SurveySetting> getSurveysFreqCap();

        @GET("/surveys/frontend/surveys")
        Call<SurveyBossResponse> getBossAvailableSurvey(@Query("customer_type") String customer_type, @Query("sales_channel") String sales_channel, @Header("Tvb-Boss-Client-Token") String client_token, @Header("Tvb-Boss-User-Token") String user_token);
    }

    public static Api getInstance() {
        // The flag is true when the remote app string enable_cloud_survey equals 1. It defaults to
        // 1, so the cloud client is used unless that setting says otherwise.
        return WebServiceManager.getSurveyRetrofit("1".equals(SniperManager.getAppString("enable_cloud_survey", "1"))).create(Api.class);
    }

    public static Api getCBossInstance() {
        return WebServiceManager.getCBossRetrofit().create(Api.class);
    }

    public static Api getBossInstance() {
        return WebServiceManager.getBossRetrofit().create(Api.class);
    }
}
