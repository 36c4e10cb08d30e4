/*
 * Decides whether to request a full-screen Ad Manager interstitial as a splash ad, loads it, and
 * then shows it at once or queues it to show later. A request first passes a chain of suppression
 * checks, and each failing check answers the caller with onNoSplash: app-open ad already shown,
 * link or push launch, guest intro, app-open cooldown, player in front, remote switch, call rule
 * or frequency cap, and geo block. An optional timer races the load, and both sides share a
 * timedOut flag. Shared static fields hold the loading and showing flags, the timestamps for the
 * frequency cap, the queue of held ads and the tracking IDs taken from ad app events.
 * startActionWithSplash waits for an in-flight load, then shows any queued ad before running the
 * caller's action.
 */
package com.ixletor.tvbmytv.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.model.FBAppEventInfo;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashHelper {
    static final String TAG = "SplashHelper";
    public interface SplashCallback {
        void onSplashClosed();
        void onNoSplash();
    }
    public interface SplashActionCallback {
        void onSplashActionFinished();
    }
    /**
     * Most recently loaded splash ad. It is set in onAdLoaded and set to null when a loaded ad is
     * thrown away inside the app-open cooldown.
     */
    public static AdManagerInterstitialAd mAdManagerInterstitialAd;
    /**
     * Ads loaded with config.isPending are held here instead of being shown. The head is shown
     * first, by the dismissal handlers and by displayPendingSplashAd. The queue is cleared on
     * resume requests and when startActionWithSplash runs inside the cooldown.
     */
    private static final ArrayList<AdManagerInterstitialAd> mPendingPublisherInterstitialAds = new ArrayList<>();
    /**
     * isLoadingSplash is true from issuing a load until its result arrives, and
     * startActionWithSplash polls it. isSplashShowing blocks new requests through the
     * four-argument overload.
     */
    public static boolean isSplashAdShown = false;
    public static boolean isLoadingSplash = false;
    public static boolean isSplashShowing = false;
    /**
     * Millisecond timestamps from Calendar that feed isCallSplashTooFrequency: one for the last
     * close or deep-link jump, one for the last request.
     */
    public static long lastSplashClosedTimeStamp = 0;
    public static long lastSplashRequestTimeStamp = 0;

    /**
     * Filled by the ad's app-event listener from its JSON payload and read by the click and
     * impression tracking. Values persist until the next event replaces them, so tracking may use
     * IDs from an earlier ad.
     */
    public static String lineItemId = null;
    public static String advertiserId = null;
    public static String orderId = null;
    public static String creativeId = null;
    public static String facebookRetargeting = null;
    public static String gdnRetargeting = null;

    /**
     * Parses the remote value as a JSON boolean, so "false" disables splash. An empty value, or
     * one that doesn't parse or unbox to a boolean, lands on the default true.
     */
    public  static boolean isRemoteEnableSplash() {
    String value = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_ENABLE_SPLASH);
        if(!TextUtils.isEmpty(value)) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(value, new TypeToken<Boolean>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    return true;
}

    /**
     * Drops queued ads without showing them.
     */
    private static void releasePendingSplashAd() {
        if(mPendingPublisherInterstitialAds != null) {
            mPendingPublisherInterstitialAds.clear();
        }
    }

    /**
     * The resume path empties the queue first, so an ad held from before the app went to the
     * background can't be shown now, and it always arms the timeout.
     */
    public static void requestSplashAdOnResume(String adUnitId, Bundle customData) {
        releasePendingSplashAd();
        requestSplashAd(adUnitId, customData, true);
    }

    /**
     * The convenience overloads default to no timeout and no callback.
     */
    public static void requestSplashAd(String adUnitId, Bundle customData) {
        requestSplashAd(adUnitId, customData, false);
    }

    public static void requestSplashAd(String adUnitId, Bundle customData, boolean needTimeout) {
        requestSplashAd(adUnitId, customData, needTimeout, null);
    }

    /**
     * Skips when a splash is already on screen, and passes false for both trailing SplashConfig
     * flags. Any exception is printed and swallowed, so the callback may then never hear back.
     */
    public static void requestSplashAd(String adUnitId, Bundle customData, boolean needTimeout, @Nullable SplashHelper.SplashCallback callback) {
        try {
            if (SplashHelper.isSplashShowing) {
                Log.w(TAG, "SplashHelper requestSplashAd isSplashShowing skipped");
                if (callback != null) callback.onNoSplash();
            } else {
                requestSplashAd(new SplashConfig(adUnitId, customData, needTimeout, false, false), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * None of the early returns below change isLoadingSplash or the timestamps, so a suppressed
     * request doesn't count toward the frequency cap.
     */
    public static void requestSplashAd(SplashConfig config, @Nullable SplashCallback callback) {

        if (AppOpenAdHelper.sShownThisSession) {
            Log.w(TAG, "SplashHelper requestSplashAd suppressed: AppOpenAd handles this session");
            if (callback != null) callback.onNoSplash();
            return;
        }
        if (AppOpenAdHelper.sLaunchedViaLinkOrPush) {
            Log.w(TAG, "SplashHelper requestSplashAd suppressed: launch via link/push entry (MT-10167)");
            if (callback != null) callback.onNoSplash();
            return;
        }
        // GuestIntroDialog suppression for splash ad
        if (App.isShowingGuestIntro) {
            Log.w(TAG, "SplashHelper requestSplashAd suppressed: GuestIntroDialog showIntro=true (MT-10169)");
            if (callback != null) callback.onNoSplash();
            return;
        }
        // App Open ad / splash cool-down check
        if (isWithinAppOpenAdCooldown()) {
            Log.w(TAG, "SplashHelper requestSplashAd suppressed: within app_open_to_splash_cooldown of an App Open ad request");
            if (callback != null) callback.onNoSplash();
            return;
        }


        // Returns with onNoSplash while the player is in front.
        if (App.curAct instanceof TVBPlayerActivity && !App.curAct.isFinishing()) {
            if (callback != null) callback.onNoSplash();
            return;
        }

        if (isRemoteEnableSplash() == false) {
            if (callback != null) callback.onNoSplash();
            return;
        } else if (RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Splash(), false)
                && isCallSplashTooFrequency() == false) {
            // In blocked regions nothing is requested, yet isSplashAdShown and forceNotFromBG are
            // set as if a splash had run, so later logic treats the splash step as done.
            if (GeoHelper.isDisallowBannerAd()) {
                isSplashAdShown = true;
                App.forceNotFromBG = true;


                if (callback != null)
                    callback.onNoSplash();

                return;
            }

            // A one-element array lets the anonymous callbacks write the flag. Only the timer
            // wrapper's onNoSplash sets it, and with a null callback no wrapper is passed, so the
            // flag stays false.
            final boolean[] timedOut = {false};
            if (config.needTimeout) {
                createSplashTimeoutHandler(callback == null ? null : new SplashCallback() {
                    @Override
                    public void onSplashClosed() {
                        callback.onSplashClosed();
                    }

                    @Override
                    public void onNoSplash() {
                        timedOut[0] = true;
                        callback.onNoSplash();
                    }
                });
            }
            // The bundle returned with the defaults added replaces config.bundle and is sent both
            // as network extras and as custom targeting.
            config.bundle = AdManager.addDefaultBundle(config.bundle, "splash");
            AdManagerAdRequest.Builder adBuilder = new AdManagerAdRequest.Builder();
            adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, config.bundle);


            //splash bundle as request targeting as well
            try {
                // Each value is sent through toString(). A null value throws, and the catch then
                // skips the remaining keys while keeping those already added.
                for (String key : config.bundle.keySet()) {
                    adBuilder.addCustomTargeting(key, config.bundle.get(key).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdManagerAdRequest adRequest = adBuilder.build();
            AdManagerInterstitialAd.load(App.me, config.adId, adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        Log.d(TAG, "SplashHelper onAdLoaded ad." + interstitialAd);
                        // The timer is cancelled before timedOut is read, so it can't fire after a
                        // load that was on time.
                        if(config.needTimeout) {
                            resetTimeoutHandler();
                        }
                        // The caller already got onNoSplash from the timer, so a late ad is
                        // dropped without being stored or shown.
                        if (timedOut[0]) {
                            isLoadingSplash = false;
                            return;
                        }
                        SplashHelper.mAdManagerInterstitialAd = interstitialAd;

                        // The event payload is parsed twice, once for the tracking IDs and once as
                        // a banner deep link. A valid link stamps the close time, which starts the
                        // cap window, resets the side menu and brings HomeActivity to the top with
                        // CLEAR_TOP. Parse errors are ignored.
                        SplashHelper.mAdManagerInterstitialAd.setAppEventListener((name, info) -> {
                            Log.d("test", "[FBAppEvent]: " + name + " and " + info);
                            try {
                                Gson gson = new Gson();
                                FBAppEventInfo fbAppEventInfo = gson.fromJson(info, new TypeToken<FBAppEventInfo>(){}.getType());
                                SplashHelper.lineItemId = fbAppEventInfo.getLineItemId();
                                SplashHelper.advertiserId = fbAppEventInfo.getAdvertiserId();
                                SplashHelper.orderId = fbAppEventInfo.getOrderId();
                                SplashHelper.creativeId = fbAppEventInfo.getCreativeId();
                                SplashHelper.facebookRetargeting = fbAppEventInfo.getFacebookRetargeting();
                                SplashHelper.gdnRetargeting = fbAppEventInfo.getGdnRetargeting();
                                DeepLinkManager.BannerDeepLink bannerDeepLink = gson.fromJson(info, new TypeToken<DeepLinkManager.BannerDeepLink>(){}.getType());
                                if (DeepLinkManager.checkBannerParams(bannerDeepLink) != null){
                                    lastSplashClosedTimeStamp = Calendar.getInstance().getTimeInMillis();
                                    SideMenuManagerNew.INSTANCE.resetMenu();
                                    Intent intent = new Intent(App.curAct, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    App.curAct.startActivity(intent);
                                }
                            } catch (Exception e) {

                            }
                        });

                        mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Log.d("test", "[FBAppEvent]: splash onAdClicked");
                                // The IDs are null here if no app event arrived before the click.
                                TrackingManager.startTrackFBAppEvent("AdClick", "Banner", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Log.d("test", "[FBAppEvent]: splash onAdImpression");
                                TrackingManager.startTrackFBAppEvent("AdImpression", "Banner", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("Ads", "The ad was dismissed.");

                                // The close time starts the frequency-cap window. Queued ads are
                                // shown one by one before the caller hears onSplashClosed, and
                                // isSplashShowing stays true through that chain.
                                lastSplashClosedTimeStamp = Calendar.getInstance().getTimeInMillis();
                                if (mPendingPublisherInterstitialAds.size() > 0) {
                                    AdManagerInterstitialAd ad = mPendingPublisherInterstitialAds.get(0);
                                    ad.show(App.curAct);
                                    mPendingPublisherInterstitialAds.remove(0);
                                } else {
                                    // Called when fullscreen content is dismissed.
                                    isSplashShowing = false;
                                    if (callback != null) {
                                        callback.onSplashClosed();
                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("Ads", "The ad failed to show.");
                                isSplashShowing = false;
                                if (callback != null) callback.onNoSplash();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("Ads", "The ad was shown.");
                            }
                        });

                        // Cleared before the activity checks, so startActionWithSplash stops
                        // polling even when this ad ends up unshown.
                        isLoadingSplash = false;

                        Log.e("onSplashAdLoaded", "onSplashAdLoaded");
                        App.getIsTablet();

                        // When the activity is gone, the handler returns without calling back,
                        // unless avoidActivityFinish is set. The ad stays in
                        // mAdManagerInterstitialAd, neither shown nor queued.
                        if ((App.curAct.isDestroyed() || App.curAct.isFinishing()) && !config.avoidActivityFinish)
                            return;

                        // Checked again because the player may have opened while the load ran.
                        if (App.curAct instanceof TVBPlayerActivity && !App.curAct.isFinishing()) {
                            if (callback != null) callback.onNoSplash();
                            return;
                        }
                        if (GeoHelper.isDisallowBannerAd()) {

                            if (callback != null)
                                callback.onNoSplash();

                            return;
                        } else if (App.forceNotFromBG) {
                            super.onAdLoaded(interstitialAd);
                            if (callback != null) callback.onNoSplash();
                            return;
                        } else if (TVBFragmentActivity.isMyTVSuperAppPaused && !config.avoidActivityFinish) {
                            return;
                        }
                        isSplashAdShown = true;
                        // Checked again because an app-open request may have started the cooldown
                        // during the load; the ad is then dropped.
                        if (isWithinAppOpenAdCooldown()) {
                            Log.w(TAG, "SplashHelper loaded splash discarded: within app_open_to_splash_cooldown");
                            mAdManagerInterstitialAd = null;
                            if (callback != null) callback.onNoSplash();
                        } else if (config.isPending) {
                            mPendingPublisherInterstitialAds.add(mAdManagerInterstitialAd);

                            Log.e("Ads", "mPendingPublisherInterstitialAds onLoaded size " + mPendingPublisherInterstitialAds.size());
                        } else {
                            SplashHelper.isSplashShowing = true;
                            mAdManagerInterstitialAd.show(App.curAct);

                        }
                        // Reached after the discard, queue and show branches alike, so later loads
                        // take the forceNotFromBG branch.
                        App.forceNotFromBG = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "SplashHelper onAdFailedToLoad:" + loadAdError);
                        if(config.needTimeout) {
                            resetTimeoutHandler();
                        }
                        isLoadingSplash = false;
                        // Handle the error.
                        App.getIsTablet();

                        // Skipped when the timer has already answered the caller, so onNoSplash is
                        // not sent a second time.
                        if (callback != null && !timedOut[0])
                            callback.onNoSplash();
                    }
                });

            // The request time is stamped right after the async load is issued, so a burst of
            // calls is capped even before any result arrives.
            lastSplashRequestTimeStamp = Calendar.getInstance().getTimeInMillis();
            isLoadingSplash = true;
            requestNewInterstitial(config.adId, config.bundle);
            Log.d(TAG, "SplashHelper requestNewInterstitial: " + config.adId);
        } else {
            Log.w(TAG, "SplashHelper CallSplashTooFrequency skipped ads");

            if (callback != null)
                callback.onNoSplash();
        }
    } // end requestSplashAd(SplashConfig config, @Nullable SplashCallback callback)

    private static void requestNewInterstitial(String splashAdId, Bundle customData) {
        App.getIsTablet();
    }

    /**
     * Whether the time since the App Open ad cool-down start is still below the remote
     * app-open-to-splash cool-down.
     */
    private static boolean isWithinAppOpenAdCooldown() {
        // A start time or cooldown of zero or less turns the check off. Example: start 10,000 ms,
        // cooldown 5,000, now 14,000 gives 4,000 < 5,000, so true; at 15,000 it is false.
        long cooldownStartAtMs = AppOpenAdHelper.getCooldownStartAtMs();
        if (cooldownStartAtMs <= 0) {
            return false;
        }
        long coolDownMs = FirebaseRemoteConfigHelper.getAppOpenToSplashCooldownMs();
        if (coolDownMs <= 0) {
            return false;
        }
        return Calendar.getInstance().getTimeInMillis() - cooldownStartAtMs < coolDownMs;
    }

    private static boolean isCallSplashTooFrequency() {

        // Too frequent if either the last request or the last close lies within the cap. Example:
        // cap 60,000, last request at 100,000, now 130,000 gives 30,000 < 60,000, so skip. A cap
        // of zero or less passes every request unless the clock moved backwards.
        long _CURRENT_MILLIS = FirebaseRemoteConfigHelper.getSplashAdFreqCapMs();
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        long last_request_elsapsed = currentTimeStamp - lastSplashRequestTimeStamp;
        boolean _FREQ_EXCEED = (last_request_elsapsed < _CURRENT_MILLIS) || (currentTimeStamp - SplashHelper.lastSplashClosedTimeStamp < _CURRENT_MILLIS);
        return _FREQ_EXCEED;
    }

    /**
     * Builds "key=value&" pairs with a trailing "&", so {a:1} gives "a=1&". The defaults are added
     * to the bundle only after the string is built, so they are left out of it.
     */
    private static String getSplashAdParams(Bundle customData) {
        String adParams = "";
        for (String key : customData.keySet()) {
            adParams += key + "=" + customData.get(key) + "&";
        }

        adParams = "" + adParams;
        AdManager.addDefaultBundle(customData, "splash");

        return adParams;
    }

    public static void startActionWithSplash(SplashActionCallback callback){
        // A queued ad is thrown away if the app-open cooldown is now running.
        if (isWithinAppOpenAdCooldown() && !mPendingPublisherInterstitialAds.isEmpty()) {
            Log.w(TAG, "SplashHelper pending splash discarded: within app_open_to_splash_cooldown");
            mPendingPublisherInterstitialAds.clear();
        }
        // While a load is in flight, shows the loading view and retries every 200 ms on a new
        // Handler bound to the calling thread's looper.
        if(isLoadingSplash){
            if(!App.curAct.isShowingLoading() && !App.curAct.isFinishing())
                App.curAct.showLoading();
            new Handler().postDelayed(()->{
                startActionWithSplash(callback);
            },200);
        }else if(getLastPendingSplashAd()!=null){
            if(!App.curAct.isShowingLoading() && !App.curAct.isFinishing())
                App.curAct.showLoading();
            // After the queued ads close, waits 200 ms, hides the loading view, and runs the
            // action only when no notification route is pending.
            displayPendingSplashAd(new SplashCallback() {
                @Override
                public void onSplashClosed() {
                    new Handler().postDelayed(()->{
                        if (!App.curAct.isFinishing())
                            App.curAct.hideLoading();
                        if(TVBNotificationManager.hasNotificationRoutePending()){
                        }
                        else {
                            callback.onSplashActionFinished();
                        }
                    },200);
                }

                @Override
                public void onNoSplash() {
                    if (!App.curAct.isFinishing())
                        App.curAct.hideLoading();
                    callback.onSplashActionFinished();
                }
            });
        }
        else{
            if (!App.curAct.isFinishing())
                App.curAct.hideLoading();
            callback.onSplashActionFinished();
        }
    }

    /**
     * Returns the queue head, the oldest held ad, or null when the queue is empty.
     */
    private static AdManagerInterstitialAd getLastPendingSplashAd(){
        Log.e("Ads", "mPendingPublisherInterstitialAds size " + mPendingPublisherInterstitialAds.size());
        if (mPendingPublisherInterstitialAds.size() > 0) {
            return mPendingPublisherInterstitialAds.get(0);
        }else{
            return null;
        }
    }

    /**
     * Expects a non-empty queue. It removes the head and replaces its content callback, so the
     * tracking callback set at load time no longer runs for this ad. Further queued ads chain on
     * dismissal, and isSplashShowing is cleared only when a callback is given.
     */
    private static void displayPendingSplashAd(final SplashCallback callback){
        final AdManagerInterstitialAd ad = getLastPendingSplashAd();
        mPendingPublisherInterstitialAds.remove(ad);
        Log.e("Ads", "mPendingPublisherInterstitialAds displayPendingSplashAd size " + mPendingPublisherInterstitialAds.size());
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                lastSplashClosedTimeStamp = Calendar.getInstance().getTimeInMillis();
                if (mPendingPublisherInterstitialAds.size() > 0) {
                    AdManagerInterstitialAd nextAd = mPendingPublisherInterstitialAds.get(0);
                    nextAd.show(App.curAct);
                    mPendingPublisherInterstitialAds.remove(0);
                } else {
                    // Called when fullscreen content is dismissed.
                    if (callback != null) {
                        isSplashShowing = false;
                        callback.onSplashClosed();
                    }
                }
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                isSplashShowing = false;
                if (callback != null) callback.onNoSplash();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        });
        if(ad!=null) {

            isSplashShowing = true;
            ad.show(App.curAct);
            App.forceNotFromBG = true;
        }
    }

    /**
     * One shared timer: creating a new one cancels the old one, so only the latest request's
     * timeout can fire. The handler is bound to the looper of the thread that first initializes
     * this class.
     */
    public static Runnable timeoutRunnable = null;
    public static Handler timeoutHandler = new Handler();
    public static long timeoutTs = 1000;

    /**
     * The runnable reports onNoSplash to the given callback and then clears itself; with a null
     * callback it only clears itself.
     */
    public static void createSplashTimeoutHandler(SplashCallback callback) {
        resetTimeoutHandler();

        Log.d(TAG, "SplashHelper createSplashTimeoutHandler");

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "SplashHelper splash timeout");
                if (callback != null){
                    callback.onNoSplash();
                }
                resetTimeoutHandler();
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, getSplashTimeout());
    }

    /**
     * Reads the remote timeout in milliseconds. An empty or non-numeric value gives 3000.
     */
    public static long getSplashTimeout(){
        try{
            String value = FirebaseRemoteConfigHelper.getRemoteConfigString("app_splash_timeout");
            if(TextUtils.isEmpty(value)){
                value = "3000";
            }
            return Long.parseLong(value);
        }catch (Exception e){
            return 3000L;
        }
    }

    /**
     * Safe to call with no timer armed. Setting the runnable to null is what lets a later create
     * start fresh.
     */
    public static void resetTimeoutHandler() {
        Log.d(TAG, "SplashHelper resetTimeoutHandler");
        if(timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
    }
}
