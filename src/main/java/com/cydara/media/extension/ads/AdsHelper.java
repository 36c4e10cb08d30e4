/*
 * Builds and wires Google Ad Manager banner views for subclasses that supply a network id and ad
 * site. Ad unit paths are joined from parts, key/value pairs are packed into an AdMobExtras
 * bundle, and each view is given sizes, a unit and a request and then starts loading.
 * prepareAdView keeps the view hidden until its listener's onAdLoaded rescales it to the screen
 * width through reAdSize and shows it; on a load failure the listener logs the code and keeps it
 * gone. show replaces a container's current ad view with a new one, destroying the old view first.
 */
package com.cydara.media.extension.ads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.cydara.media.util.Util;

import java.io.File;
import java.util.Map;

public abstract class AdsHelper {

    public final static String TAG = AdsHelper.class.getSimpleName();

    public enum DeviceType {
        PHONE("phone"),
        TABLET("tablet");

        private String value = null;

        DeviceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum AdType {
        AFTER_VOTE("aftervote"),
        BANNER("banner"),
        HEAD_SHOT("headshot"),
        MID_FRONT("midfront"),
        OVERLAY("overlay"),
        SPLASH("splash");

        private String value = null;

        AdType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    protected int networkId = 0;
    protected String adSite = null;

    protected abstract int getNetworkId();

    protected abstract String getAdSite();

    public DeviceType getDeviceType(Context context) {
        return Util.isTabletDevice(context) ? DeviceType.TABLET : DeviceType.PHONE;
    }

    protected AdSize[] prepareAdSizes(AdSize... adSizes) {
        return adSizes;
    }

    /**
     * Keeps the ad's aspect ratio at full screen width in dp: width is floor(widthPixels /
     * density) and height is width * adHeight / adWidth in int arithmetic. For example, 1080 px at
     * density 3.0 gives width 360, and a 320x50 ad gives 18000 / 320 = 56, so the result is
     * 360x56. An ad width of 0 makes the division throw ArithmeticException.
     */
    public static AdSize reAdSize(Activity activity, AdSize adSize) {
        Display display = activity.getWindowManager().getDefaultDisplay();//得到getWindowManager()
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float density = activity.getResources().getDisplayMetrics().density;
        int width = (int) Math.floor(dm.widthPixels / density);
        int height = (int) Math.ceil(width * adSize.getHeight() / adSize.getWidth());
        return new AdSize(width, height);
    }

    /**
     * Prefixes every non-null part with File.separator, so ("123", "site", "banner") gives
     * "/123/site/banner" on Android. Null parts are skipped, and a null or empty array gives an
     * empty string.
     */
    protected String getAdUnitId(Object... adUnits) {
        StringBuffer adUnitBuffer = new StringBuffer();
        if (null != adUnits)
            for (Object adUnit : adUnits) {
                if (null != adUnit)
                    adUnitBuffer.append(File.separator + adUnit);
            }
        return adUnitBuffer.toString();
    }

    protected AdManagerAdRequest getPublisherAdRequest(AdMobExtras adMobExtras) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        return builder.build();
    }

    /**
     * Every value is turned into text with String.valueOf, so a null value is stored as "null".
     * The method is synchronized on the helper instance.
     */
    protected synchronized AdMobExtras getAdMobExtras(ContentValues cv) {
        Bundle extras = new Bundle();
        if (null != cv)
            for (Map.Entry<String, Object> entry : cv.valueSet()) {
                extras.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        return new AdMobExtras(extras);
    }

    /**
     * Joins the varargs into a unit path with getAdUnitId, then delegates to the String overload.
     */
    protected AdManagerAdView getPublisherAdView(Activity activity, AdSize[] adSizes, AdManagerAdRequest adRequest, Object... adUnits) {
        return getPublisherAdView(activity, adSizes, adRequest, getAdUnitId(adUnits));
    }

    protected AdManagerAdView getPublisherAdView(Activity activity, AdSize[] adSizes, AdManagerAdRequest adRequest, String adUnit) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdSizes(adSizes);
        adView.setAdUnitId(adUnit);
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * The listener is attached before loadAd so that the load's callbacks reach it.
     */
    protected AdManagerAdView getPublisherAdView(Activity activity, AdListener adListener, AdSize[] adSizes, AdManagerAdRequest adRequest, String adUnit) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdListener(adListener);
        adView.setAdSizes(adSizes);
        adView.setAdUnitId(adUnit);
        adView.loadAd(adRequest);
        return adView;
    }


    protected AdListener getFitPhoneSizeAdListener(final Activity activity, final AdManagerAdView adView) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // Both an unavailable ad size and a zero ad width throw here. The catch then
                    // prints the error, and the view stays hidden.
                    adView.setAdSizes(reAdSize(activity, adView.getAdSize()));
                    adView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Only these four codes are logged; any other code falls through silently. In
                // every case the view is still hidden below.
                switch (errorCode.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.e(TAG, "onAdFailedToLoad(): AdRequest.ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.e(TAG, "onAdFailedToLoad(): AdRequest.ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.e(TAG, "onAdFailedToLoad(): AdRequest.ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.e(TAG, "onAdFailedToLoad(): AdRequest.ERROR_CODE_NO_FILL");
                        break;
                }
                adView.setVisibility(View.GONE);
            }
        };
        return adListener;
    }

    public AdManagerAdView prepareAdView(Activity activity, AdManagerAdView adView, AdSize[] adSizes, AdManagerAdRequest adRequest, String adUnit) {

        // Full width with wrapped height lets the rescaled size from reAdSize set the view's
        // height.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The fit-to-screen listener is attached before loadAd so onAdLoaded can resize the view
        // and reveal it.
        adView.setAdListener(getFitPhoneSizeAdListener(activity, adView));
        adView.setAdSizes(adSizes);
        adView.setAdUnitId(adUnit);
        adView.loadAd(adRequest);
        // The view is hidden straight after the load starts; only the listener's onAdLoaded makes
        // it visible.
        adView.setVisibility(View.GONE);

        return adView;
    }

    protected void show(ViewGroup viewGroup, AdManagerAdView adView) {
        if (null != viewGroup) {
            // Tears down any previous ad in the container before adding the new one, so the
            // container holds only one ad view.
            clearAd(viewGroup);
            viewGroup.addView(adView);
        }
    }

    protected void clearAd(ViewGroup viewGroup) {
        try {
            // Assumes the first child is an ad view. If it is another view type, the cast throws,
            // the exception is printed and no views are removed. An empty container gives null,
            // which goes straight to removeAllViews.
            AdManagerAdView mAdView = (AdManagerAdView) viewGroup.getChildAt(0);
            if (null != mAdView) {
                mAdView.destroyDrawingCache();
                mAdView.destroy();
            }
            viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
