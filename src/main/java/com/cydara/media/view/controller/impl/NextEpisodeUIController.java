/*
 * Shows a "next episode" overlay with a progress button and an optional upsell button over the
 * video, and drives the progress from the player's position near the end of playback. show() sizes
 * the inflated layout to the player surface, makes it visible, starts a 100-tick Timer and reports
 * SHOW_NEXT_EPISODE to the listener. Each tick posts to a shared Handler, which fills the progress
 * button or hides the overlay once playback is outside the final 10000 of the duration. hide()
 * reverses this and stops the timer. The player and upsell text must be set before show() for
 * sizing, progress and the upsell button to take effect.
 */
package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.widgets.ProgressButton;
import com.cydara.mediaplayer.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the ViewController handed to the player UI and the click listener for its own
 * buttons, so all clicks arrive in onClick(View).
 */
public class NextEpisodeUIController implements ViewController, View.OnClickListener {
    private Activity mActivity;
    private View controller;
    private ViewEventListener viewEventListener;
    private LayoutInflater inflater;

    private TextView next_episode;
    private LinearLayout next_episode_button_layout;
    private ProgressButton mNextEpisodeOutro;
    private TextView mUpsellOutroUpgradeButton;
    private String mUpsellOutroUpgrade;


    private Timer timer;
    private OutroTimerTask timertask;
    /**
     * Static, so every instance posts timer work to the same Handler; this moves each tick off the
     * Timer thread before it touches views.
     */
    public static final Handler mHandler = new Handler();
    private AdaptivePlayer mPlayer;

    public void setAdaptivePlayer(AdaptivePlayer player) {
        this.mPlayer = player;
    }

    public void setUpsellOutroUpgrade(String text) {
        this.mUpsellOutroUpgrade = text;
    }

    public NextEpisodeUIController(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {

        inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent, so it has no layout params until a container adds it; show()
        // and onConfigurationChanged() only resize once the parent gives FrameLayout params.
        controller = inflater.inflate(R.layout.next_episode_controller, null, false);
        // Starting GONE makes the first show() take the transition branch that starts the timer
        // and sends SHOW_NEXT_EPISODE.
        controller.setVisibility(View.GONE);

        /** below code init sub view */
        next_episode_button_layout = (LinearLayout) controller.findViewById(R.id.next_episode_button_layout);
        next_episode = (TextView) controller.findViewById(R.id.next_episode);
        mNextEpisodeOutro = (ProgressButton) controller.findViewById(R.id.next_episode_outro);
        mUpsellOutroUpgradeButton = (TextView) controller.findViewById(R.id.upsell_outro_upgrade);


        next_episode_button_layout.setOnClickListener(this);
        mNextEpisodeOutro.setOnClickListener(this);
        mUpsellOutroUpgradeButton.setOnClickListener(this);
    }

    public void setThumbnail(String thumbnail) {
    }

    /**
     * The thumbnail argument is ignored; only the episode text is applied.
     */
    public void setNextEpisodeValue(String episode, String thumbnail) {
        setEpisode(episode);
    }

    public void setEpisode(final String episode) {
        if (mActivity != null) {
            // Posted to the UI thread so callers on any thread can update the label.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (next_episode != null) {
                        next_episode.setText(episode);
                    }
                }
            });
        }
    }

    public void onConfigurationChanged() {
        if (mPlayer != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Matches the overlay to the surface's current size, centred, only when the
                    // parent is a FrameLayout.
                    if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        View surface = mPlayer.getSurface();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                surface.getWidth(),
                                surface.getHeight(),
                                Gravity.CENTER);
                        controller.setLayoutParams(params);
                    }
                }
            });
        }
    }

    public void show() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        if (mPlayer != null && controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View surface = mPlayer.getSurface();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    surface.getWidth(),
                                    surface.getHeight(),
                                    Gravity.CENTER);
                            controller.setLayoutParams(params);
                        }

                        // Only a hidden-to-visible change starts the timer and fires
                        // SHOW_NEXT_EPISODE, so repeated show() calls just refresh size and upsell
                        // text.
                        if (controller.getVisibility() != View.VISIBLE) {
                            controller.setVisibility(View.VISIBLE);
                            initTimer();
                            if (viewEventListener != null) {
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHOW_NEXT_EPISODE);
                            }
                        }
                        // The upsell button appears only for non-empty text; hide() sets it back
                        // to GONE.
                        if (mUpsellOutroUpgradeButton != null && !TextUtils.isEmpty(mUpsellOutroUpgrade)) {
                            mUpsellOutroUpgradeButton.setText(mUpsellOutroUpgrade);
                            mUpsellOutroUpgradeButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void hide() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acting only when visible keeps HIDE_NEXT_EPISODE from firing twice and the
                    // timer from being cancelled twice.
                    if (controller != null && controller.getVisibility() == View.VISIBLE) {
                        controller.setVisibility(View.GONE);
                        destoryTimer();
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.HIDE_NEXT_EPISODE);
                        }
                        if (mUpsellOutroUpgradeButton != null) {
                            mUpsellOutroUpgradeButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public void destory() {
        destoryTimer();
    }

    /**
     * Reads visibility directly, so it reflects show() or hide() only after their posted runnables
     * have run.
     */
    public boolean isShowing() {
        boolean isShowing = false;
        if (null != controller) {
            isShowing = controller.getVisibility() == View.VISIBLE;
        }
        return isShowing;
    }


    private void initTimer() {
        // A fresh Timer is made on every call and any earlier task is cancelled first, so a new
        // cycle replaces the old task.
        timer = new Timer();
        if (timertask != null) {
            timertask.cancel();
        }
        timertask = new OutroTimerTask();
        // First run is immediate, then one run every 100 ms with fixed delay between runs.
        timer.schedule(timertask, 0, 100);
    }

    /**
     * Nulls both fields after cancelling, so later calls, such as hide() followed by destory(), do
     * nothing.
     */
    public void destoryTimer() {
        if (null != timertask) {
            timertask.cancel();
            timertask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    class OutroTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mActivity != null && mPlayer != null) {
                            // While visible the progress tracks playback; once hidden, pending
                            // ticks reset the button to zero.
                            if (controller != null && controller.getVisibility() == View.VISIBLE) {
                                updateOutroProgress();
                            } else {
                                resetOutroProgress();
                            }
                        }
                    }
                });
            }
        }

    }

    public void resetOutroProgress() {
        if (mNextEpisodeOutro != null) {
            mNextEpisodeOutro.setProgress(0);
        }
    }

    public void updateOutroProgress() {
        int duration = 0;
        int position = 0;
        if (mPlayer != null) {
            position = mPlayer.getPosition();
            duration = mPlayer.getDuration();
        }
        // Start of the final window; for a duration of 600000 this is 590000, and a position of
        // 595000 gives progress 5000 of the 10000 maximum.
        int show_posotion = duration - 10000;
        if (mNextEpisodeOutro != null) {
            mNextEpisodeOutro.setMaxProgress(10000);
        }

        // A position before the window, or a duration under 10000 (negative start), hides the
        // overlay, which also stops the timer.
        if (position >= show_posotion && show_posotion >= 0) {
            mNextEpisodeOutro.setProgress(position - show_posotion);
        } else {
            hide();
        }
    }

    /**
     * Reports the click, then seeks to the full duration so playback ends and the next episode can
     * follow; without a player the seek is skipped but the overlay still hides.
     */
    public void onClick() {
        if (viewEventListener != null) {
            Log.e("NextEpisodeUIController", "onClick(): next_episode_button_layout clicked");
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLICK_NEXT_EPISODE);
        }
        int seekPosition = 0;
        if (mPlayer != null) {
            seekPosition = mPlayer.getDuration();
        }
        if (mPlayer != null) {
            mPlayer.seekTo(seekPosition);
        }
        hide();
    }


    @Override
    public void setViewEventListener(ViewEventListener listener) {
        this.viewEventListener = listener;
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    /**
     * The caller must attach this root view to its own hierarchy, since it was inflated without a
     * parent.
     */
    @Override
    public View getContainerView() {
        return controller;
    }

    @Override
    public View getViewById(int id) {
        return null;
    }

    @Override
    public View getViewByTag(Object tag) {
        return null;
    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent component, DisplayStatus status) {

    }

    @Override
    public <E extends ViewEvent> void setViewVisibility(E viewEvent, int visibility) {
        // Only NEXT_EPISODE toggles the button layout; every other event is ignored here.
        if (PlayerUIControllerViewEvent.NEXT_EPISODE == viewEvent) {
            next_episode_button_layout.setVisibility(visibility);
        }
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onViewEventComplete(ViewEvent viewEvent, Object... args) {

    }

    @Override
    public void onClick(View view) {
        // The button layout and the progress button both go to the next episode, while the upsell
        // button only reports its event and leaves the overlay shown.
        if (view == next_episode_button_layout || view == mNextEpisodeOutro) {
            onClick();
        } else if (view == mUpsellOutroUpgradeButton) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLICK_UPSELL_OUTRO_UPGRADE);
            }
        }

    }

    /**
     * Events sent to the ViewEventListener, plus NEXT_EPISODE, which setViewVisibility uses to
     * pick the button layout.
     */
    public enum PlayerUIControllerViewEvent implements ViewController.ViewEvent {
        SHOW_NEXT_EPISODE,
        HIDE_NEXT_EPISODE,
        CLICK_NEXT_EPISODE,
        NEXT_EPISODE,
        CLICK_UPSELL_OUTRO_UPGRADE
    }

}
