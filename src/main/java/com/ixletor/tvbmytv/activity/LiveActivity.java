/*
 * Hosts live TV playback: a player, a top area, a channel list, an EPG area and a chat fragment
 * are placed into fixed containers, and the activity arranges them for phone, tablet, foldable and
 * picture-in-picture layouts. A view model fetches channels and EPG data once the screen is
 * created. Player events arrive through the PlayerCallback methods and are passed on to the EPG
 * fragment or used to resize containers. Portrait "redirect" channels switch the screen into a
 * locked portrait full-screen mode, and the back button leaves that mode. The redirect mode
 * decides where the chat fragment is placed and whether it is shown.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.IMChatFragment;
import com.ixletor.tvbmytv.fragment.LiveChannelListFragment;
import com.ixletor.tvbmytv.fragment.LiveEPGFragment;
import com.ixletor.tvbmytv.fragment.LivePlayerFragment;
import com.ixletor.tvbmytv.fragment.LiveTopFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.widget.EpgWidgetBannerDialog;
import com.ixletor.tvbmytv.widget.LiveActivityViewModel;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;
import com.cydara.mytvsuper.databinding.LayoutLiveRedirectBinding;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.channel.channel_list.Channel;

/**
 * Acts as the player's callback, so layout, ad and controller changes from the player fragment end
 * up here.
 */
public class LiveActivity extends TVBPlayerActivity implements TVBPlayerFragment.PlayerCallback {
    public LivePlayerFragment livePlayerFragment;
    public LiveEPGFragment liveEPGFragment;
    public LiveChannelListFragment liveChannelListFragment;
    public LiveTopFragment liveTopFragment;
    IMChatFragment imChatFragment;
    public PlayerActionLayoutManager playerActionLayoutManager;
    public LayoutLiveRedirectBinding redirectBinding;
    /**
     * toEPG is only ever cleared in this class; isFirstLoad is set back to true by forceReload.
     */
    public boolean toEPG, startLiveChatByDeeplink = false, isFirstLoad=true;

    public String targetChannel, targetChannelNum;
    public Map videoData;

    private LiveActivityViewModel viewModel;

    /**
     * Containers hidden on entering picture-in-picture so only the player stays on screen; each
     * one's earlier visibility is saved and restored on exit.
     */
    private final int[] PIP_CHROME_IDS_TO_HIDE = {
        R.id.fragment_container_top,
        R.id.fragment_container_sub,
        R.id.fragment_container_side,
        R.id.fragment_container_sub_overlay,
        R.id.home_top_tab,
        R.id.layout_home_tab_sub_item,
    };
    /**
     * Maps a view id to the visibility it had just before PiP entry; it is filled on entry and
     * cleared on both entry and exit, so stale values never carry over.
     */
    private final HashMap<Integer, Integer> pipChromePrevVisibility = new HashMap<>();

    /**
     * Player height recorded on PiP entry and restored on exit; null when none was recorded.
     */
    private Integer pipPrevPlayerHeight = null;

    /**
     * Names of ad overlay views that are hidden while in picture-in-picture mode.
     * Their ids are resolved at runtime, since they may not exist in the layout.
     */
    private static final String[] PIP_AD_OVERLAY_NAMES = {
            "adUiContainer",
            "fl_adplaceholder",
    };

    /**
     * Intent extras and the layout choice are read first, because the layout id is handed to the
     * superclass onCreate, which inflates it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        targetChannel = getIntent().getStringExtra("targetId");
        targetChannelNum = getIntent().getStringExtra("targetChannelNum");
        startLiveChatByDeeplink = getIntent().getBooleanExtra("startLiveChatByDeeplink", false);

        int layoutId = R.layout.activity_live;
        if (App.getIsTablet()) {
            layoutId = R.layout.activity_live_tablet;
        }

        TVBNotificationManager.consumeNotificationRoute();
        super.onCreate(savedInstanceState, layoutId);

        // Back presses go through the dispatcher so that redirect-channel and chat handling runs
        // before the default back behaviour.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });

        redirectBinding = LayoutLiveRedirectBinding.bind(findViewById(R.id.layout_redirect));
        // The redirect layout starts hidden; only goRedirectChannel makes it visible.
        redirectBinding.getRoot().setVisibility(View.GONE);

        initFragments();

        // A survey waiting for video start is consumed once here, with a fixed video id set first;
        // both callbacks do nothing.
        final SurveyMonkey pendingSurvey = SurveyManager.getPendingSurveyVideoStart();
        if (pendingSurvey != null) {
            SurveyManager.setSurveyParams(new SurveyManager.SurveyParams().setVideoId("81"));
            SurveyManager.consumePendingSurvey(pendingSurvey,this, new SurveyManager.SurveyCallback() {
                @Override
                public void onStartSurvey() {

                }

                @Override
                public void onLater() {

                }
            });
        }
    }

    /**
     * Creates all five fragments and swaps them into their containers in a single transaction,
     * which is committed last. Channel and EPG fetches start before any fragment exists, and the
     * retained view model keeps them across recreation.
     */
    public void initFragments() {
        viewModel = new ViewModelProvider(this).get(LiveActivityViewModel.class);
        viewModel.fetchChannelList();
        viewModel.fetchAllEpgList();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        livePlayerFragment = new LivePlayerFragment();
        livePlayerFragment.setCallback(this);

        liveEPGFragment = new LiveEPGFragment();
        // EPG and channel-list fragments are retained, so they live on when the activity is
        // recreated after a configuration change.
        liveEPGFragment.setRetainInstance(true);

        liveChannelListFragment = new LiveChannelListFragment();
        liveChannelListFragment.setRetainInstance(true);

        liveTopFragment = new LiveTopFragment();

        imChatFragment = IMChatFragment.Companion.newInstance();
        transaction.replace(R.id.fragment_container_player, livePlayerFragment);
        transaction.replace(R.id.fragment_container_top, liveTopFragment);
        transaction.replace(R.id.fragment_container_side, liveChannelListFragment);
        transaction.replace(R.id.fragment_container_sub, liveEPGFragment);

        // The chat fragment is added through the helper, which returns the transaction it used;
        // that returned transaction is the one committed at the end.
        transaction = LSSPlayerHelper.Companion.setupFragmentTransactionForLSS(this, fragmentManager, transaction, imChatFragment);
        updateFragment();

        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(R.id.layout_player_action_background));

        // The commit allows state loss, so it does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Refetches the channel list (not the EPG list), reloads the top fragment and marks the next
     * load as a first load before the superclass reload runs.
     */
    @Override
    public void forceReload() {
        if (viewModel != null) {
            viewModel.fetchChannelList();
        }

        if (liveTopFragment != null) {
            liveTopFragment.forceReload();
        }
        isFirstLoad = true;

        super.forceReload();
    }

    /**
     * Moves the chat fragment to the container that matches the current channel. Visibility is
     * read before removal, because a removed fragment no longer reports itself as visible.
     * Executing pending transactions after the remove makes sure it is fully detached before it is
     * added again.
     */
    public void updateLSSFragmentTransaction(){
        final IMChatFragment imChatFragment = this.imChatFragment;

        if (imChatFragment == null) {
            return;
        }
        boolean isFragmentVisible = imChatFragment.isVisible();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(imChatFragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        transaction = fragmentManager.beginTransaction();

        // Portrait redirect channels get the chat as an overlay; other channels get the normal
        // chat placement.
        if (PlayerRedirectHelper.Companion.isCurrentChannelPortrait()) {
            transaction = LSSPlayerHelper.Companion.setupFragmentTransactionOverlayForLSS(this, transaction, imChatFragment);
        } else {
            transaction = LSSPlayerHelper.Companion.setupFragmentTransactionForLSS(this, fragmentManager, transaction, imChatFragment);
        }
        // A chat that was showing is shown again and refilled from its cache, so moving it does
        // not leave it blank.
        if (isFragmentVisible) {
            transaction.show(imChatFragment);
            imChatFragment.loadCacheData();
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Arms the video-end survey with the current channel number as the video id, or the fixed id
     * when no channel is playing.
     */
    @Override
    public void finish() {
        SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(App.curChannel == null ? "81" : "" + App.curChannel.getChannelNo()));

        super.finish();
    }

    /**
     * The side channel list is visible only on a non-foldable tablet in landscape; it is hidden on
     * foldables, on phones and on tablets in portrait.
     */
    public void updateFragment() {
        if (FoldDeviceHelper.Companion.isFoldableDevice()) {
            findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        } else {
            if (App.getIsTablet()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    findViewById(R.id.fragment_container_side).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The layout is adjusted before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        handleConfiguration(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    /**
     * An open side menu is closed, the side container is recomputed only on tablets and foldables
     * (phones always keep it hidden), and the new configuration is forwarded to the player when
     * one exists.
     */
    private void handleConfiguration(Configuration newConfig) {
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
        if (App.getIsTablet() || FoldDeviceHelper.Companion.isFoldableDevice()) {
            updateFragment();
        }

        if (livePlayerFragment != null && livePlayerFragment.getPlayer() != null) {
            livePlayerFragment.getPlayer().onConfigurationChanged(newConfig);
        }
    }

    /**
     * Re-selects the TV menu item, sets the state path and installs an insets listener that pads
     * the decor view for the status bar, the navigation bar and the keyboard.
     */
    @Override
    public void onResume() {
        if (sideMenuManagerNew != null) {
            sideMenuManagerNew.selectItem(MenuMode.TV);
        }
        if (App.curChannel != null) {
            if (toEPG) {
                toEPG = false;
            }
        }
        StateManager.setPath("ep");

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Without a focused text field, the bottom padding is whichever is taller, the
            // keyboard or the navigation bar.
            int bottomNavLeftMargin = Math.max(imeInsets.bottom, navInsets.bottom);
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#111111"));

            // When a text field has focus and the keyboard is up, the padding lifts the window
            // only as far as needed to keep the field above the keyboard.
            if (getWindow().getCurrentFocus() instanceof EditText && imeInsets.bottom != 0) {
                EditText currentFocusView = (EditText)getWindow().getCurrentFocus();
                int[] location = new int[2];
                currentFocusView.getLocationOnScreen(location);
                final int yLoc = location[1];


                int spacing = App.screenHeight() - yLoc;

                // Example: screen height 2400, field top at y=1700 (spacing 700), keyboard 800,
                // navigation 48, field height 100 gives max(0, 800+48+100-700) = 248 px of bottom
                // padding; if the field is already high enough the result clamps to 0.
                int paddingLeft = Math.max(0, imeInsets.bottom + navInsets.bottom + currentFocusView.getMeasuredHeight() - spacing);

                getWindow().getDecorView().setPadding(0, systemInsets.top, 0, paddingLeft);

                LSSPlayerHelper.Companion.setKeyboardShowing(true);

            } else {
                getWindow().getDecorView().setPadding(0, systemInsets.top, 0, bottomNavLeftMargin);

                LSSPlayerHelper.Companion.setKeyboardShowing(false);
            }

            // The insets are consumed, so child views do not apply them a second time on top of
            // this padding.
            return WindowInsetsCompat.CONSUMED;
        });

        super.onResume();

        EpgWidgetBannerDialog.showIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        LSSPlayerHelper.onDestroy();

        super.onDestroy();
    }

    /**
     * On a portrait redirect channel, a running chat is closed and, if a channel is playing, the
     * screen leaves redirect mode; both can happen on one press. The default back handling runs
     * only when neither applied, or when the channel is not a portrait redirect one.
     */
    private void handleBackPressed() {
        boolean hasHandled = false;

        if (PlayerRedirectHelper.Companion.isCurrentChannelPortrait()) {
            if (imChatFragment != null) {
                if (LSSPlayerHelper.Companion.isLSSRunning()) {
                    imChatFragment.close();
                    hasHandled = true;
                }
            }

            if (App.curChannel != null) {
                backFromRedirectChannel();
                hasHandled = true;
            }

            if (hasHandled) {
                return;
            }
        }

        handleBackPressedDefault();
    }

    /**
     * In immersive mode, or when a foldable should show full screen in multi-window mode, the
     * player fills its parent and the top and side containers are hidden. Otherwise the player
     * takes the height the fragment reported and the top container is shown again.
     */
    @Override
    public void onPlayerLayoutChange(int newHeight) {
        if (isImmersiveModeEnabled || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreenInMultiWindowsMode(getResources().getConfiguration())) {
            findViewById(R.id.fragment_container_player).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
            findViewById(R.id.fragment_container_top).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fragment_container_player).getLayoutParams().height = newHeight;

            if (FoldDeviceHelper.Companion.isFoldableDevice()) {
                findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
            } else {
                // In this branch the side container is only ever made visible, on a non-foldable
                // tablet that is not in portrait; it is not hidden here.
                if (App.getIsTablet() && !App.me.isPortrait()) {
                    findViewById(R.id.fragment_container_side).setVisibility(View.VISIBLE);
                }
            }
            findViewById(R.id.fragment_container_top).setVisibility(View.VISIBLE);
        }
        // Invalidating makes the changed layout height take effect on the next pass.
        findViewById(R.id.fragment_container_player).invalidate();
    }

    public void updateCurrentAudio() {
        if (liveEPGFragment != null) {
            liveEPGFragment.updateTopRow();
        }
    }

    /**
     * The ad state is stored in the helper and passed to the EPG fragment; while an ad plays on a
     * portrait channel with chat running, the chat overlay is hidden.
     */
    @Override
    public void updateInAdStreamPlaying(boolean isInAdStreamPlaying) {
        LSSPlayerHelper.Companion.setInstreamAdPlaying(isInAdStreamPlaying);
        if (liveEPGFragment != null) {
            liveEPGFragment.updateInAdStreamPlaying(isInAdStreamPlaying);
        }

        if (PlayerRedirectHelper.Companion.isCurrentChannelPortrait() && LSSPlayerHelper.Companion.isLSSRunning()) {
            findViewById(R.id.fragment_container_sub_overlay).setVisibility(isInAdStreamPlaying ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateFullScreen(boolean isFullScreen) {
        if (liveEPGFragment != null) {
            liveEPGFragment.updateFullScreen(isFullScreen);
        }
    }

    /**
     * On a portrait channel with chat running, the chat overlay and the player controller are
     * never on screen together.
     */
    @Override
    public void updateController(boolean isShow) {
        if (PlayerRedirectHelper.Companion.isCurrentChannelPortrait() && LSSPlayerHelper.Companion.isLSSRunning()) {
            findViewById(R.id.fragment_container_sub_overlay).setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens chat in three stages: a guest gets a login prompt and nothing else; a logged-in user
     * has the profile icons fetched (that first result is ignored) and the emoji-pack subscription
     * requested; once it is ready the chat fragment is shown at once, and the live-chat listener
     * is set up 500 ms later.
     */
    public void showIMChat () {
        // Does nothing if the chat UI is already on screen and running.
        if (LSSPlayerHelper.Companion.isLSSUIDisplaying() && LSSPlayerHelper.Companion.isLSSRunning()) {
            return;
        }

        if (!UserAccountHelper.Companion.isLoggedIn (false)) {
            String strLoginRegist = SniperManager.getAppString ("guest_intro_login", getString (R.string.TXT_Login_or_Register));
            UtilDialog.getInstance ().showGeneralDialog (this, SniperManager.getAppString ("social_bar_message_guest_login", "現時節目有myTV SUPER Chat，立即登入/登記免費區參與互動！"), UtilDialog.getInstance ().getOptionList (getString (R.string.TXT_Cancel), strLoginRegist), option -> {
                // Login starts only when the chosen option text matches the login label; the
                // cancel option just closes the dialog.
                if (strLoginRegist.equals (option)) {
                    CasaHelper.goLogin (this, false);
                }
            });
            return;
        }

        UserSubscriptionManager.profileIconHelper.fetchProfileArtistIconList((responseCode, responseProfileIcon) -> {
            return null;
        });

        UserSubscriptionManager.getEmojiPackSubscription(new UserSubscriptionManager.GetSubscriptionCallback() {
            @Override
            public void onSubscriptionReady() {
                if (imChatFragment != null) {
                    imChatFragment.updateRootView();
                    imChatFragment.displayUI();
                    imChatFragment.trackPV();

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.show(imChatFragment);
                    // commitNow shows the fragment at once, before the delayed listener setup
                    // below runs.
                    transaction.commitNowAllowingStateLoss();
                }

                new Handler().postDelayed(() -> {
                    // After 500 ms, the channel is checked again for chat support, the icons are
                    // fetched again, and only then is the listener attached. It is skipped if the
                    // activity is finishing or chat is already running, so no second listener is
                    // set up.
                    if (LSSPlayerHelper.isChannelHasImChat(App.curChannel)) {
                        UserSubscriptionManager.profileIconHelper.fetchProfileArtistIconList((responseCode, responseProfileIcon) -> {
                            if (isFinishing ()) {
                                return null;
                            }
                            if (livePlayerFragment != null && !LSSPlayerHelper.Companion.isLSSRunning()) {
                                livePlayerFragment.setupLSSListener(App.curChannel);
                            }
                            return null;
                        });
                    }
                }, 500);
            }

            // A failed subscription leaves chat hidden and shows no message.
            @Override
            public void onSubscriptionFailed() {
            }
        });
    }

    /**
     * Leaves the portrait redirect mode: the redirect layout is hidden, and once the helper
     * returns the channel, it is selected, orientation is unlocked, immersive mode is turned off,
     * the view shrinks back to portrait and the orientation sensor is turned back on.
     */
    public void backFromRedirectChannel() {
        redirectBinding.getRoot().setVisibility(View.GONE);
        PlayerRedirectHelper.backFromRedirectChannel(this, playerFragment, getSupportFragmentManager(), viewModel, imChatFragment, channel -> {
            targetChannel = channel.getNetworkCode();
            checkAndSetSelectedChannel(channel, true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            isImmersiveModeEnabled = false;
            shrinkToPotraitMode();
            if (sensorEvent != null) {
                sensorEvent.enable();
            }
            return null;
        });
    }

    /**
     * Enters redirect mode: the redirect layout is shown, and the helper's channel is selected
     * only when the switch was not caused by a setting. The screen is then locked to portrait,
     * made immersive and full screen, and the orientation sensor is turned off so rotation does
     * not undo the lock.
     */
    public void goRedirectChannel(boolean isDueToSetting) {
        redirectBinding.getRoot().setVisibility(View.VISIBLE);
        PlayerRedirectHelper.goRedirectChannel(this, playerFragment, getSupportFragmentManager(), viewModel, imChatFragment, isDueToSetting, channel -> {
            if (!isDueToSetting) {
                targetChannel = channel.getNetworkCode();
                checkAndSetSelectedChannel(channel, true);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isImmersiveModeEnabled = true;
            goFullScreen();
            if (sensorEvent != null) {
                sensorEvent.disable();
            }
            return null;
        });
    }

    public IMChatFragment getImChatFragment() {
        return imChatFragment;
    }

    public void setCallback(LiveEPGFragment.Callback callback) {
        livePlayerFragment.setCallback(callback);
    }

    /**
     * The back-from-redirect state is reset before each user channel change, so the new channel
     * starts outside that state.
     */
    public void channelClicked(Channel channel) {
        PlayerRedirectHelper.Companion.resetBackFromRedirectChannel();
        livePlayerFragment.updateChannel(channel);
    }

    /**
     * The callback is set after the channel update, so it replaces whatever callback was set
     * before.
     */
    public void channelClicked(Channel channel, LiveEPGFragment.Callback callback) {
        PlayerRedirectHelper.Companion.resetBackFromRedirectChannel();
        livePlayerFragment.updateChannel(channel);
        livePlayerFragment.setCallback(callback);
    }

    public void checkAndSetSelectedChannel(Channel channel, boolean shouldToEpisodeInfo) {
        livePlayerFragment.checkAndSetSelectedChannel(channel, shouldToEpisodeInfo);
    }

    /**
     * Returns the first display channel flagged as default; a null flag counts as not default.
     * With no flagged channel it returns the first channel, so the list must not be empty or
     * get(0) throws.
     */
    public Channel getDefaultLiveChannel () {
        ArrayList<Channel> list =  viewModel.getDisplayLiveChannels();

        for(Channel c: list) {
            if (Boolean.TRUE.equals(c.isDefault())) {
                return c;
            }
        }
        return list.get(0);
    }

    /**
     * After a successful purchase, the current channel is loaded again through the player with the
     * second argument set to true, so newly bought content can play.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == App.CODE_PURCHASE && resultCode == RESULT_OK) {
            livePlayerFragment.updateChannel(App.curChannel, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each fold-posture change re-runs the configuration handling with the current configuration,
     * so containers and the player match the new posture.
     */
    @Override
    public void onFoldDeviceEnterNormalMode() {
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onFoldDeviceEnterTabletopMode() {
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onFoldDeviceEnterBookMode() {
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Saved visibilities are cleared before entering PiP so a fresh snapshot is taken, and cleared
     * after restoring so the next entry starts empty.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            pipChromePrevVisibility.clear();
            applyPipChromeChange(true);
        } else {
            applyPipChromeChange(false);
            pipChromePrevVisibility.clear();
        }
        View player = findViewById(R.id.fragment_container_player);
        // Without the player container or its layout params, only container visibility changes and
        // the height is left alone.
        if (player == null || player.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        if (isInPictureInPictureMode) {
            // The height from before PiP is saved, even when it is a special value such as
            // MATCH_PARENT, and is written back exactly on exit.
            pipPrevPlayerHeight = lp.height;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Height after PiP is the one recorded on entry, or 200dp when none was recorded.
            // At density 3.0 that is 600 px.
            lp.height = pipPrevPlayerHeight != null ? pipPrevPlayerHeight : (int) (200 * getResources().getDisplayMetrics().density);
            pipPrevPlayerHeight = null;
        }
        player.setLayoutParams(lp);
    }

    /**
     * Hides or restores the fixed containers, then the ad overlays whose ids are found by name at
     * runtime.
     */
    private void applyPipChromeChange(boolean isEnteringPip) {
        for (int id : PIP_CHROME_IDS_TO_HIDE) {
            applyPipVisibility(id, isEnteringPip);
        }

        // Ad overlay containers are looked up by name; names without a matching id are skipped.
        for (String aliasName : PIP_AD_OVERLAY_NAMES) {
            int resId = getResources().getIdentifier(aliasName, "id", getPackageName());
            // A returned id of 0 means there is no id resource with that name in this package.
            if (resId == 0) continue;
            applyPipVisibility(resId, isEnteringPip);
        }
    }

    /**
     * Views not present in the current layout are skipped. On exit, a view with no saved
     * visibility is made VISIBLE, for example one that was not on screen when PiP began.
     */
    private void applyPipVisibility(int id, boolean isEnteringPip) {
        View v = findViewById(id);
        if (v == null) return;
        if (isEnteringPip) {
            pipChromePrevVisibility.put(id, v.getVisibility());
            v.setVisibility(View.GONE);
        } else {
            Integer prev = pipChromePrevVisibility.get(id);
            v.setVisibility(prev != null ? prev : View.VISIBLE);
        }
    }
}
