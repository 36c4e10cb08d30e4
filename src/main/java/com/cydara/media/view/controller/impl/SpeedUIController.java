/*
 * Shows a playback-speed picker overlay with four options (0.5, 1.0, 1.5 and 2.0) and an empty
 * area around them. Tapping an option records the speed, highlights it, slides the panel out and
 * sends SPEED with the float to the listener. Tapping the empty area only dismisses the panel.
 * Whether the panel is showing is read straight from its View visibility. Most ViewController
 * methods here do nothing or return null.
 */
package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

public class SpeedUIController implements ViewController,  View.OnClickListener {

    /**
     * UI View Event for listeners
     */
    public enum PlayerUIControllerViewEvent implements ViewEvent {
        /**
         * Only SPEED is sent by this class.
         */
        DONE, SPEED
    }

    private ViewEventListener viewEventListener;
    private LayoutInflater inflater;
    private AdaptivePlayer mPlayer;
    private Activity mActivity;
    private View controller;
    private View empty_layout;
    private TextView tv_speed_05;
    private TextView tv_speed_10;
    private TextView tv_speed_15;
    private TextView tv_speed_20;

    /**
     * setSpeed compares exactly, so only 0.5, 1.0, 1.5 and 2.0 highlight an option; 1.25 leaves
     * all four unhighlighted.
     */
    private float mCurrentSpeed = 1.0f;

    /**
     * The layout is inflated at once; no player is needed until show or onConfigurationChanged.
     */
    public SpeedUIController(final Activity activity) {
        this.mActivity = activity;
        init();
    }

    /**
     * Without a player, show skips resizing and onConfigurationChanged does nothing.
     */
    public void setAdaptivePlayer(AdaptivePlayer adp) {
        mPlayer = adp;

    }

    /**
     * The panel is inflated with no parent and starts hidden; empty_layout catches taps outside
     * the four options.
     */
    private void init() {

        inflater = LayoutInflater.from(mActivity);
        controller = inflater.inflate(R.layout.speed_dialog_window, null, false);
        controller.setVisibility(View.GONE);
        empty_layout = controller.findViewById(R.id.empty_layout);
        empty_layout.setOnClickListener(this);
        
        tv_speed_05 = (TextView) controller.findViewById(R.id.tv_speed_0_5);
        tv_speed_10 = (TextView) controller.findViewById(R.id.tv_speed_1_0);
        tv_speed_15 = (TextView) controller.findViewById(R.id.tv_speed_1_5);
        tv_speed_20 = (TextView) controller.findViewById(R.id.tv_speed_2_0);
        tv_speed_05.setOnClickListener(this);
        tv_speed_10.setOnClickListener(this);
        tv_speed_15.setOnClickListener(this);
        tv_speed_20.setOnClickListener(this);
    }

    /**
     * The field updates immediately while the recolouring is posted to the UI thread; this only
     * records and highlights, with no call on the player.
     */
    public void setSpeed(final float speed) {
        mCurrentSpeed = speed;
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // highlight the option matching the current speed
                    tv_speed_05.setTextColor(mCurrentSpeed == 0.5f?
                            mActivity.getResources().getColor(R.color.speed_dialog_selected): mActivity.getResources().getColor(R.color.semi_transparent_white));
                    tv_speed_10.setTextColor(mCurrentSpeed == 1.0f?
                            mActivity.getResources().getColor(R.color.speed_dialog_selected): mActivity.getResources().getColor(R.color.semi_transparent_white));
                    tv_speed_15.setTextColor(mCurrentSpeed == 1.5f? mActivity.getResources().getColor(R.color.speed_dialog_selected)
                            : mActivity.getResources().getColor(R.color.semi_transparent_white));
                    tv_speed_20.setTextColor(mCurrentSpeed == 2.0f? mActivity.getResources().getColor(R.color.speed_dialog_selected)
                            : mActivity.getResources().getColor(R.color.semi_transparent_white));
                }
            });

    }

    /**
     * Re-fits the panel to the player surface, for example after a rotation, once the panel is
     * inside a FrameLayout.
     */
    public void onConfigurationChanged() {
        if (mPlayer != null) {
            if (mActivity != null)
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View playerSurface = mPlayer.getSurface();
                            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(playerSurface
                                    .getWidth(), playerSurface.getHeight(), Gravity.CENTER);
                            controller.setLayoutParams(vlp);
                        }
                    }
                });
        }
    }

    /**
     * Each call restarts the slide-in animation, even when the panel is already visible.
     */
    public void show() {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        if (mPlayer != null) {
                            if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                                View playerSurface = mPlayer.getSurface();
                                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(playerSurface
                                        .getWidth(), playerSurface.getHeight(), Gravity.CENTER);
                                controller.setLayoutParams(vlp);
                            }
                        }
                        controller.setVisibility(View.VISIBLE);
                        Animation mFadeInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_right_in);
                        controller.startAnimation(mFadeInAnimation);
                    }
                }
            });

    }

    /**
     * The slide-out animation starts and the visibility becomes GONE in the same UI-thread step.
     */
    public void hide() {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null && isShowing()) {
                        Animation mFadeOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_right_out);
                        controller.startAnimation(mFadeOutAnimation);
                        controller.setVisibility(View.GONE);
                    }
                }
            });

    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    public boolean isShowing() {
        if (controller == null)
            return false;
        if (controller.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    public View getContainerView() {
        return controller;
    }

    @Override
    public void onClick(View v) {

        if (v == empty_layout) {
            if(isShowing()){
                hide();
            }
        } else if (v == tv_speed_05 || v == tv_speed_10 || v == tv_speed_15 || v == tv_speed_20) {
            if(v == tv_speed_05){
                mCurrentSpeed = 0.5f;
            }else if(v == tv_speed_10){
                mCurrentSpeed = 1.0f;
            }else if(v == tv_speed_15){
                mCurrentSpeed = 1.5f;
            }else if(v == tv_speed_20){
                mCurrentSpeed = 2.0f;
            }
            // The order is record and highlight, then dismiss, then notify the listener with the
            // speed as extra info.
            setSpeed(mCurrentSpeed);
            if(isShowing()){
                hide();
            }
            if (viewEventListener != null){
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SPEED, mCurrentSpeed);
            }
        }
    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... eventExtraInfo) {

    }

    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    @Override
    public View getViewById(int resid) {
        // Always null here; child views are not exposed.
        return null;
    }

    @Override
    public View getViewByTag(Object tag) {
        return null;
    }

    @Override
    public void initialize() {

    }



    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int status) {
    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent component, DisplayStatus status) {
    }

}
