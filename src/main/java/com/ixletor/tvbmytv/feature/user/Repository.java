/*
 * Builds Retrofit proxies of one shared Api interface, which declares the HTTP calls for playback
 * checkout, geo lookup, ad parameters, purchases, purchasable items, downloads and their logs,
 * profiles and last-seen history. Each factory takes a differently configured Retrofit from
 * WebServiceManager, so which host receives a request depends only on which factory built the
 * proxy. Methods returning Call run when the caller executes or enqueues them. Methods returning
 * Observable run when subscribed.
 */
package com.ixletor.tvbmytv.feature.user;

import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase;
import com.ixletor.tvbmytv.manager.BiometricHelper;
import com.ixletor.tvbmytv.manager.DrmIdHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.model.MyIP;
import com.ixletor.tvbmytv.model.PPIDCustomAdParams;
import com.ixletor.tvbmytv.model.ResponseDownloadLog;
import com.ixletor.tvbmytv.model.ResponseUserProfile;
import com.ixletor.tvbmytv.model.ResponseUserProfileListing;
import com.ixletor.tvbmytv.model.UserProfileUpdateBody;
import com.ixletor.tvbmytv.model.VideoPath;
import com.ixletor.tvbmytv.model.server.InAppPurchaseParams;
import com.ixletor.tvbmytv.model.server.PreDownloadParam;
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams;
import com.ixletor.tvbmytv.model.server.PurchaseableItemParams;
import com.ixletor.tvbmytv.model.server.ResponsePreDownload;
import com.ixletor.tvbmytv.model.server.UserRegionPostParams;
import com.ixletor.tvbmytv.network.WebServiceManager;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds only static factories and keeps no state, so each factory call creates a new proxy.
 */
public class Repository {
    /**
     * Each call fetches the user Retrofit and creates a fresh Api proxy from it, so a caller can
     * keep the result instead of calling again.
     */
    public static Api getUserInstance() {
        return WebServiceManager.getUserRetrofit().create(Api.class);
    }

    /**
     * Same pattern on the boss Retrofit, and the remaining factories follow it too; every proxy
     * exposes the full Api, so the caller must pick the factory whose host serves the endpoint it
     * calls.
     */
    public static Api getBossInstance() {
        return WebServiceManager.getBossRetrofit().create(Api.class);
    }

    public static Api getCBossInstance() {
        return WebServiceManager.getCBossRetrofit().create(Api.class);
    }

    public static Api getPPIDCustomAdParamsInstance() {
        return WebServiceManager.getPPIDCustomAdParamsRetrofit().create(Api.class);
    }

    public static Api getCloudFunctionRetrofit() {
        return WebServiceManager.getCloudFunctionRetrofit().create(Api.class);
    }

    public interface Api {
        /**
         * Form-encoded, so video_id travels in the request body rather than the URL; the reply
         * maps to the purchased flag and download end time.
         */
        @FormUrlEncoded
        @POST("/frontend/customer/check_pay_per_download_status")
        Call<ResponsePurchased> checkPayPerDownloadStatus(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Field("video_id") String videoId);

        /**
         * programId fills {network_code} and timestampWithPath fills {time}, both URL-encoded,
         * while the timestamp is also sent separately in the t header. The last four arguments are
         * appended as query parameters after the fixed path.
         */
        @GET("/rest_app_user_subscription_api/video_checkout/version/2/type/video/id/{network_code}/device_type/WEB_ANDROID/app/mytv5/time/{time}/format/json")
        Call<VideoPath> checkoutVOD(@Header("token") String token, @Header("t") String timestamp, @Path("network_code") String programId, @Path("time") String timestampWithPath, @Query("register_id") String userId, @Query("user_type") String userType, @Query("device_id") String deviceId, @Query("model_name") String deviceModel);

        //IAP Related
        @POST("/frontend/google_iap/purchase")
        Call<ResponsePurchase> consumeInAppPurchase(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body InAppPurchaseParams inAppPurchaseParams);

        /**
         * Sends only an Authorization header; the reply fills region, Europe flag, support flag
         * and country code.
         */
        @GET("/v1/geoip")
        Call<ResponseGeoCheck> checkGeo(@Header("Authorization") String authorization);

        //PPID CUSTOM AD PARAMS
        @GET("/load")
        Call<PPIDCustomAdParams> getCustomAdParams(@Query("p") String packageName, @Query("g") String gender, @Query("xl8Id") String userId, @Query("idtype") String idType,
                                                   @Query("APP") String app, @Query("j") String timestamp);

        /**
         * Has no body parameter, so the POST goes out with an empty body and only the
         * Authorization header.
         */
        @POST("/profile/migrate")
        Call<ServerResponse> profileMigrate(@Header("Authorization") String authorization);

        //B-BOSS RELATED
        @POST("/frontend/customer/purchase")
        Call<ResponsePurchase> purchaseItem(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body UserSubscriptionManager.Purchase purchase);

        /**
         * Form-encoded; campaign_code is the only field sent.
         */
        @FormUrlEncoded
        @POST("/frontend/customer/create_customer_activity")
        Call<ResponsePurchase> purchaseCreateCustomerActivity(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Field("campaign_code") String campaignCode);

        @POST("/frontend/purchasable_items/by_customer/v2")
        Call<ResponsePurchaseableData> getPurchaseableData(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body PurchaseableDataParams purchaseableDataParams);

        /**
         * Same endpoint and arguments as the Call version above. The Observable return type needs
         * an RxJava call adapter on the Retrofit instance, and each subscription sends a new
         * request.
         */
        @POST("/frontend/purchasable_items/by_customer/v2")
        Observable<ResponsePurchaseableData> getPurchaseableDataObservable(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body PurchaseableDataParams purchaseableDataParams);

        @POST("/frontend/purchasable_items/by_pay_per_download")
        Call<ResponsePurchasableItem> getPurchaseableItemPayPerDownload(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body PurchaseableItemParams purchaseableItemParams);

        @POST("/frontend/purchasable_items/by_download_monthly")
        Call<ResponsePurchasableItem> getPurchaseableItemMonthlySubscription(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body PurchaseableItemParams purchaseableItemParams);

        /**
         * Unlike its siblings it takes no body, so the POST carries only the two token headers.
         */
        @POST("/frontend/purchasable_items/by_downloads")
        Call<ResponsePurchasableItem> getPurchaseableItemByDownload(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken);

        @POST("/frontend/purchasable_items/by_codes")
        Call<ResponsePurchasableItem> getPurchaseableItemByCode(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body PurchaseableItemParams purchaseableItemParams);

        /**
         * Argument order flips here and in several later calls, with the user token first and the
         * client token second. Both are Strings, so swapped arguments compile but send each token
         * under the other header.
         */
        @POST("/frontend/customer/pre_download")
        Call<ResponsePreDownload> postPreDownload(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken, @Body PreDownloadParam preDownloadParam);

        @POST("/frontend/customer/complete_ui_invitation")
        Call<Map<String, String>> completeTvbIdInvitation(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken);

        @POST("/frontend/customer/biometric")
        Call<Map<String, String>> updateUserBiometric(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken, @Body BiometricHelper.RequestUpdateBiometric updateBiometric);

        @POST("/frontend/customer/update_drm_id")
        Call<DrmIdHelper.ResponseUpdateDrmId> updateDRMId(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken, @Body DrmIdHelper.RequestUpdateDrmId updateDrmId);

        /**
         * Raw Map reply with no type arguments, so entries come back untyped.
         */
        @POST("/frontend/customer/update_gdpr_info")
        Call<Map> updateUserRegion(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken, @Body UserRegionPostParams userRegionPostParams);

        @GET("/frontend/customer/profiles")
        Call<ResponseUserProfileListing> getUserProfileListing(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken);

        @GET("/frontend/customer/profiles")
        Observable<ResponseUserProfileListing> getUserProfileListingObservable(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken);

        /**
         * profileId replaces {id}; the same path with PUT is the profile update further down.
         */
        @GET("/frontend/customer/profiles/{id}")
        Observable<ResponseUserProfile> getUserProfileDisplay(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken, @Path("id") String profileId);

        @GET("/frontend/customer/pay_per_download_list")
        Call<ResponseUserPayPerDownloadList> getPayPerDownloadList(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken);

        /**
         * The monthly list reuses the pay-per-download list reply type.
         */
        @GET("/frontend/customer/monthly_download_list")
        Call<ResponseUserPayPerDownloadList> getMonthlyDownloadList(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken);

        /**
         * First of three overloads posting form fields to the same download log path; this one
         * sends counts, video id, both titles, expiry, device and the pre-download flag. Ints are
         * sent as decimal text and the boolean as true or false.
         */
        @FormUrlEncoded
        @POST("/frontend/customer/download_log")
        Call<ResponseDownloadLog> logDownload(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                              @Field("total_download_count") int totalDownloadCount, @Field("remaining_download_count") int remainingDownloadCount,
                                              @Field("video_id") int videoId, @Field("video_title_chi") String videoTitleChi, @Field("video_title_eng") String videoTitleEng,
                                              @Field("expired_at") String expiredAt, @Field("device_id") String deviceId, @Field("pre_download") boolean is_pre_download);

        /**
         * Adds subscription_id after video_id; otherwise it sends the same fields as the first
         * overload.
         */
        @FormUrlEncoded
        @POST("/frontend/customer/download_log")
        Call<ResponseDownloadLog> logDownload(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                              @Field("total_download_count") int totalDownloadCount, @Field("remaining_download_count") int remainingDownloadCount,
                                              @Field("video_id") int videoId, @Field("subscription_id") int subscriptionId, @Field("video_title_chi") String videoTitleChi, @Field("video_title_eng") String videoTitleEng,
                                              @Field("expired_at") String expiredAt, @Field("device_id") String deviceId, @Field("pre_download") boolean is_pre_download);

        /**
         * Sends only the two counts, the device id and the pre-download flag, with no video
         * fields.
         */
        @FormUrlEncoded
        @POST("/frontend/customer/download_log")
        Call<ResponseDownloadLog> logDownload(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                              @Field("total_download_count") int totalDownloadCount, @Field("remaining_download_count") int remainingDownloadCount,
                                              @Field("device_id") String deviceId, @Field("pre_download") boolean is_pre_download);

        @GET("/myip")
        Call<MyIP> getMyIP(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken);

        /**
         * The fixed Content-Type header overrides the body converter's media type, so the body is
         * labelled JSON.
         */
        @Headers({"Content-Type: application/json"})
        @PUT("/frontend/customer/profiles/{id}")
        Observable<ResponseUserProfile> userProfileUpdate(@Header("Tvb-Boss-User-Token") String userToken, @Header("Tvb-Boss-Client-Token") String clientToken, @Path("id") String profileId, @Body UserProfileUpdateBody userProfileUpdateBody);

        @GET("/history/last-seen")
        Observable<ContentItem> getLastSeen(@Header("Authorization") String authorization);
    }
}
