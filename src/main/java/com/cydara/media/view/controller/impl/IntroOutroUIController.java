/*
 * Shows "skip intro" and "skip outro" buttons over a video surface, fills their progress bars from
 * the player position, and turns taps into seeks and listener events. showIntro and showOutro make
 * the overlay visible, reveal one button row and start a 100 ms timer. Each tick is posted through
 * the shared Handler: it advances the progress of whichever row is visible and zeroes the other.
 * When the position leaves a segment, the update methods call hideIntro or hideOutro, which hide
 * the overlay and stop the timer. setAdaptivePlayer and the time setters must be called first, or
 * progress stays meaningless.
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
 * Only some ViewController methods do work here; the status, completion and lookup methods are
 * empty or return null.
 */
public class IntroOutroUIController implements ViewController,
    View.OnClickListener {

    /**
     * 描述 片头片尾控制事件类型
     */
    public static enum PlayerUIControllerViewEvent implements ViewEvent {
        SHOW_INTRO,
        HIDE_INTRO,
        CLICK_INTRO,
        SHOW_OUTRO,
        HIDE_OUTRO,
        CLICK_OUTRO,
        SKIP_INTRO,
        SKIP_OUTRO,
        CLICK_UPSELL_OUTRO_UPGRADE
    }

    /**
     * Static, so every instance shares it; a no-argument Handler binds to the looper of the thread
     * that initialises this class.
     */
    public final static Handler mHandler = new Handler();

    private Activity mActivity;

    /**
     * Runs on the Timer's background thread, so it only posts work and leaves view access to the
     * Handler's thread.
     */
    class IntroOutroTimerTask extends TimerTask {


        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks do nothing until an activity and a player are present, so the
                        // timer can start before setAdaptivePlayer.
                        if (mActivity != null && mPlayer != null) {
                            if (intro_button_layout != null && intro_button_layout.getVisibility() == View.VISIBLE) {
                                updateIntroProgress();
                            } else {
                                resetIntroProgress();
                            }
                            if (outro_button_layout != null && outro_button_layout.getVisibility() == View.VISIBLE) {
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

    ;

    private View controller;
    private LayoutInflater inflater;
    private IntroOutroTimerTask timertask;
    private Timer timer;
    private LinearLayout intro_button_layout, outro_button_layout;
    private ProgressButton intro, outro;
    private TextView next_episode;
    private TextView mUpsellOutroUpgradeButton;
    private String mUpsellOutroUpgrade;

    private ViewController.ViewEventListener viewEventListener;

    private AdaptivePlayer mPlayer;

    /**
     * Milliseconds, converted from seconds by the setters; all start at 0 until set.
     */
    private long introStartTime;
    private long introEndTime;
    private long outroStartTime;

    public IntroOutroUIController(Activity activity) {
        this.mActivity = activity;
        init();
    }

    public void setAdaptivePlayer(AdaptivePlayer player) {
        this.mPlayer = player;
    }

    /**
     * Seconds in, milliseconds stored, for example (5, 90) gives 5000 and 90000; multiplying by
     * 1000L keeps large second counts from overflowing int.
     */
    public void setIntroTime(int startTime, int endTime) {
        this.introStartTime = startTime * 1000L;
        this.introEndTime = endTime * 1000L;
    }

    /**
     * Only the start is stored because the outro is taken to run until the player's reported
     * duration.
     */
    public void setOutroTime(int startTime) {
        this.outroStartTime = startTime * 1000L;
    }

    /**
     * Null or empty text keeps the upsell button hidden in showOutro.
     */
    public void setUpsellOutroUpgrade(String text) {
        this.mUpsellOutroUpgrade = text;
    }

    private void init() {
        inflater = LayoutInflater.from(mActivity);
        // Inflated without a parent, so the caller must attach getContainerView(); it stays GONE
        // until show().
        controller = inflater.inflate(R.layout.intro_outro_controller, null, false);
        controller.setVisibility(View.GONE);
        intro_button_layout = (LinearLayout) controller.findViewById(R.id.intro_button_layout);
        outro_button_layout = (LinearLayout) controller.findViewById(R.id.outro_button_layout);
        intro = (ProgressButton) controller.findViewById(R.id.intro);
        outro = (ProgressButton) controller.findViewById(R.id.outro);
        next_episode = (TextView) controller.findViewById(R.id.next_episode);
        mUpsellOutroUpgradeButton = (TextView) controller.findViewById(R.id.upsell_outro_upgrade);

        // The row and the button inside it both route to onClick, which treats them as the same
        // target.
        intro_button_layout.setOnClickListener(this);
        outro_button_layout.setOnClickListener(this);
        intro.setOnClickListener(this);
        outro.setOnClickListener(this);
        mUpsellOutroUpgradeButton.setOnClickListener(this);
    }

    /**
     * show() is queued before the row change; calls from a non-UI thread post both in that order,
     * so the overlay is resized and visible before the row appears.
     */
    public void showIntro() {
        show();

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // When the intro row is already visible the block is skipped, so repeated
                    // calls neither restart the timer nor send SHOW_INTRO again.
                    if (intro_button_layout != null && intro_button_layout.getVisibility() != View.VISIBLE) {
                    	if (intro_button_layout != null) {
                    		intro_button_layout.setVisibility(View.VISIBLE);
                    	}
                        
                        if (outro_button_layout != null) {
                        	// The next-episode label belongs to the outro row and is hidden with
                        	// it.
                        	outro_button_layout.setVisibility(View.GONE);
                        	next_episode.setVisibility(View.GONE);
                        }
                        initTimer();
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHOW_INTRO);
                        }
                    }
                }
            });
        }

    }

    /**
     * The overlay is hidden on every call, but HIDE_INTRO and the timer stop happen only when the
     * intro row was visible.
     */
    public void hideIntro() {
        hide();
        
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (intro_button_layout != null && intro_button_layout.getVisibility() == View.VISIBLE) {
                        intro_button_layout.setVisibility(View.GONE);

                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.HIDE_INTRO);
                        }
                        
                        destoryTimer();
                    }
                }
            });
        }
    }

    /**
     * The intro row is hidden unconditionally, so only one row shows; the upsell button is
     * refreshed on every call, even when the outro row was already visible.
     */
    public void showOutro() {

        show();
        
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (intro_button_layout != null) {
                    	intro_button_layout.setVisibility(View.GONE);
                    }
                    
                    if (outro_button_layout != null && outro_button_layout.getVisibility() != View.VISIBLE) {
                        outro_button_layout.setVisibility(View.VISIBLE);
                        if (next_episode != null) {
                        	next_episode.setVisibility(View.VISIBLE);
                        }
                        initTimer();
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHOW_OUTRO);
                        }
                        
                    }
                    if (mUpsellOutroUpgradeButton != null
                            && !TextUtils.isEmpty(mUpsellOutroUpgrade)) {
                        mUpsellOutroUpgradeButton.setText(mUpsellOutroUpgrade);
                        mUpsellOutroUpgradeButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The upsell button is hidden even when the outro row was not visible.
     */
    public void hideOutro() {
        hide();
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (outro_button_layout != null && outro_button_layout.getVisibility() == View.VISIBLE) {
                        outro_button_layout.setVisibility(View.GONE);
                        if (next_episode != null) {
                        	next_episode.setVisibility(View.GONE);
                        }

                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.HIDE_OUTRO);
                        }

                        destoryTimer();
                    }
                    if (mUpsellOutroUpgradeButton != null) {
                        mUpsellOutroUpgradeButton.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    public void destory() {
        destoryTimer();
    }

    /**
     * The previous timer is cancelled and replaced, because a cancelled Timer cannot be scheduled
     * again; this keeps at most one ticking, starting at once and repeating every 100 ms.
     */
    private void initTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        if (timertask != null) timertask.cancel();
        timertask = new IntroOutroTimerTask();
        timer.schedule(timertask, 0, 100);
    }

    /**
     * Can be called repeatedly; fields are nulled so initTimer starts fresh.
     */
    public void destoryTimer() {
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reports the row, not the overlay, so it stays true after hide() alone.
     */
    public boolean isShowingIntro() {
        return intro_button_layout != null && intro_button_layout.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingOutro() {
        return outro_button_layout != null && outro_button_layout.getVisibility() == View.VISIBLE;
    }

    /**
     * 描述 横屏、竖屏切换时调用
     */
    public void onConfigurationChanged() {
    	// Called on orientation change so the overlay tracks the new surface size.
    	if (mPlayer != null && mActivity != null) {
    		mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Layout params are FrameLayout params only once the view sits in a
					// FrameLayout, so a detached overlay is left alone.
					if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			    		View surface = mPlayer.getSurface();
			    		
			    		// Matching the surface size and centring places the buttons over the video
			    		// rather than over letterbox bars.
			    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surface.getWidth(), surface.getHeight(), Gravity.CENTER);
			    		
			    		controller.setLayoutParams(params);
		    		}
				}
			});
    	}
    }

    /**
     * Applies the same surface sizing as onConfigurationChanged before making the overlay visible.
     */
    public void show() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        if (mPlayer != null && controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View surface = mPlayer.getSurface();

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surface.getWidth(), surface.getHeight(), Gravity.CENTER);
                            controller.setLayoutParams(params);
                        }
                        controller.setVisibility(View.VISIBLE);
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
                    if (controller != null) {
                        controller.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void resetIntroProgress() {
        if (null != intro) {
            intro.setProgress(0);
        }
    }

    public void updateIntroProgress() {
        // Bar range is the intro length: with 5000 to 90000 the max is 85000, and position 30000
        // draws 25000.
        long duration = introEndTime - introStartTime;
        int currentPosition = 0;
        if (mPlayer != null) {
            currentPosition = mPlayer.getPosition();
        }

        if (null != intro) {
            intro.setMaxProgress((int) duration);
        }


        // Both ends count as inside; any position outside calls hideIntro, which also stops the
        // timer, so ticks end once the intro is passed.
        if (currentPosition <= introEndTime && currentPosition >= introStartTime) {
            intro.setProgress((int) (currentPosition - introStartTime));
        } else {
            hideIntro();
        }
    }

    public void resetOutroProgress() {
        if (null != outro) {
            outro.setProgress(0);
        }
    }

    /**
     * Max is media duration minus outro start: duration 1800000 with start 1740000 gives 60000,
     * and position 1750000 draws 10000.
     */
    public void updateOutroProgress() {

        long duration = 0;
        long currentPosition = 0;

        if (mPlayer != null) {
            currentPosition = mPlayer.getPosition();
            duration = mPlayer.getDuration();
        }

        int maxProgress = (int) (duration - outroStartTime);

        if (null != outro) {
            outro.setMaxProgress(maxProgress);
        }

        // Only positions before the outro start hide it; there is no upper bound since the outro
        // runs to the end.
        if (currentPosition < outroStartTime) {
            hideOutro();
        } else {
            outro.setProgress((int) (currentPosition - outroStartTime));
        }
    }

    /**
     * Seeks to the intro end and hides the overlay; the row and timer are left for
     * updateIntroProgress, which hides them once the position moves past introEndTime.
     */
    public void clickIntro() {

        if (viewEventListener != null) {
            Log.d("IntroOutroUIController", "onClick(): intro_button_layout clicked");
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLICK_INTRO);
        }

        if (mPlayer != null) {
            mPlayer.seekTo((int) introEndTime);
        }

        hide();
    }

    /**
     * Seeks to the reported duration, the end of the media, and hides the overlay.
     */
    public void clickOutro() {
        if (viewEventListener != null) {
            Log.d("IntroOutroUIController", "onClick(): outro_button_layout clicked");
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLICK_OUTRO);
        }

        int position = 0;

        if (mPlayer != null) {
            position = mPlayer.getDuration();
        }

        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }

        hide();
    }

    /**
     * Posted to the UI thread so callers on any thread may set the label text.
     */
    public void setEpisode(final String episode) {
        if (mActivity != null) {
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

    @Override
    public void setViewEventListener(ViewEventListener listener) {
        this.viewEventListener = listener;
    }

    @Override
    public View getContainerView() {
        return controller;
    }

    /**
     * Lets other code force a row's visibility directly; unlike showIntro and showOutro it starts
     * no timer and sends no event.
     */
    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int visibility) {
        if (PlayerUIControllerViewEvent.SKIP_OUTRO == event) {
            if (outro_button_layout != null) {
            	outro_button_layout.setVisibility(visibility);
            	next_episode.setVisibility(visibility);
            }
        }
        if (PlayerUIControllerViewEvent.SKIP_INTRO == event) {
            if (intro_button_layout != null) {
            	intro_button_layout.setVisibility(visibility);
            }
        }
    }


    @Override
    public void setViewStatus(VideoPlayerUIComponent component, DisplayStatus status) {

    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... params) {

    }

    /**
     * Intro targets seek past the intro, outro targets seek to the end, and the upsell button only
     * notifies the listener.
     */
    @Override
    public void onClick(View v) {
        if (v == intro_button_layout || v == intro) {
            clickIntro();
        } else if (v == outro_button_layout || v == outro) {
            clickOutro();
        } else if (v == mUpsellOutroUpgradeButton) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLICK_UPSELL_OUTRO_UPGRADE);
            }
        }
    }

    @Override
    public void initialize() {
    }

    /**
     * Returns null; the overlay is reached through getContainerView.
     */
    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    @Override
    public View getViewById(int viewId) {
        return null;
    }

    @Override
    public View getViewByTag(Object tag) {
        return null;
    }
}
