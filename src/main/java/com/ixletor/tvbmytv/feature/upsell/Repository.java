package com.ixletor.tvbmytv.feature.upsell;

import com.ixletor.tvbmytv.model.Offer;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.RequestPromotionUrl;
import com.ixletor.tvbmytv.model.ResponsePromotionUrl;
import com.ixletor.tvbmytv.model.local.TVBUser;
import com.ixletor.tvbmytv.network.WebServiceManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The BOSS upsell calls: offer groups and offer details, promotion pages, the HKID and the
 * promotion consent of the customer.
 */
public class Repository {

    public static Api getBossInstance() {
        return WebServiceManager.getBossRetrofit().create(Api.class);
    }

    public interface Api {
        @GET("/frontend/offer_groups")
        Call<OfferGroup> getOfferGroups(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                        @Query("display_code_only") boolean displayCodeOnly);

        @POST("/frontend/offer_groups/detail_by_code")
        Call<Offer> getOfferDetailByCode(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                         @Body OfferDetailPostParams offerDetailPostParams);

        @POST("/frontend/customer/promotion_url")
        Call<ResponsePromotionUrl> getPromotionOfferUrl(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                                        @Body RequestPromotionUrl requestPromotionUrl);

        @POST("/frontend/customer/update_id")
        Call<HashMap<Object, Object>> addHKId(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                              @Body UpdateHKIDPostParams updateHKIDPostParams);

        @POST("/frontend/customer/update_promotion_flag")
        Call<TVBUser> setAcceptPromotionInfoFlag(@Header("Tvb-Boss-Client-Token") String clientToken, @Header("Tvb-Boss-User-Token") String userToken,
                                                 @Body UpdatePromotionFlagPostParams updatePromotionFlagPostParams);
    }
}
