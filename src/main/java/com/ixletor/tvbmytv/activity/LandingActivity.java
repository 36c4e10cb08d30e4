package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.manager.AppOpenAdHelper;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtension;
import com.ixletor.tvbmytv.manager.ZenvotoHelper;
import com.ixletor.tvbmytv.model.TutorialImage;
import com.ixletor.tvbmytv.redsobase.activity.BaseFragmentActivity;
import com.ixletor.tvbmytv.util.BottomMenuHelper;
import com.ixletor.tvbmytv.util.TutorialImagePagerHelper;
import com.ixletor.tvbmytv.widget.PagerCircleIndicator;
import com.cydara.mytvsuper.R;
import com.cydara.mytvsuper.databinding.ActivityLandingBinding;
import com.cydara.mytvsuper.databinding.ActivityLandingTabletBinding;
import com.cydara.mytvsuper.databinding.ActivityLandingTabletLandBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import helper.user.UserAccountHelper;
import kotlin.Unit;

/**
 * The launcher. It shows the splash (and the tutorial pager when one is due), takes the deep link
 * or push extras it is handed, then opens HomeActivity, or OfflineLandingActivity when there is no
 * network or the region is not served.
 */
public class LandingActivity extends BaseFragmentActivity {

    public static final int CODE_OFFLINE_LANDING = 3001;
    public static final String ARG_UNIVERSAL_LINK = "ARG_UNIVERSAL_LINK";
    public static final String ARG_ZENVOTO_MSG_ID = "ARG_ZENVOTO_MSG_ID";

    static final long SPLASH_DURATION_MS = 1000;

    FrameLayout fragmentContainerHome;
    View layoutSplash;
    ViewPager pager;
    PagerCircleIndicator pagerIndicator;

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean isLaunchedByLinkOrPush;
    boolean isHomeStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.updateIsTablet();
        bindLayout();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        handleIntent(getIntent());
        // The bottom tab bar that home builds from the stored menu (BottomMenuHelper) is fetched here, at start.
        BottomMenuHelper.Companion.fetchAndSave();
        // Remote Config's values (the upgrade invitation's count and interval, the ad settings...) are fetched at start too.
        FirebaseRemoteConfigHelper.fetchRemoteConfig(null);

        if (TutorialImagePagerHelper.Companion.isShowTutorialPager()) {
            showTutorialPager();
        } else {
            handler.postDelayed(this::checkNetworkAndRegion, SPLASH_DURATION_MS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        if (isHomeStarted) {
            checkNetworkAndRegion();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Phone, tablet portrait and tablet landscape each have their own landing layout. */
    private void bindLayout() {
        if (App.getIsTablet()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(ActivityLandingTabletLandBinding.inflate(getLayoutInflater()).getRoot());
            } else {
                setContentView(ActivityLandingTabletBinding.inflate(getLayoutInflater()).getRoot());
            }
        } else {
            setContentView(ActivityLandingBinding.inflate(getLayoutInflater()).getRoot());
        }
        fragmentContainerHome = findViewById(R.id.fragment_container_home);
        layoutSplash = findViewById(R.id.layout_splash);
        pager = findViewById(R.id.pager);
        pagerIndicator = findViewById(R.id.pager_indicator);
        layoutSplash.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
        pagerIndicator.setVisibility(View.GONE);
    }

    /**
     * A VIEW link goes to DeepLinkManager: http(s) app links through checkAppLinkParams, the custom
     * scheme through checkURLSchemeParam with the link's query parameters. A push (the extras of
     * TVBNotificationManager's intents) is handed on to HomeActivity unchanged.
     */
    void handleIntent(Intent intent) {
        if (intent == null)
            return;

        Uri data = intent.getData();
        if (data != null) {
            isLaunchedByLinkOrPush = true;
            String url = data.toString();
            String scheme = data.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                DeepLinkManager.checkAppLinkParams(url);
            } else {
                Map<String, String> params = new HashMap<>();
                if (data.isHierarchical()) {
                    for (String name : data.getQueryParameterNames()) {
                        params.put(name, data.getQueryParameter(name));
                    }
                }
                DeepLinkManager.checkURLSchemeParam(url, params);
            }
        }

        String universalLink = intent.getStringExtra(ARG_UNIVERSAL_LINK);
        if (!TextUtils.isEmpty(universalLink)) {
            isLaunchedByLinkOrPush = true;
            DeepLinkManager.checkAppLinkParams(universalLink);
        }

        String zenvotoMsgId = intent.getStringExtra(ARG_ZENVOTO_MSG_ID);
        if (!TextUtils.isEmpty(zenvotoMsgId)) {
            isLaunchedByLinkOrPush = true;
            ZenvotoHelper.setPendingOpenMsgId(zenvotoMsgId);
        }

        if (intent.hasExtra("isNotification") || intent.hasExtra("action"))
            isLaunchedByLinkOrPush = true;

        if (isLaunchedByLinkOrPush)
            AppOpenAdHelper.sLaunchedViaLinkOrPush = true;
    }

    private void showTutorialPager() {
        TutorialImage tutorialImage = TutorialImagePagerHelper.Companion.getTutorialImage();
        final List<String> images = tutorialImage.getLocalImages();
        layoutSplash.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        pagerIndicator.setVisibility(View.VISIBLE);
        pagerIndicator.setNotOnFocusView(R.layout.part_pager_circle_indicator_dot_2);
        pagerIndicator.setOnFocusView(R.layout.part_pager_circle_indicator_dot_1);
        pagerIndicator.setSize(images.size());
        pagerIndicator.setFocus(0);
        pager.setAdapter(new TutorialAdapter(images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page after the last image completes the tutorial.
                if (position >= images.size()) {
                    TutorialImagePagerHelper.Companion.completeTutorialPager();
                    pager.setVisibility(View.GONE);
                    pagerIndicator.setVisibility(View.GONE);
                    layoutSplash.setVisibility(View.VISIBLE);
                    checkNetworkAndRegion();
                } else {
                    pagerIndicator.setFocus(position);
                }
            }
        });
    }

    /** No network opens the offline screen; a blocked region opens it in MODE_GEO. */
    void checkNetworkAndRegion() {
        if (isFinishing() || isHomeStarted)
            return;

        if (TextUtils.isEmpty(NetworkManager.getNetworkType())) {
            Intent intent = new Intent(this, OfflineLandingActivity.class);
            intent.putExtra(OfflineLandingActivity.ARG_MODE, OfflineLandingActivity.MODE_OFFLINE);
            startActivityForResult(intent, CODE_OFFLINE_LANDING);
            return;
        }

        GeoHelper.checkGeoBlock(new GeoHelper.GeoBlockCallback() {
            @Override
            public void onGeoResult(int blockedCountryCode) {
                if (GeoHelper.isDisallowContentBrowsing()) {
                    Intent intent = new Intent(LandingActivity.this, OfflineLandingActivity.class);
                    intent.putExtra(OfflineLandingActivity.ARG_MODE, OfflineLandingActivity.MODE_GEO);
                    startActivityForResult(intent, CODE_OFFLINE_LANDING);
                } else {
                    goHome();
                }
            }

            @Override
            public void onGeoFailed() {
                goHome();
            }
        });
    }

    /**
     * A device without an account first becomes its guest (startUserFlow): the account switch of
     * CasaHelper.pairGuest then opens Home, which shows the guest intro while App.isShowingGuestIntro holds.
     * A stored account is refreshed first.
     */
    void goHome() {
        if (isFinishing() || isHomeStarted)
            return;
        isHomeStarted = true;

        UserAccountHelper.Companion.startUserFlow(this, CasaHelper.getCasaDeviceID(this), flow -> {
            App.isShowingGuestIntro = flow.getShowIntro();
            if (flow.getResetGuest()) {
                CasaHelper.resetGuestStatus(this, reset -> {
                    CasaHelper.pairGuest(this);
                    return null;
                });
            } else if (flow.getPairGuest()) {
                CasaHelper.pairGuest(this);
            } else {
                // the stored account's plans and profile are loaded again at each start (nothing keeps them), then Home opens
                UserSubscriptionManager.getUserProfile(new UserSubscriptionManager.UserProfileCallback() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(LandingActivity.this, HomeActivity.class));
                    }

                    @Override
                    public void onFail() {
                        onSuccess();
                    }
                }, new UserSubscriptionManagerExtension.ProfileApiOption(false, true, true));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * HomeActivity, whether goHome or a guest's account switch opens it from here, gets the push extras as they
     * came, and asks for the splash ad only on a plain start; the launcher then finishes.
     */
    @Override
    public void startActivity(Intent intent) {
        boolean home = intent.getComponent() != null && HomeActivity.class.getName().equals(intent.getComponent().getClassName());
        if (home) {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                intent.putExtras(extras);
            intent.putExtra("isSplashNeedForHome", !isLaunchedByLinkOrPush);
        }
        super.startActivity(intent);
        if (home)
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_OFFLINE_LANDING)
            return;

        // A double back on the offline screen quits; retry or OK checks again.
        if (data != null && data.getBooleanExtra("quit", false)) {
            finish();
        } else {
            checkNetworkAndRegion();
        }
    }

    static class TutorialAdapter extends PagerAdapter {
        final List<String> images;

        TutorialAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // One blank page after the images: reaching it completes the tutorial.
            return images.size() + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position < images.size())
                Glide.with(container.getContext()).load(images.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
