package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.fragment.TVBFragment;

/**
 * Holds one process-wide App Open ad in static fields. Loads, the timeout watchdog and the show
 * callbacks all change the same state, and the watchdog runs on the main looper.
 */
public class AppOpenAdHelper {

    private static final String TAG      = "AppOpenAdHelper";
    private static final String AD_TYPE  = "appopen";

    // A cached ad is considered stale after 4 hours
    private static final long   AD_FRESHNESS_MS = 4 * 60 * 60 * 1000L;

    private static AppOpenAd sAd;
    private static long      sAdLoadedAtMs;
    /**
     * Set on dismissal, not on show. While it is 0, now minus 0 is larger than any realistic cap,
     * so the first show in a process is never capped.
     */
    private static long      sLastShowAtMs;   // 0 = never shown this process
    // Timestamp (ms) of the most recent started load; timeout is
    // computed relative to this.
    private static long      sLoadStartedAtMs;

    /** True while an ad load is in flight. Flipped back to false
     * by either onAdLoaded or onAdFailedToLoad, or by the load-timeout
     * watchdog if the SDK stays silent past the configured timeout. */
    private static boolean   sIsLoading;

    private static boolean   sIsShowing;

    /** Load-timeout watchdog: scheduled from load(), cancelled on
     * onAdLoaded/onAdFailedToLoad. On timeout it clears sIsLoading and the
     * cached ad so a subsequent call can retry. If the SDK still delivers
     * the ad AFTER the timeout, the load callback drops it. */
    private static Runnable  sLoadTimeoutRunnable;
    private static final Handler sTimeoutHandler = new Handler(Looper.getMainLooper());

    public static boolean sShownThisSession;
    /** Launch-route marker for this process. While set, AOA is neither
     * loaded nor considered available. */
    public static boolean sLaunchedViaLinkOrPush = false;

    public static String getAdUnitId() {
        return AdId.AD_HOST + "/" + AD_TYPE;
    }

    // Ready-state
    /** True only when OPA is enabled, freq cap has elapsed, user is not ad-free,
     * no deep link or notification route is pending, the app was not launched
     * via link/push, the guest intro is not showing, and the current page
     * has a splash ad unit. */
    public static boolean isAvailable() {
        // Kill switch has highest priority
        if (!FirebaseRemoteConfigHelper.isOpenAppAdEnabled()) {
            Log.d(TAG, "isAvailable: false (enable_open_app_ad=false)");
            return false;
        }
        // Example: with a cap of 1,800,000 ms and the last dismissal at T, this returns false
        // until T + 1,800,000.
        long cap = FirebaseRemoteConfigHelper.getOpenAppAdFreqCapMs();
        if ((System.currentTimeMillis() - sLastShowAtMs) < cap) {
            Log.d(TAG, "isAvailable: false (freq cap " + cap + "ms)");
            return false;
        }
        if (UserSubscriptionManager.isFreeAdUser()) {
            Log.d(TAG, "isAvailable: false (ad-free user)");
            return false;
        }
        if (DeepLinkManager.hasDeepLink()) {
            Log.d(TAG, "isAvailable: false (deep link pending)");
            return false;
        }
        if (TVBNotificationManager.hasNotificationRoutePending()) {
            Log.d(TAG, "isAvailable: false (notification/deeplink route consumed)");
            return false;
        }
        if (sLaunchedViaLinkOrPush) {
            Log.d(TAG, "isAvailable: false (launch via link/push entry)");
            return false;
        }
        // Defer AOA while the guest intro dialog is on screen.
        if (App.isShowingGuestIntro) {
            Log.d(TAG, "isAvailable: false (GuestIntroDialog showIntro=true)");
            return false;
        }
        // Suppress AOA when the current page has no splash ad unit
        if (App.curAct != null) {
            // Only a non-null fragment whose "splash" unit is empty blocks the ad. With no current
            // activity or no fragment, the check passes.
            TVBFragment fragment = App.curAct.getFragment();
            if (fragment != null && TextUtils.isEmpty(fragment.getAdUnit("splash"))) {
                Log.d(TAG, "isAvailable: false (current page ad-unit empty)");
                return false;
            }
        }
        return true;
    }

    /** Foreground-return readiness: besides isAvailable(), a FragmentActivity
     * must have a visible home-page fragment in its fragment tree. */
    public static boolean isAvailableForForegroundReturn(Activity activity) {
        if (!isAvailable()) return false;
        // Activities that are not a FragmentActivity skip the home-page check and rely on
        // isAvailable() alone.
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!hasResumedHomePageFragment(fm)) {
                Log.d(TAG, "isAvailableForForegroundReturn: false (no MPM page in "
                        + activity.getClass().getSimpleName() + " fragment tree)");
                return false;
            }
        }
        return true;
    }

    /**
     * Searches the fragment tree depth-first. A fragment counts only if it is added, has a view
     * and is not hidden. Children of skipped fragments are not searched.
     */
    private static boolean hasResumedHomePageFragment(FragmentManager fm) {
        if (fm == null) return false;
        for (Fragment fragment : fm.getFragments()) {
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null || fragment.isHidden()) {
                continue;
            }
            if (fragment instanceof TVBFragment && ((TVBFragment) fragment).isHomePage()) {
                return true;
            }
            // Search nested fragments too.
            if (hasResumedHomePageFragment(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isReady() {
        // An ad loaded at T stays ready until T + 14,400,000 ms (4 h). After that it is ignored
        // but not cleared here, so load() may replace it.
        return sAd != null
                && (System.currentTimeMillis() - sAdLoadedAtMs) < AD_FRESHNESS_MS;
    }

    /** True while AOA is rendering on screen. */
    public static boolean isShowing() {
        return sIsShowing;
    }

    /** Returns whichever is later: when the current load was started, or when
     * the last ad was dismissed. 0 means "no ad history". */
    public static long getCooldownStartAtMs() {
        // Example: a load started at 1,000 and a last dismissal at 5,000 give 5,000.
        return Math.max(sLoadStartedAtMs, sLastShowAtMs);
    }

    // load
    public static void load() {
        // Kill switch
        if (!FirebaseRemoteConfigHelper.isOpenAppAdEnabled()) {
            Log.d(TAG, "load(): suppressed (enable_open_app_ad=false)");
            return;
        }
        // Never load when the app was launched via a link or push.
        if (sLaunchedViaLinkOrPush) {
            Log.d(TAG, "load(): suppressed (launch via link/push entry)");
            return;
        }
        // Also refuse to load when the current activity's intent carries a
        // data URI or a notification marker.
        if (App.curAct != null) {
            android.content.Intent launchIntent = App.curAct.getIntent();
            if (launchIntent != null) {
                if (launchIntent.getData() != null) {
                    Log.d(TAG, "load(): suppressed (launch intent data URI: "
                            + launchIntent.getData() + ")");
                    return;
                }
                if (launchIntent.getBooleanExtra("isNotification", false)) {
                    Log.d(TAG, "load(): suppressed (launch intent isNotification=true)");
                    return;
                }
            }
        }
        if (DeepLinkManager.hasDeepLink()) {
            Log.d(TAG, "load(): suppressed (deep link pending)");
            return;
        }
        if (TVBNotificationManager.hasNotificationRoutePending()) {
            Log.d(TAG, "load(): suppressed (notification/deeplink route consumed)");
            return;
        }
        // Don't load while the guest intro dialog is up.
        if (App.isShowingGuestIntro) {
            Log.d(TAG, "load(): suppressed (GuestIntroDialog showIntro=true)");
            return;
        }
        // Already loading or already holding a fresh ad
        if (sIsLoading || isReady()) return;

        Context app = (App.me != null) ? App.me.getApplicationContext() : null;
        if (app == null) {
            Log.w(TAG, "load(): no application context yet, skipping");
            return;
        }

        // Both are set before the request so repeat calls hit the guard above, and the watchdog
        // and the late-load check have a reference time.
        sIsLoading = true;
        sLoadStartedAtMs = System.currentTimeMillis();
        final long loadStartedAtMs = sLoadStartedAtMs;
        String adUnitId = getAdUnitId();
        Log.d(TAG, "Loading App Open ad: " + adUnitId);

        final long timeoutMs = FirebaseRemoteConfigHelper.getOpenAppAdTimeoutMs();

        // Only one watchdog may be pending. A leftover one from an earlier load would otherwise
        // clear state during this load.
        cancelLoadTimeout();
        // Clears state only if the load is still in flight. Zeroing sLoadStartedAtMs is what marks
        // the load as timed out for onAdLoaded.
        sLoadTimeoutRunnable = () -> {
            if (sIsLoading) {
                Log.w(TAG, "App Open ad load timed out after " + timeoutMs + "ms");
                sAd = null;
                sIsLoading = false;
                sLoadStartedAtMs = 0L;
                sPendingShowAfterLoad = false;
            }
            sLoadTimeoutRunnable = null;
        };
        sTimeoutHandler.postDelayed(sLoadTimeoutRunnable, timeoutMs);

        Bundle adBundle = new Bundle();
        adBundle = AdManager.addDefaultBundle(adBundle, AD_TYPE);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, adBundle);

        // Log custom params for debugging
        StringBuilder custParams = new StringBuilder("cust_params={");
        // A failure while copying extras only stops the targeting copy. The request is still sent
        // with whatever pairs were already added.
        try {
            for (String key : adBundle.keySet()) {
                Object value = adBundle.get(key);
                if (value == null) continue;
                String stringValue = value.toString();
                requestBuilder.addCustomTargeting(key, stringValue);
                custParams.append(key).append("=").append(stringValue).append(", ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, custParams.append("}").toString());

        AppOpenAd.load(app, adUnitId, requestBuilder.build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // After a timeout sLoadStartedAtMs is 0, so now minus 0 is always at least
                        // timeoutMs and the late ad is discarded. During a normal load sIsLoading
                        // is still true, so the drop branch is skipped.
                        if (loadStartedAtMs != sLoadStartedAtMs) {
                            Log.w(TAG, "App Open ad loaded for a superseded load — dropping");
                            return;
                        }
                        cancelLoadTimeout();
                        // Drop the ad if the watchdog already timed out this load.
                        if (!sIsLoading
                                && (System.currentTimeMillis() - sLoadStartedAtMs) >= timeoutMs) {
                            Log.w(TAG, "App Open ad loaded AFTER timeout — dropping");
                            return;
                        }
                        sAd = ad;
                        sAdLoadedAtMs = System.currentTimeMillis();
                        sIsLoading = false;
                        Log.d(TAG, "App Open ad loaded");
                        // If showIfReady() was called while loading, auto-show
                        // now, provided the current activity is not finishing.
                        if (sPendingShowAfterLoad) {
                            sPendingShowAfterLoad = false;
                            if (App.curAct != null && !App.curAct.isFinishing()) {
                                Log.d(TAG, "Auto-showing AOA after deferred load");
                                // The auto-show passes no callback, so the original caller only
                                // ever gets the onNoAd it already received.
                                showIfReady(App.curAct, null);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (loadStartedAtMs != sLoadStartedAtMs) return;
                        cancelLoadTimeout();
                        sAd = null;
                        sIsLoading = false;
                        sLoadStartedAtMs = 0L;
                        // Cleared so a later successful load does not auto-show for a request that
                        // already got onNoAd.
                        sPendingShowAfterLoad = false;
                        Log.e(TAG, "App Open ad load failed: " + error);
                    }
                });
    }

    private static void cancelLoadTimeout() {
        if (sLoadTimeoutRunnable != null) {
            sTimeoutHandler.removeCallbacks(sLoadTimeoutRunnable);
            sLoadTimeoutRunnable = null;
        }
    }

    // show
    /** Set when a show is requested but the ad is not yet loaded. The load-
     * success callback consumes this flag and auto-shows. */
    private static boolean sPendingShowAfterLoad;

    /** Try to show the cached App Open ad. Calls callback.onClosed() after dismissal,
     * or callback.onNoAd() if no ad is shown (including when the ad fails to show). */
    public static void showIfReady(Activity activity, AppOpenAdCallback callback) {
        sShownThisSession = true; // Mark as consumed this session regardless of visibility
        if (activity == null) {
            if (callback != null) callback.onNoAd();
            return;
        }
        // A second call while an ad is on screen returns without invoking the callback.
        if (sIsShowing) return;

        long cap = FirebaseRemoteConfigHelper.getOpenAppAdFreqCapMs();
        if ((System.currentTimeMillis() - sLastShowAtMs) < cap) {
            Log.d(TAG, "showIfReady(): suppressed by freq cap " + cap + "ms");
            if (callback != null) callback.onNoAd();
            return;
        }

        // The caller gets onNoAd at once. If the load then succeeds, the ad is shown later over
        // App.curAct.
        if (!isReady()) {
            Log.d(TAG, "showIfReady(): no fresh ad cached, requesting a new one");
            sPendingShowAfterLoad = true;
            load();
            if (!sIsLoading) sPendingShowAfterLoad = false;
            if (callback != null) callback.onNoAd();
            return;
        }

        // Read into a local so a later clearing of sAd does not affect this show.
        AppOpenAd ad = sAd;
        if (ad == null) {
            if (callback != null) callback.onNoAd();
            return;
        }

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // sIsShowing turns true only when the SDK reports the ad on screen, not when
                // show() is called.
                sIsShowing = true;
                SplashHelper.isSplashAdShown = true;
                App.forceNotFromBG = true;
                Log.d(TAG, "App Open ad shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal consumes the ad and starts the freq cap. The next isReady() is false
                // until another load completes.
                sAd = null;
                sIsShowing = false;
                sLastShowAtMs = System.currentTimeMillis();
                if (callback != null) callback.onClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                sAd = null;
                sIsShowing = false;
                // A failed show leaves sLastShowAtMs alone, so the cap is not consumed. Zeroing
                // the start time makes getCooldownStartAtMs() fall back to the last dismissal.
                sLoadStartedAtMs = 0L;
                Log.e(TAG, "App Open ad failed to show: " + error);
                if (callback != null) callback.onNoAd();
            }
        });

        ad.show(activity);
    }

    // Callback
    public interface AppOpenAdCallback {
        /** Called when the App Open ad was dismissed normally. */
        void onClosed();
        /** Called when no ad was shown. */
        void onNoAd();
    }
}
