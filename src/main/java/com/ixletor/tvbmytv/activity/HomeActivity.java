/*
 * Home screen. onCreate reads subMode, inflates the tablet or phone layout, reopens Scoop Plus or
 * forces login for deep links that need it, then posts init to run after onCreate returns. init
 * and onNewIntent each route push-notification extras, check whether a deep-link flow replaces the
 * home flow, and otherwise apply the current menu action. When a deep link takes over, the home
 * flow is held until the next onResume. handlePushNotification routes on the "action" extra to
 * live, programme, offer, payment, chat, subscription or message screens, recording state and
 * tracking events. Activity results reload the profile fragment or, after a purchase, the home
 * menu.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase;
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment;
import com.ixletor.tvbmytv.fragment.PrivacyNoticeFragment;
import com.ixletor.tvbmytv.fragment.SettingFragment;
import com.ixletor.tvbmytv.fragment.StaticContentFragment;
import com.ixletor.tvbmytv.manager.AppOpenAdHelper;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.LiveChatManager;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.ScoopPlusHelper;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.manager.UpSellManager;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.widget.GuestIntroDialog;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;

public class HomeActivity extends TVBDrawerFragmentActivity
    implements PrivacyNoticeFragment.PrivacyNoticeFragmentCallback,
    StaticContentFragment.StaticContentFragmentCallback,
    SettingFragment.SettingFragmentCallback {

  /**
   * This flag is static, so it holds for every instance in the process, and the cold-start
   * app-open ad is shown at most once per process.
   */
  private static boolean sColdStartAppOpenAdShown = false;

  /**
   * Holds the result of handleDeeplinkFlow. When it is true, the home menu flow waits for the next
   * onResume, which clears the flag and runs the flow.
   */
  boolean isHomeFlowSkippedByDeeplink = false;

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);//so later getIntent() calls see the new intent
    // Order matters here. Push extras are routed first, then the deep-link check decides whether
    // the home flow runs, which happens without resetting subMode.
    handlePushNotification();
    isHomeFlowSkippedByDeeplink = checkIsDeeplinkFlowSkipHome();
    initMenu();
    showTopTab();
    if (!isHomeFlowSkippedByDeeplink) {
      isHomeFlowSkippedByDeeplink = false;
      startMenuHomeFlow(false);
    }
    checkResumeScoopPlusLogin();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // A subMode that is already nonzero is kept. Only 0 is replaced, by the "subMode" extra, which
    // also defaults to 0. This happens before super.onCreate runs.
    if (subMode == 0) {
      subMode = getIntent().getIntExtra("subMode", 0);
    }
    super.onCreate(savedInstanceState, App.getIsTablet() ? R.layout.activity_home_tablet : R.layout.activity_home);

    // Scoop Plus is reopened only when neither kind of deep link is pending, so a deep link always
    // takes priority.
    if (!DeepLinkManager.hasDeepLink() && !DeepLinkManager.hasNewDeeplink()
            && ScoopPlusHelper.Companion.checkIsOpenedScoopPlus()) {
      ScoopPlusHelper.Companion.startScoopPlus(this, null);
    }

    // A deep link that needs a login is dropped, clearing both the old and the new form, and the
    // login screen is opened instead.
    if ((DeepLinkManager.hasDeepLink() || DeepLinkManager.hasNewDeeplink())
            && !DeepLinkManager.canHandleDeeplinkWithoutLogin()) {
      DeepLinkManager.consumeDeepLink();
      DeepLinkManager.newDeepLink = null;
      CasaHelper.goLogin(this, true);
    }

    checkResumeScoopPlusLogin();

    new Handler().post(this ::init); //defer init until after onCreate

    // The recursive flag is false, so only fragments of this manager are watched and child
    // fragments are not. When the launch page detaches, the current menu mode is applied again.
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
        if (App.isLaunchPage(f)) {
          sideMenuManagerNew.applyMenuAction(HomeActivity.this, SideMenuManagerNew.INSTANCE.getMode());
        }
      }
    },false);
  }

  private void init() {
    // Push extras are routed here only while no menu mode is set. onNewIntent routes them every
    // time.
    if (SideMenuManagerNew.INSTANCE.getMode() == null) {
      handlePushNotification();
    }

    showTopTab();


    isHomeFlowSkippedByDeeplink = checkIsDeeplinkFlowSkipHome();
    if (!isHomeFlowSkippedByDeeplink) {
      startMenuHomeFlow(true);
      // The MGM pending action is checked only when the home flow runs and the user is logged in.
      if (UserAccountHelper.Companion.isLoggedIn(true)) {
        MGMHelper.checkPendingAction(this);
      }
    }

    // A device's new guest sees the guest intro over home (the start sets the flag, closing the intro clears it).
    if (App.isShowingGuestIntro) {
      GuestIntroDialog.Companion.showDialog(this);
    }

    if (!sColdStartAppOpenAdShown && !DeepLinkManager.hasDeepLink() && !DeepLinkManager.hasNewDeeplink()
            && AppOpenAdHelper.isAvailable()) {
      // The flag is set before the ad is requested, so a later init call, for example from
      // forceReload, does not request it again.
      sColdStartAppOpenAdShown = true;
      AppOpenAdHelper.showIfReady(this, null);
    }
  }

  /** The bottom menu is built on first use (none when the layout has no container for it). */
  public void initBottomMenuHelper(int menuId) {
    if (bottomMenuHelper == null) {
      bottomMenuHelper = com.ixletor.tvbmytv.util.BottomMenuHelper.Companion.init();
      bottomMenuHelper.setupBottomMenu(getSupportFragmentManager(), this, menuId);
    }
  }

  /** Marks the given bottom menu item as the current one. */
  public void updateBottomMenu(int menuId) {
    // Does nothing until initBottomMenuHelper has built the helper.
    if (bottomMenuHelper != null) bottomMenuHelper.select(getSupportFragmentManager(), menuId);
  }

  @Override
  public void forceReload() {
    // init runs again before the superclass reload, repeating the push and deep-link checks
    // against the current intent.
    init();
    super.forceReload();
  }

  /**
   * A null menu mode falls back to HOME. init passes resetSubMode true, while onNewIntent and
   * onResume pass false.
   */
  private void startMenuHomeFlow(boolean resetSubMode) {
    MenuMode mode = SideMenuManagerNew.INSTANCE.getMode();
    if (mode == null) {
      mode = MenuMode.HOME;
    }
    sideMenuManagerNew.applyMenuAction(this, mode, SideMenuManagerNew.INSTANCE.getSelectedCategoryId(), resetSubMode);
  }

  /**
   * Returns true only when the route itself opened a screen or set a target: live, programme, or
   * an offer group that was found. Every other path returns false.
   */
  public boolean handlePushNotification() {
    boolean skipInitForPush = false;

    Bundle bundle = getIntent().getExtras();

    // Only intents carrying "isNotification" are routed. That key is removed below, so when init
    // or onNewIntent runs again on the same intent it is not routed twice.
    if (bundle != null && getIntent().getExtras().containsKey("isNotification")) {
      // entry defaults to ENTRY_PUSH when the "entry" extra is missing. An isSFMPush extra set to
      // true overrides it with ENTRY_PUSH_SF, which also tracks an open event carrying message_id.
      String entry = getIntent().getStringExtra("entry") == null ? StateManager.ENTRY_PUSH : getIntent().getStringExtra("entry");
      if (getIntent().hasExtra("isSFMPush") && getIntent().getBooleanExtra("isSFMPush", false)) {
        entry = StateManager.ENTRY_PUSH_SF;
      }
      StateManager.setPVTags("campaignSource", "push", "?", "?");

      getIntent().removeExtra("isNotification");
      // The "action" extra must be present, because toString is called on it directly. Matching
      // below ignores case, so "tohome" also counts as ToHome.
      String notificationRouteAction = getIntent().getExtras().get("action").toString();
      StateManager.setEntryMode(entry);
      StateManager.setPath("home", "", false);

      if (entry.equals(StateManager.ENTRY_PUSH_SF)) {
        TrackingManager.startTracking(this, TrackingManager.getTrackingHashMap(
                "event", entry,
                "resID", "open",
                "type", entry,
                "ID", getIntent().getStringExtra("message_id"),
                "entry", entry));
      }

      if (notificationRouteAction.equalsIgnoreCase("ToHome")) {
        StateManager.setPathLevel("home");
        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", notificationRouteAction));
      } else if (notificationRouteAction.equalsIgnoreCase("ToUniversalLink")) {

        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", notificationRouteAction));
        // The universal link in the extras is passed to the deep-link manager.
        DeepLinkManager.checkAppLinkParams(getIntent().getExtras().getString("universalLink"));
      } else if (notificationRouteAction.equalsIgnoreCase("ToLive")) {//livechannel
        StateManager.setPathLevel("live");
        TVBNotificationManager.setHasNotificationRoutePending(true);
        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", "networkCode_" + getIntent().getExtras().getString("targetId")));
        skipInitForPush = true;
        sideMenuManagerNew.selectItem(MenuMode.TV);
        Intent intent = new Intent(App.me, LiveActivity.class);
        intent.putExtra("targetId", getIntent().getExtras().getString("targetId"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      } else if (notificationRouteAction.equalsIgnoreCase("ToProgramme")) {
        TVBNotificationManager.setHasNotificationRoutePending(true);
        Intent intent;
        if (getIntent().getBooleanExtra("toEpisode", false)) {

          StateManager.setPathLevel("ep");
          intent = new Intent(App.me, ProgrammeDetailEpisodeActivity.class);
          intent.putExtra("targetId", getIntent().getExtras().getString("targetId"));
          TrackingManager.startTrackEvent(this, "stateChange",
                  TrackingManager.getTrackingHashMap("resID", "entry",
                          "entry", entry,
                          "location", "eId_" + getIntent().getExtras().getString("targetId")));


        } else {
          StateManager.setPathLevel("prog");
          intent = TemplateManager.getProgrammeDetailIntent(getIntent().getExtras().getString("targetId"));
          TrackingManager.startTrackEvent(this, "stateChange",
                  TrackingManager.getTrackingHashMap("resID", "entry",
                          "entry", entry,
                          "location", "pId_" + getIntent().getExtras().getString("targetId")));

        }
        skipInitForPush = true;
        intent.putExtra("mode", MenuMode.HOME);
        startActivity(intent);
      } else if (notificationRouteAction.equalsIgnoreCase("ToOfferGroup")) {
        StateManager.setPathLevel("upsell");
        TVBNotificationManager.setHasNotificationRoutePending(true);
        // Nothing happens without targetOfferGroupCode. An offer that cannot be found shows an
        // error dialog, and a found offer becomes the pending target action.
        if (getIntent().getExtras().containsKey("targetOfferGroupCode")) {
          TrackingManager.startTrackEvent(this, "stateChange",
                  TrackingManager.getTrackingHashMap("resID", "entry",
                          "entry", entry,
                          "location", "OfferGroupCode_" + getIntent().getExtras().getString("targetOfferGroupCode")));
          String targetId = getIntent().getExtras().getString("targetOfferGroupCode");
          if (UpSellManager.findOffer(targetId, true) == null) {
            Common.showMessageDialog(this, App.me.getAppString(R.string.TXT_Push_Err_Cannot_Find_Offer), null);
          } else {
            skipInitForPush = true;
            TVBNotificationManager.setTargetOtherAction(targetId); //targetId is same as offerGroupCode
          }

        }
      } else if (notificationRouteAction.equalsIgnoreCase("ToPaymentMethod")) {
        StateManager.setPathLevel("other");
        TVBNotificationManager.setHasNotificationRoutePending(true);
        // A logged-out user returns false here and the route stays pending. A logged-in user opens
        // My Account and the route is consumed.
        if (!UserAccountHelper.Companion.isLoggedIn(false)) {
          return false;
        }
        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", notificationRouteAction));
        CasaHelper.startActivationToMyAccount(this, App.ACT_NO_RETURN);
        TVBNotificationManager.consumeNotificationRoute();
      } else if (notificationRouteAction.equalsIgnoreCase("ToLiveChat")) {
        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", notificationRouteAction));
        LiveChatManager.startLiveChat(this);
      } else if (notificationRouteAction.equalsIgnoreCase("ToClip")) {
        // Clip routes only mark a route as pending and return false, without opening a screen.
        StateManager.setPathLevel("clip");
        TVBNotificationManager.setHasNotificationRoutePending(true);
        getIntent().getStringExtra("targetClipId");
        return false;
      } else if (notificationRouteAction.equalsIgnoreCase("ToSubscribe")) {
        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry",
                        "entry", entry,
                        "location", notificationRouteAction));

        // Subscribe routes open the profile main screen with two empty lists.
        startActivity(ProfileMainScreenActivity.getIntentToActivity(new ArrayList<>(), new ArrayList<>()));

      } else if (notificationRouteAction.equalsIgnoreCase("ToInboxMessage")) {
        // A message-centre push (TVBNotificationManager.getNotificationMessageCentreIntent) opens its message.
        startActivity(com.ixletor.tvbmytv.feature.messagecenter.MessageDetailActivity.getIntentToActivity(this,
                getIntent().getStringExtra("message_id"),
                (com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails) getIntent().getSerializableExtra("message"),
                entry, getIntent().getBooleanExtra("isSkipApi", false)));
      }

    }

    return skipInitForPush;
  }

  @Override
  public void onResume() {
    // The deferred home flow runs before super.onResume, and the flag is cleared first so it runs
    // only once.
    if (isHomeFlowSkippedByDeeplink) {
      isHomeFlowSkippedByDeeplink = false;
      startMenuHomeFlow(false);
    }
    super.onResume();
  }

  /**
   * Delegates to the inherited handleDeeplinkFlow. A true result means a deep-link flow has
   * replaced the home flow.
   */
  public boolean checkIsDeeplinkFlowSkipHome() {
    return handleDeeplinkFlow();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean isProfileFragmentChanged = false;
    // The profile helper reports whether the result changed the profile. If it did, the current
    // fragment is reloaded, but only when it is a NewProfileMainScreenFragment.
    isProfileFragmentChanged =
      UserAccountProfileHelper.interceptActivityResult(
        requestCode,
        resultCode,
        data);

    if (isProfileFragmentChanged) {
      if (fragment instanceof NewProfileMainScreenFragment) {
        ((NewProfileMainScreenFragment) fragment).reload();
      }
    }

    // When the payment result needs a refresh, a successful purchase reapplies the HOME menu with
    // subMode reset. A failed purchase is ignored. super is called last in every case.
    if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
      UserSubscriptionManager.handlePurchaseFinish(new ResponsePurchase(), new UserSubscriptionManager.PurchaseItemCallback() {
        @Override
        public void onPurchaseSuccess(ResponsePurchase purchaseInfo) {
          if (sideMenuManagerNew != null) {
            sideMenuManagerNew.applyMenuAction(HomeActivity.this, MenuMode.HOME, null, true);
          }
        }

        @Override
        public void onPurchaseFailed(String message, String errorCode) {

        }
      });
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onNavBackButtonPressed() {
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onContactUsClicked(String contentId) {
    goToFragment(StaticContentFragment.newInstance(contentId));
  }

  @Override
  public void onPersonalInformationCollectionStatementRowPressed(String contentId) {
    goToFragment(PrivacyNoticeFragment.newInstance(contentId));
  }

  /**
   * Both the tag and the back-stack name are the fragment's simple class name, for example
   * "PrivacyNoticeFragment", so back navigation pops it again.
   */
  private void goToFragment(Fragment mFragment) {
    FragmentTransaction mFragmentManage = getSupportFragmentManager().beginTransaction();
    mFragmentManage.replace(R.id.fragment_container_home, mFragment, mFragment.getClass().getSimpleName());
    mFragmentManage.addToBackStack(mFragment.getClass().getSimpleName());
    mFragmentManage.commitAllowingStateLoss();
  }

  /**
   * Broadcasts are ignored in this activity.
   */
  @Override
  public void onReceiveBoardcast(Intent intent) {

  }

  @Override
  public void onBackPressed() {
    // When the network type string is empty and the menu mode is MY_DOWNLOAD, back opens
    // OfflineLandingActivity in MODE_OFFLINE and finishes this activity. Otherwise back is handled
    // as usual.
    if (NetworkManager.getNetworkType().equalsIgnoreCase("") && SideMenuManagerNew.INSTANCE.getMode() == MenuMode.MY_DOWNLOAD) {
      Intent intent = new Intent(this, OfflineLandingActivity.class);
      intent.putExtra("ARG_MODE", "MODE_OFFLINE");
      startActivity(intent);
      finish();
      return;
    }
    super.onBackPressed();
  }
}
