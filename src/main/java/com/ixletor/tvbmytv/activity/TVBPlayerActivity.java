/*
 * Runs a video player screen and keeps its window, system bars, player container height and player
 * UI in step with the device orientation, full-screen state and picture-in-picture (PiP). Setting
 * the fragment and every configuration change go through checkOrientation. It decides
 * isImmersiveModeEnabled and the window flags, then calls updatePlayerLayout to size the
 * container, while updateImmersive updates the player's full-screen button, the display cutout
 * mode and the system-bar visibility. goFullScreen, shrinkToPotraitMode and shrink request or
 * apply a mode and then arm an orientation-sensor state machine. Once the device is tilted into
 * one orientation range and back, that machine hands rotation back to the system. A static weak
 * reference to the instance currently in PiP lets expandPipToFullscreen bring that instance
 * forward from any context.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragmentExtensionKt;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.OutAppPipController;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.manager.ThreeHKActivationManager;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.mytvsuper.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.UUID;

public class TVBPlayerActivity extends TVBDrawerFragmentActivity {

    /**
     * Stays null until setPlayerFragment is called, so almost every method checks it before use.
     */
    protected TVBPlayerFragment playerFragment;

    /**
     * Set by checkOrientation, goFullScreen and shrink. updatePlayerLayout reads it to pick the
     * height and the tracking label, and isFullScreen returns it.
     */
    public boolean isImmersiveModeEnabled = false;

    /**
     * Checked by onNetworkStatusChanged. When false, network changes are not forwarded to the
     * fragment.
     */
    public boolean needNetworkChangeListener = true;
    /**
     * Passed to initialiseSensor from onCreate and when re-arming. A subclass must set it before
     * onCreate runs for it to take effect there.
     */
    public boolean needOrientation = true;

    /**
     * Current state of the sensor state machine in initialiseSensor. Null means idle: the listener
     * then ignores every reading until a method sets a WATCH_ state again.
     */
    private SensorStateChangeActions mSensorStateChanges;
    OrientationEventListener sensorEvent;

    /**
     * Points at the instance that last entered PiP. It is weak so a destroyed activity can still
     * be collected. It is set in onPictureInPictureModeChanged and cleared through clearPipRef.
     */
    private static WeakReference<TVBPlayerActivity> pipActivityRef;
    /**
     * Overlay created lazily by showPipMessage and reused afterwards; hidePipMessage only hides
     * it.
     */
    private TextView pipMessageView;

    /**
     * Each WATCH_ state waits for the device to be held in the other orientation, and its SWITCH_
     * state then waits for the device to come back before orientation is unlocked.
     */
    private enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD
    }


    public boolean shouldBlockThreePlan(){
        return ThreeHKActivationManager.shouldBlockThreePlan();
    }

    /**
     * Returns false unless a live, unfinished instance is in PiP. Otherwise it restarts that
     * activity's own intent, and REORDER_TO_FRONT with SINGLE_TOP brings the existing instance
     * forward instead of creating a new one. NEW_TASK allows the call from a non-activity context.
     */
    public static boolean expandPipToFullscreen(Context context) {
        TVBPlayerActivity activity = pipActivityRef != null ? pipActivityRef.get() : null;
        if (activity == null || activity.isFinishing() || !activity.isInPictureInPictureMode()) {
            return false;
        }
        // Copies the intent so the flags below don't change the running activity's own intent.
        Intent intent = new Intent(activity.getIntent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
        return true;
    }

    /**
     * Compares identity so that destroying one instance never clears a reference held for a
     * different instance.
     */
    private static void clearPipRef(TVBPlayerActivity activity) {
        if (pipActivityRef != null && pipActivityRef.get() == activity) {
            pipActivityRef = null;
        }
    }

    /**
     * Hook called by updatePlayerLayout with the final container height in pixels; it does nothing
     * here.
     */
    public void onPlayerLayoutChange(int height) {

    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void switchFullScreen(boolean isFullScreen) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState, layoutResId);
        // The listener is created even when needOrientation is false, so later calls only need to
        // enable or disable it.
        initialiseSensor(needOrientation);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends the page-view tracking on every resume, not only the first.
        if (playerFragment != null) playerFragment.trackPV();
        // Re-applies the window flags and system-bar bits for the current configuration each time
        // the activity returns to the foreground.
        updateImmersive(getResources().getConfiguration(), isImmersiveModeEnabled);
    }

    /**
     * Shown while in PiP — tell the user they can return to the app.
     */
    public void showPipMessage() {
        // Does nothing outside PiP, so calling it in full-size mode has no effect.
        if (!isInPictureInPictureMode()) return;
        if (pipMessageView == null) {
            pipMessageView = new TextView(this);
            pipMessageView.setGravity(Gravity.CENTER);
            pipMessageView.setTextColor(Color.WHITE);
            // 128 of 255 alpha gives a half-transparent black backdrop over the video.
            pipMessageView.setBackgroundColor(Color.argb(128, 0, 0, 0));  // 50% black
            pipMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Converts 8 dp to pixels for the current display density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            pipMessageView.setPadding(padding, padding, padding, padding);
            FrameLayout content = findViewById(android.R.id.content);
            if (content == null) {
                // Resetting the field makes the next call try to build and attach the overlay
                // again.
                pipMessageView = null;  // layout not ready — skip message
                return;
            }
            // Fills the whole content frame, and it is added last, so it draws on top of the
            // player.
            content.addView(pipMessageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The second argument is used when no app string is found for the key.
        pipMessageView.setText(SniperManager.getAppString("out_app_pip_return_to_app", "請返回應用程式"));
        pipMessageView.setVisibility(View.VISIBLE);
    }

    private void hidePipMessage() {
        if (pipMessageView != null) pipMessageView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops sensor callbacks before teardown so none can reach a destroyed activity.
        if (sensorEvent != null) sensorEvent.disable();
        clearPipRef(this);
        Common.clearPendingAction();
        if (pipController != null) {
            // Releases the lazily created PiP controller. Nulling the field lets getPipController
            // build a fresh one if it is used again.
            pipController.dispose();
            pipController = null;
        }
        super.onDestroy();

        MGMHelper.resetPlayVideo();
    }

    /**
     * Applies the full orientation logic as soon as the fragment exists, then starts watching for
     * rotation away from the orientation the app reports.
     */
    public void setPlayerFragment(TVBPlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        checkOrientation(getResources().getConfiguration());
        if (App.me.isPortrait()) {
            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;
        } else {
            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs before super so the flags and isImmersiveModeEnabled are already updated when super
        // passes the change on.
        checkOrientation(newConfig);
        App.me.createConfigurationContext(newConfig);
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Portrait channels and episodes with videoGameInfo are always full screen. Otherwise
     * landscape is full screen on phones or when the fold helper asks for it. A foldable tablet in
     * landscape gets normal mode, and portrait is always normal. For a tablet without the foldable
     * feature in landscape, neither inner branch runs, so isImmersiveModeEnabled keeps its
     * previous value. That value is then passed to updateImmersive.
     */
    public void checkOrientation(Configuration newConfig) {
        try {
            if (PlayerRedirectHelper.Companion.isCurrentChannelPortrait()) {
                //need to be full screen
                isImmersiveModeEnabled = true;
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else if (this instanceof ProgrammeDetailEpisodeActivity && ((ProgrammeDetailEpisodeActivity) this).videoGameInfo != null) {
                //need to be full screen
                isImmersiveModeEnabled = true;
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (App.getIsTablet() == false || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreen(newConfig) == true) {
                        getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        isImmersiveModeEnabled = true;
                    } else {

                        //only for not shouldFoldDeviceShowFullScreen and tablet.
                        if (App.getIsTablet() && FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                            isImmersiveModeEnabled = false;
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                    // The first two branches skip updateImmersive here; only the
                    // orientation-driven branch calls it directly.
                    updateImmersive(newConfig, isImmersiveModeEnabled);

                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isImmersiveModeEnabled = false;
                    // Updates the player UI and system bars before clearing FLAG_FULLSCREEN, which
                    // is the reverse of the landscape order.
                    updateImmersive(newConfig, isImmersiveModeEnabled);
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

            }

            // Runs on every path, so the container height follows each decision above.
            updatePlayerLayout(newConfig);

        } catch (Exception ex) {
            // Any exception is only printed, which can leave the window flags partly updated.
            ex.printStackTrace();
        }
    }

    /**
     * The boolean is the full-screen state, not the orientation: callers pass
     * isImmersiveModeEnabled or a fixed true or false. The four combinations of orientation and
     * flag map to the four DisplayStatus values. Any orientation other than landscape or portrait
     * leaves the button unchanged.
     */
    public void updateImmersive(Configuration newConfig, boolean isLandscapeMode) {
        if (playerFragment != null && playerFragment.getPlayer() != null) {
            if (playerFragment.getPlayer() != null) {
                // Tells the player whether the new configuration is landscape, judged by
                // App.me.isPortrait on that configuration.
                playerFragment.getPlayer().onConfigurationChanged(!App.me.isPortrait(newConfig));
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isLandscapeMode) {
                playerFragment.getPlayer().setUIStatus(VideoPlayerUIComponent.FULL_SCREEN_BUTTON, DisplayStatus.FULL_SCREEN_LANDSCAPE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerFragment.getPlayer().setUIStatus(VideoPlayerUIComponent.FULL_SCREEN_BUTTON, DisplayStatus.NON_FULL_SCREEN_LANDSCAPE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isLandscapeMode) {
                playerFragment.getPlayer().setUIStatus(VideoPlayerUIComponent.FULL_SCREEN_BUTTON, DisplayStatus.FULL_SCREEN_PORTRAIT);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                playerFragment.getPlayer().setUIStatus(VideoPlayerUIComponent.FULL_SCREEN_BUTTON, DisplayStatus.NON_FULL_SCREEN_PORTRAIT);
            }
        }

        //Fold devices may also need full screen regardless of isLandscapeMode
        int decorSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // Full-screen bars apply when full screen is requested for a non-portrait channel, or
        // whenever the fold helper asks for full screen. The fold check uses the resources'
        // current configuration, not newConfig.
        if ((isLandscapeMode && !PlayerRedirectHelper.Companion.isCurrentChannelPortrait()) || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreen(getResources().getConfiguration())) {

            resideMenu.updateCutout(true);

            //Android 9
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParams);
            }
            //Android 8.1
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){

                try {
                    Resources resources = getResources();
                    int cutOutResId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");

                    String mainBuiltInDisplayCutout = null;
                    if (cutOutResId > 0) {
                        mainBuiltInDisplayCutout = resources.getString(cutOutResId);
                    }

                    if(mainBuiltInDisplayCutout != null && !TextUtils.isEmpty(mainBuiltInDisplayCutout)){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        // Reflection is used because the field is not part of the API at this
                        // level. If the device lacks the field, getField throws and the catch
                        // below skips the change.
                        Field layoutInDisplayCutoutModeField = layoutParams.getClass().getField("layoutInDisplayCutoutMode");
                        layoutInDisplayCutoutModeField.setAccessible(true);
                        layoutInDisplayCutoutModeField.setInt(layoutParams, 1);
                        getWindow().setAttributes(layoutParams);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // Hides the navigation and status bars, lays content out behind them, and makes
            // swiped-in bars hide again on their own.
            decorSystemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(decorSystemUiVisibility);
        } else {

            // Reverses the full-screen branch: the same cutout handling is applied with the
            // default mode and the window flags are cleared.
            resideMenu.updateCutout(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                getWindow().setAttributes(layoutParams);
            }
            //Android 8.1
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                try {
                    Resources resources = getResources();
                    int cutOutResId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");

                    String mainBuiltInDisplayCutout = null;
                    if (cutOutResId > 0) {
                        mainBuiltInDisplayCutout = resources.getString(cutOutResId);
                    }

                    if(mainBuiltInDisplayCutout != null && !TextUtils.isEmpty(mainBuiltInDisplayCutout)){
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        Field layoutInDisplayCutoutModeField = layoutParams.getClass().getField("layoutInDisplayCutoutMode");
                        layoutInDisplayCutoutModeField.setAccessible(true);
                        layoutInDisplayCutoutModeField.setInt(layoutParams, 0);
                        getWindow().setAttributes(layoutParams);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // LAYOUT_STABLE is not cleared here, so once set it stays in the decor visibility
            // bits.
            decorSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorSystemUiVisibility &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().getDecorView().setSystemUiVisibility(decorSystemUiVisibility);

        }


        if (playerFragment != null) {
            // Runs whether or not the player existed above, so the fragment always gets the final
            // full-screen state.
            playerFragment.updatePlayerLayout(isLandscapeMode);
        }
    }

    /**
     * Sends a tracking event for the current mode, then works out the container height. The base
     * height is the 16:9 height of the screen width, capped at the screen height: for a width of
     * 1080, 1080/16*9 = 607.5 truncates to 607.
     */
    public void updatePlayerLayout(Configuration newConfig) {

        if (isImmersiveModeEnabled) {
            TrackingManager.startTrackVideo(me(), "stateChange",
                    "video", "screen", "fullscn");
        } else {
            TrackingManager.startTrackVideo(me(), "stateChange",
                    "video", "screen", "normal");
        }

        // The layout must contain this container. If it doesn't, the height assignment throws and
        // the catch below only logs it.
        View playerFragmentContainer = findViewById(R.id.fragment_container_player);
        try {

            int playerHeight = (int) Math.min(((float) App.screenWidth() / 16f * 9f), App.screenHeight());

            // Foldable devices use the real screen height when full screen, and otherwise the fold
            // helper's half height, which depends on whether this is a LiveActivity.
            if(FoldDeviceHelper.Companion.getHasFoldableFeature()){
                if(isImmersiveModeEnabled){
                    playerHeight = App.screenHeightReal();
                }else {
                    playerHeight = FoldDeviceHelper.Companion.getHalfScreenHeight(this instanceof LiveActivity);
                }
            }else {
                if(App.getIsTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isImmersiveModeEnabled == false){
                    // A non-full-screen tablet in landscape scales the 16:9 height by
                    // App.playerSizePerScreen. For a width of 2000 and a factor of 0.6, 1125 * 0.6
                    // = 675.
                    playerHeight = (int) ((float) App.screenWidth() / 16f * 9f * App.playerSizePerScreen);
                }

                if(App.getIsTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isImmersiveModeEnabled == true){
                    playerHeight = App.screenHeightReal();
                }
            }

            // Episodes with videoGameInfo override every case above with the real screen height.
            if (this instanceof ProgrammeDetailEpisodeActivity && ((ProgrammeDetailEpisodeActivity) this).videoGameInfo != null) {
                playerHeight = App.screenHeightReal();
            }
            if (isImmersiveModeEnabled) {
                playerFragmentContainer.getLayoutParams().height = playerHeight;
            } else {
                playerFragmentContainer.getLayoutParams().height = playerHeight;
            }

            // Subclasses get the final height before the container is invalidated.
            onPlayerLayoutChange(playerHeight);

            playerFragmentContainer.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Forwards network status changes to the player fragment.
     */
    public void onNetworkStatusChanged() {
        if (!needNetworkChangeListener) return;
        if (playerFragment != null) playerFragment.onNetworkStatusChanged();
    }

    /**
     * Episodes with videoGameInfo only request portrait and return without arming the sensor. A
     * portrait device that is not in multi-window and not on a portrait channel requests sensor
     * landscape, and the resulting configuration change runs checkOrientation. Every other case
     * applies full screen in place.
     */
    public void goFullScreen() {

        if (this instanceof ProgrammeDetailEpisodeActivity && ((ProgrammeDetailEpisodeActivity) this).videoGameInfo != null) {
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            return;
        } else {
            if (App.me.isPortrait() && FoldDeviceHelper.Companion.isMultiWindowsMode() == false && !PlayerRedirectHelper.Companion.isCurrentChannelPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                isImmersiveModeEnabled = true;
                updateImmersive(getResources().getConfiguration(), true);
                updatePlayerLayout(getResources().getConfiguration());
            }
        }


        // After the user forces landscape, the sensor watches for the device being held in
        // landscape and then upright again, and at that point gives rotation back to the system.
        mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;

        if (sensorEvent == null) {
            initialiseSensor(needOrientation);
        } else {
            sensorEvent.enable();
        }

    }

    /**
     * In landscape this only requests portrait and leaves the layout to the configuration change.
     * When already portrait, it applies non-full-screen bars and layout directly, then also
     * requests portrait so rotation stays locked until the sensor releases it.
     */
    public void shrinkToPotraitMode() {
        if (App.me.isPortrait() == false) {

                setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);

        } else {
            updateImmersive(getResources().getConfiguration(), false);
            updatePlayerLayout(getResources().getConfiguration());
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        // The sensor now waits for an upright reading followed by a landscape reading before
        // unlocking orientation.
        mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;

        if (sensorEvent == null) {
            initialiseSensor(needOrientation);
        } else {
            sensorEvent.enable();
        }
    }

    /**
     * Subclasses can return true to make the sensor listener ignore all readings.
     */
    public boolean skipOrientationChanged(){
        return false;
    }

    /**
     * Leaves full screen without requesting any orientation, then arms the portrait watch like
     * shrinkToPotraitMode.
     */
    public void shrink() {
        isImmersiveModeEnabled = false;
        updateImmersive(getResources().getConfiguration(), false);
        updatePlayerLayout(getResources().getConfiguration());

        mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;

        if (sensorEvent == null) {
            initialiseSensor(needOrientation);
        } else {
            sensorEvent.enable();
        }
    }

    /**
     * Builds the listener only once, so repeated calls reuse it, and the flag only enables or
     * disables it. The listener first checks that system auto-rotate is on; a missing setting
     * reads as 0 and turns it off.
     */
    public void initialiseSensor(boolean needOrientation) {

        Log.e("", "[initialiseSensor]");

        if (sensorEvent == null) {
            sensorEvent = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {

                    // only react when the system auto-rotate setting is on
                    int rotation_lock_status = Settings.System.getInt(
                            getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                    // Example: after shrinkToPotraitMode, a reading of 10° moves WATCH_FOR_POTRAIT
                    // to SWITCH_FROM_POTRAIT. A later reading of 270° then unlocks orientation,
                    // clears the state and disables the listener.
                    if(rotation_lock_status == 1){
                        if (skipOrientationChanged()) return;
                        if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES && (orientation >= 60 && orientation <= 120 || orientation >= 240 && orientation <= 300)) {
                            mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
                        } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD && (orientation <= 40 || orientation >= 320)) {
                            // Unspecified lets the system rotate the screen from now on. The state
                            // is nulled and the listener disabled, so nothing more happens until a
                            // method arms it again.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            mSensorStateChanges = null;
                            sensorEvent.disable();
                        } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES && (orientation >= 300 && orientation <= 359 || orientation >= 0 && orientation <= 45)) {
                            mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD;
                        } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD && (orientation <= 300 && orientation >= 240 || orientation <= 130 && orientation >= 60)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            mSensorStateChanges = null;
                            sensorEvent.disable();
                        }
                    }


                }
            };
        }

        if (needOrientation) {
            sensorEvent.enable();
        } else {
            sensorEvent.disable();
        }
    }

    public boolean isFullScreen() {
        return isImmersiveModeEnabled;
    }

    /**
     * Only checked on API 28 and up, and only once the decor view has root insets, which requires
     * it to be attached. It returns true whenever the insets report any DisplayCutout object, and
     * false on older versions.
     */
    public boolean isNotchScreen(Window window) {//判断是否是刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = null;
            WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    if (displayCutout.getBoundingRects() != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resumes the underlying player for request code 112. Any exception, including a missing
        // fragment or player, is silently ignored before super runs.
        if (requestCode == 112) {
            try {
                playerFragment.getPlayer().getPlayer().resume();
            } catch (Exception ex) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tracks the cut on the old session id first, then assigns a fresh random id, so the loading
     * event that follows is reported under the new session.
     */
    public void trackingGenerateNewPlayerSession(TVBPlayerFragment playerFragment){
        playerFragment.trackPlayerStateChange("sharpCut");
        playerFragment.trackingPlayerSessionId = ""+ UUID.randomUUID();
        TVBPlayerFragmentExtensionKt.trackVideoViewEvent(playerFragment , "loading", "playerLoading");

    }

    public void trackPlayerSessionFailed(TVBPlayerFragment playerFragment){
        TVBPlayerFragmentExtensionKt.trackVideoViewEvent(playerFragment , "loading", "fail");
    }

    // ================ Picture-in-Picture ================

    private OutAppPipController pipController;

    /**
     * Creates the controller on first use with this activity's callbacks. onDestroy disposes it.
     */
    private OutAppPipController getPipController() {
        if (pipController == null) {
            pipController = new OutAppPipController(this, buildPipCallbacks());
        }
        return pipController;
    }

    /** Builds the callbacks the PiP controller uses to drive the player. */
    protected OutAppPipController.Callbacks buildPipCallbacks() {
        return new OutAppPipController.Callbacks() {
            @Override
            public boolean isPlaying() {
                AdaptivePlayer player = getAdaptivePlayer();
                if (player == null) return false;
                try {
                    // Ad playback counts as playing, so the controller sees the player as active
                    // during ads too.
                    return player.isPlaying() || player.isAdPlaying();
                } catch (Exception e) {
                    Log.e("TVBPlayerActivity", "PiP isPlaying failed", e);
                    return false;
                }
            }
            @Override
            public void togglePlayPause() {
                AdaptivePlayer player = getAdaptivePlayer();
                if (player == null) {
                    Log.e("TVBPlayerActivity", "PiP togglePlayPause: AdaptivePlayer null");
                    return;
                }
                try {
                    // Decides only on isPlaying, not on ad state, so during an ad it calls resume.
                    if (player.isPlaying()) player.pause();
                    else player.resume();
                } catch (Exception e) {
                    Log.e("TVBPlayerActivity", "PiP togglePlayPause failed", e);
                }
            }
            @Override
            public void seekBy(long deltaMs) {
                AdaptivePlayer player = getAdaptivePlayer();
                if (player == null) {
                    Log.e("TVBPlayerActivity", "PiP seek: AdaptivePlayer null");
                    return;
                }
                try {
                    // Clamps the target to the range 0 to duration. For example, 5000 ms minus
                    // 10000 gives -5000, which becomes 0, and 95000 plus 10000 with a duration of
                    // 100000 becomes 100000. If the duration is not positive, only the lower bound
                    // applies.
                    int current = player.getPosition();
                    int duration = player.getDuration();
                    long target = current + deltaMs;
                    if (duration > 0) target = Math.min(target, duration);
                    target = Math.max(0, target);
                    player.seekTo((int) target);
                } catch (Exception e) {
                    Log.e("TVBPlayerActivity", "PiP seek failed", e);
                }
            }
            private AdaptivePlayer getAdaptivePlayer() {
                if (playerFragment == null) return null;
                BaseVideoPlayerFragment base = playerFragment.getPlayer();
                return base == null ? null : base.getPlayer();
            }
            // Fixed answers: no video size is reported, and casting and interstitial ads are
            // always reported as absent.
            @Override public Size getVideoSize() { return null; }
            @Override public boolean isCastingOrExternalDisplay() { return false; }
            @Override public boolean isShowingInterstitialAd() { return false; }
        };
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("TVBPlayerActivity", "onUserLeaveHint: playerFragment=" + (playerFragment != null)
                + ", playerStatus=" + (playerFragment != null ? playerFragment.playerStatus : "n/a"));
        // PiP needs API 26, and nothing happens without a player fragment.
        // getPipController().enterIfReady then decides whether to enter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        if (playerFragment == null) return;
        getPipController().enterIfReady();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPiP, Configuration configuration) {
        super.onPictureInPictureModeChanged(inPiP, configuration);
        // Leaving PiP while the activity is below STARTED is handled as the PiP window being
        // closed: playback stops, the PiP reference and pending action are cleared, and the
        // activity finishes without notifying the controller or fragment.
        if (!inPiP && !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // PiP window closed while the activity is stopped: stop playback and finish.
            if (playerFragment != null && playerFragment.getPlayer() != null) {
                playerFragment.getPlayer().forceStop();
            }
            clearPipRef(this);
            Common.clearPendingAction();
            finish();
            return;
        }
        if (inPiP) {
            // Records this instance so expandPipToFullscreen can find it while it is in PiP.
            pipActivityRef = new WeakReference<>(this);
            // Dismiss the settings/action UI before entering PiP mode.
            dismissPlayerSettingsUi();
        } else {
            clearPipRef(this);
        }
        // The controller is told before the fragment. On return to full size, the PiP message is
        // hidden before any pending action is shown.
        getPipController().onPipModeChanged(inPiP);
        if (playerFragment != null) playerFragment.onPipModeChanged(inPiP);
        if (!inPiP) {
            hidePipMessage();
            // Returned to full-screen: show any pending action.
            com.ixletor.tvbmytv.Common.showPendingAction(this);
        }
    }

    /**
     * Hides the settings panel and its background overlay.
     */
    private void dismissPlayerSettingsUi() {
        // The background view may be absent from a subclass's layout, so it is null-checked.
        View actionBackground = findViewById(R.id.layout_player_action_background);
        if (actionBackground != null) {
            actionBackground.setVisibility(View.GONE);
        }
        // Tell the player fragment to close the settings UI control.
        if (playerFragment != null && playerFragment.getPlayer() != null) {
            playerFragment.getPlayer().setUIStatus(VideoPlayerUIComponent.SETTING_UICONTROLLER, DisplayStatus.HIDE_SETTING);
        }
    }
}
