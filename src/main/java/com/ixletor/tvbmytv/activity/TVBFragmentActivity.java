package com.ixletor.tvbmytv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.MPMFabHelper;
import com.ixletor.tvbmytv.manager.ParentalLockManagerNew;
import com.ixletor.tvbmytv.manager.RegistrationIntentService;
import com.ixletor.tvbmytv.manager.ScoopPlusHelper;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtension;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.redsobase.activity.BaseFragmentActivity;
import com.ixletor.tvbmytv.redsobase.activity.UtilActivity;
import com.ixletor.tvbmytv.service.VideoDownloadListenser;
import com.ixletor.tvbmytv.util.BottomMenuHelper;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;

import helper.DeepLink;
import helper.DeepLinkIdType;
import helper.DeepLinkType;
import helper.user.UserAccountHelper;
import kotlin.Unit;
import model.AccountType;
import model.UserAccount;

/**
 * Base of the app's screens. It makes itself App.curAct while in front, tells whether it came back
 * from the background, shows the loading spinner, hands pending deep links on, relays the download
 * broadcasts to onReceiveBoardcast, and holds the bottom menu of the screens that ask for one.
 */
public class TVBFragmentActivity extends BaseFragmentActivity {
    static final String TAG = "TVBFragmentActivity";

    /** True while the app's current screen is paused. */
    public static boolean isMyTVSuperAppPaused = false;
    /** Set to unwind the task: each screen that resumes finishes, down to the root. */
    public static boolean isQuit = false;

    public TVBFragment fragment;
    public BottomMenuHelper bottomMenuHelper;
    public boolean isFromBg = false;
    public boolean wasResumeFromBg = false;
    public boolean isSplashNeedForHome = false;
    public ActivityResultLauncher<Intent> addStickerLauncher;
    /** The dialog this screen has open (Common.saveDialog/closeOpenedDialog), one at a time. */
    public android.app.Dialog dialog;

    private boolean wasStopped = false;
    private View loadingView;

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBoardcast(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTVBCreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState, layoutResID);
        onTVBCreate();
    }

    private void onTVBCreate() {
        App.curAct = this;
        addStickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> Log.d(TAG, "add sticker pack result " + result.getResultCode()));
        FoldDeviceHelper.initFoldChecking(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (needBottomMenu()) {
            bottomMenuHelper = BottomMenuHelper.Companion.init();
            bottomMenuHelper.setupBottomMenu(getSupportFragmentManager(), this, BottomMenuHelper.Companion.homeIndex());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.curAct = this;
        isMyTVSuperAppPaused = false;
        isFromBg = wasStopped && UtilActivity.isApplicationBroughtToBackground();
        if (isFromBg) wasResumeFromBg = true;
        wasStopped = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART);
        filter.addAction(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS);
        filter.addAction(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE);
        filter.addAction(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);

        if (isQuit) {
            if (isTaskRoot()) {
                isQuit = false;
                App.quitApp = false;
                if (App.restartApp) {
                    App.restartApp = false;
                    Intent intent = new Intent(this, LandingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        isMyTVSuperAppPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        wasStopped = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (App.curAct == this) App.curAct = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parental-lock password screen answers the manager that opened it.
        ParentalLockManagerNew.interceptActivityResult(requestCode, resultCode, data);
        // Login results are left to the screens by UserAccountProfileHelper: the account the
        // account library signed in becomes the app's account (as CasaHelper.goCTMSSO does), which
        // reloads home; a result without one reloads what the screen shows.
        if ((requestCode == App.ACT_ACTIVITATION || requestCode == App.ACT_ACTIVITATION_MUTLI_ACCOUNT)
                && resultCode == Activity.RESULT_OK) {
            String bossId = data != null ? data.getStringExtra("bossId") : null;
            String userToken = data != null ? data.getStringExtra("userToken") : null;
            if (!TextUtils.isEmpty(bossId) && !TextUtils.isEmpty(userToken)) {
                UserAccount userAccount = new UserAccount(AccountType.CUSTOMER_ID, bossId, bossId, userToken,
                        data.getStringExtra("profileId"), null, null, null, false);
                UserSubscriptionManager.switchAccount(this, userAccount, new UserSubscriptionManagerExtension.SwitchAccountOption(
                        false, true, requestCode == App.ACT_ACTIVITATION_MUTLI_ACCOUNT, ""));
            } else {
                forceReload();
            }
        }
    }

    public TVBFragment getFragment() {
        return fragment;
    }

    public void setFragment(TVBFragment fragment) {
        this.fragment = fragment;
    }

    /** Screens with a bottom menu override this. */
    public boolean needBottomMenu() {
        return false;
    }

    /** Reloads what the screen shows, e.g. after login or a language change. */
    public void forceReload() {
        TVBFragmentActivityExtensionKt.updateForceReload(this);
        if (bottomMenuHelper != null) {
            bottomMenuHelper.forceReload(getSupportFragmentManager());
        }
    }

    public void onReceiveBoardcast(Intent intent) {
    }

    /** True while the screen shows the home page (a visible fragment that says it is the home page). */
    public boolean isHomePage() {
        return hasVisibleHomePage(getSupportFragmentManager());
    }

    private static boolean hasVisibleHomePage(FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded() || !f.isVisible()) continue;
            if (f instanceof TVBFragment && ((TVBFragment) f).isHomePage()) return true;
            if (hasVisibleHomePage(f.getChildFragmentManager())) return true;
        }
        return false;
    }

    public void onFoldDeviceEnterTabletopMode() {
    }

    public void onFoldDeviceEnterBookMode() {
    }

    public void onFoldDeviceEnterNormalMode() {
    }

    // ---- Loading spinner ----

    public void showLoading() {
        if (isFinishing()) return;
        if (loadingView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content == null) return;
            FrameLayout overlay = new FrameLayout(this);
            overlay.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = overlay;
        }
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public boolean isShowingLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    // ---- Navigation ----

    /** Back: pops this screen's fragment back stack, else closes the screen. */
    public void handleBackPressedDefault() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Runs the pending deep link on this screen. A link that needs an account opens the login
     * instead. Returns true when a link was taken.
     */
    public boolean handleDeeplinkFlow() {
        if (!DeepLinkManager.hasDeepLink() && !DeepLinkManager.hasNewDeeplink()) {
            return false;
        }
        if (!DeepLinkManager.canHandleDeeplinkWithoutLogin()) {
            DeepLinkManager.deepLink = null;
            DeepLinkManager.newDeepLink = null;
            CasaHelper.goLogin(this, true);
            return true;
        }
        if (DeepLinkManager.hasNewDeeplink()) {
            DeepLinkManager.handleNewDeepLink();
            return true;
        }
        if (DeepLinkManager.KEY_SUPERUPDATE_WEB.equals(DeepLinkManager.deepLink.type)) {
            DeepLinkManager.DeepLink deepLink = DeepLinkManager.consumeDeepLink();
            ScoopPlusHelper.Companion.startScoopPlus(this, deepLink.webUrl);
            return true;
        }
        return handleDeepLink(DeepLinkManager.consumeDeepLink());
    }

    /**
     * The types that DeepLinkManager's own parsing sets: each opens its screen through the route
     * DeepLinkManager.handleNewDeepLink has for that screen. A survey or birthday offer shows over
     * this screen, so the screen's own flow goes on (false).
     */
    private boolean handleDeepLink(DeepLinkManager.DeepLink link) {
        DeepLinkType type = null;
        DeepLinkIdType idType = DeepLinkIdType.NA;
        String id = null;
        switch (link.type) {
            case DeepLinkManager.KEY_PROGRAMME:
                if (link.video != null) {
                    type = DeepLinkType.KEY_PLAYER;
                    idType = DeepLinkIdType.VIDEO_ID;
                    id = link.video;
                } else {
                    type = DeepLinkType.KEY_PROGRAMME;
                    id = link.programme;
                }
                break;
            case DeepLinkManager.KEY_LIVE:
                type = DeepLinkType.KEY_LIVE;
                idType = DeepLinkIdType.CHANNEL_NUM;
                id = link.networkCode != null ? link.networkCode : link.networkNum;
                break;
            case DeepLinkManager.KEY_LIBRARY:
            case DeepLinkManager.KEY_ATTRIBUTE:
                // a library or attribute opens as its category when the link names it by number
                for (String categoryId : new String[]{link.libraryId, link.libraryPath, link.cpCatPath, link.attributePath, link.topLevelId}) {
                    if (categoryId != null && categoryId.matches("[0-9]+")) {
                        type = DeepLinkType.KEY_PAGE;
                        idType = DeepLinkIdType.CAT_ID;
                        id = categoryId;
                        break;
                    }
                }
                break;
            case DeepLinkManager.KEY_CLIP:
                type = DeepLinkType.KEY_PLAYER;
                idType = DeepLinkIdType.CLIP_ID;
                id = link.clipId;
                break;
            case DeepLinkManager.KEY_OFFERGROUP:
                type = DeepLinkType.KEY_OFFER_GROUP_DETAIL;
                id = link.offerGroupCode;
                break;
            case DeepLinkManager.KEY_LAUNCH:
                type = DeepLinkType.KEY_LAUNCH;
                break;
            case DeepLinkManager.KEY_SURVEY:
                String surveyId = link.surveyId;
                SurveyManager.loadSurvey(() -> {
                    SurveyMonkey survey = SurveyManager.findSurveyById(surveyId);
                    if (survey != null && survey.isAvailable() && !isFinishing()) {
                        SurveyManager.consumePendingSurvey(survey, this, null, 112);
                    }
                });
                return false;
            case DeepLinkManager.KEY_BIRTHDAY:
                MPMFabHelper.checkFabButton(this, true, false, (isFabDisplay, mode, detail, offerGroup) -> {
                    if (isFabDisplay) MPMFabHelper.handleFabClick(this, true);
                    return Unit.INSTANCE;
                });
                return false;
        }
        if (type == null) return false;
        DeepLinkManager.newDeepLink = new DeepLink(link.webUrl != null ? link.webUrl : "", type, id, idType, null);
        DeepLinkManager.handleNewDeepLink();
        return true;
    }

    /** Once the user has logged in, the Scoop+ page is no longer reopened at start. */
    public void checkResumeScoopPlusLogin() {
        if (UserAccountHelper.Companion.isLoggedIn(false) && ScoopPlusHelper.Companion.checkIsOpenedScoopPlus()) {
            ScoopPlusHelper.Companion.resetIsOpenedScoopPlus();
        }
    }

    /** Registers the device for push with the notification hub, once per process. */
    public void registerNotification() {
        App.pushRegistered = true;
        startService(new Intent(this, RegistrationIntentService.class));
    }

    public void startLaunchPage() {
        startActivity(new Intent(this, LaunchPageActivity.class));
    }
}
