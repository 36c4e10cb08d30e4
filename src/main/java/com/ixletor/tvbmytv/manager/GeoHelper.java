package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.OfflineLandingActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponseGeoCheck;
import com.cydara.mytvsuper.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The region gate. checkGeoBlock asks the geo-IP service where the device is; the gates below read
 * the last answer. Until one has come, nothing is blocked.
 * Region codes (ResponseGeoCheck): 1 Hong Kong, 2 Asia, 3 outside Asia, 4 Macau.
 */
public class GeoHelper {

    public interface GeoBlockCallback {
        void onGeoResult(int blockedCountryCode);

        void onGeoFailed();
    }

    static ResponseGeoCheck lastGeoCheck;

    /** Asks the geo-IP service and hands its region code on; onGeoFailed when it can't be asked. */
    public static void checkGeoBlock(final GeoBlockCallback callback) {
        Repository.getUserInstance().checkGeo("Bearer " + App.getToken()).enqueue(new Callback<ResponseGeoCheck>() {
            @Override
            public void onResponse(Call<ResponseGeoCheck> call, Response<ResponseGeoCheck> response) {
                if (response.isSuccessful() && response.body() != null) {
                    lastGeoCheck = response.body();
                    if (callback != null) callback.onGeoResult(lastGeoCheck.region);
                } else if (callback != null) {
                    callback.onGeoFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeoCheck> call, Throwable t) {
                if (callback != null) callback.onGeoFailed();
            }
        });
    }

    static boolean isOverseas() {
        return lastGeoCheck != null
                && (lastGeoCheck.region == ResponseGeoCheck.REGION_CODE_IN_ASIA
                || lastGeoCheck.region == ResponseGeoCheck.REGION_CODE_NOT_IN_ASIA);
    }

    /** The service is not offered in the device's country at all. */
    public static boolean isUnsupportedCountry() {
        return lastGeoCheck != null && Boolean.FALSE.equals(lastGeoCheck.is_supported_country);
    }

    public static boolean isUserInEU() {
        return lastGeoCheck != null && lastGeoCheck.isEUUser();
    }

    public static boolean isDisallowContentBrowsing() {
        return isUnsupportedCountry();
    }

    /** No ads are served to users in the EU. */
    public static boolean isDisallowInAdStream() {
        return isUserInEU();
    }

    public static boolean isDisallowBannerAd() {
        return isUserInEU();
    }

    /** Outside Hong Kong and Macau an offline episode doesn't lead on to the next one online. */
    public static boolean isDisallowNextEp() {
        return isOverseas();
    }

    /** Registration is open in Hong Kong and Macau only. */
    public static boolean isDisallowRegionalRegister() {
        return isOverseas();
    }

    public static boolean showRegionDialogForVideo(Activity activity) {
        return showRegionDialogForVideo(activity, false);
    }

    /** Tells the user the video can't be played here; downloaded videos play anywhere. */
    public static boolean showRegionDialogForVideo(Activity activity, boolean isOfflineVideo) {
        if (isOfflineVideo || !isUnsupportedCountry()) return false;
        Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_Geo_Video_Not_Available), null);
        return true;
    }

    /** Overseas, the checkout of Hong Kong content fails: says so. */
    public static boolean showOverseasCheckoutFailDialog(Activity activity) {
        if (!isOverseas()) return false;
        Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_Geo_Overseas_Checkout_Fail), null);
        return true;
    }

    /** Purchases are made in Hong Kong and Macau only. */
    public static boolean showRegionDialogForPurchase(Activity activity) {
        if (!isOverseas()) return false;
        Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_Geo_Purchase_Not_Available), null);
        return true;
    }

    /** Opens the "not available in your region" screen. */
    public static void displayOfflineLanding(Activity activity) {
        Intent intent = new Intent(activity, OfflineLandingActivity.class);
        intent.putExtra(OfflineLandingActivity.ARG_MODE, OfflineLandingActivity.MODE_GEO);
        activity.startActivity(intent);
    }
}
