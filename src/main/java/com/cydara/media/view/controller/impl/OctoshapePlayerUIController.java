/*
 * Builds a video control overlay (title, seek bar, position label, full-screen, settings and close
 * buttons, and a "learn more" panel) and reports button clicks and finished seeks to a
 * ViewEventListener as PlayerUIControllerViewEvent values. show and hide toggle the inner
 * controller panel on the UI thread. show only acts after enableUI has been called, and a FADE_OUT
 * message on mHandler hides the panel after a timeout. Message 0 on the same handler reveals the
 * learn-more panel. The seek bar measures distance from live: its max is the duration given to
 * setOsaDuration, and a slider position p maps to p minus that duration, so the right end is live.
 * A finished drag stores the new latency and passes it to the MediaPlayerControl.
 */
package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.util.Util;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

public class OctoshapePlayerUIController implements ViewController, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Auto-hide delay in milliseconds used by the no-argument show(); the panel disappears 3000 ms
     * after the last call.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Handler message codes; code 0 is also used, by showLearnMore, for the learn-more panel.
     */
    private static final int FADE_OUT = 1;
    private static final int SEEK_PROGRESS = 2;
    /**
     * UI View Event for listeners
     */
    public enum PlayerUIControllerViewEvent implements ViewEvent {
        SEEKBAR,
        FULL_SCREEN, SHARE, SETTING, CLOSE, LEARN_MORE
    }

    /**
     * True while the controller panel is visible; show uses it to resize only on the
     * hidden-to-shown transition, and hide uses it to skip work when already hidden.
     */
    private boolean mShowing;
    /**
     * Starts false, so show() returns early until enableUI is called.
     */
    private boolean allowUI;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean mDragging;
    private Activity mActivity;
    private MediaPlayerControl mPlayer;
    private ViewEventListener viewEventListener = null;

    /**
     * Set only through setViewStatus for the full-screen button; it stays null until then, and
     * updateFullScreen treats null as not full screen.
     */
    private DisplayStatus currentDisplayStatus;
    private View controller;
    private RelativeLayout learn_more_container;
    private TextView learn_more;
    private TextView mTitle;
    private SeekBar seekBar;
    private LinearLayout setting_button_layout;
    private ImageView fullscreen;
    private TextView position_over_duration;
    private ImageView close;
    private TextView share_title;
    private TextView setting_title;

    private LayoutInflater inflater;
    private View view;
    /**
     * Slider range in the same units as osaLatency; setOsaDuration copies it into the seek bar's
     * max.
     */
    private long osaDuration;

    /**
     * The Activity supplies the inflater, resources and the UI thread that every visible change is
     * posted to.
     */
    public OctoshapePlayerUIController(final Activity activity) {
        this.mActivity = activity;
        initView();
    }

    /**
     * Called from the constructor and again from initialize. The buttons are used without null
     * checks, so the layout must contain fullscreen, learn_more, setting_button_layout and close.
     */
    private void initView() {
        inflater = LayoutInflater.from(mActivity);
        // Inflated without a parent, so getLayoutParams stays null until a caller adds the view;
        // the FrameLayout resizing in show and mHandler only takes effect once the view is inside
        // a FrameLayout.
        view = inflater.inflate(R.layout.octoshape_player_controller, null, false);
        controller = (RelativeLayout) view.findViewById(R.id.controller);
        learn_more_container = (RelativeLayout) view.findViewById(R.id.learn_more_container);
        learn_more = (TextView) view.findViewById(R.id.learn_more);
        mTitle = (TextView) view.findViewById(R.id.title);
        controller.setVisibility(View.GONE);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar1);
        position_over_duration = (TextView) view.findViewById(R.id.position_over_duration);
        fullscreen = (ImageView) view.findViewById(R.id.fullscreen);
        close = (ImageView) view.findViewById(R.id.close);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            // Placeholder range; setOsaDuration replaces the max with the real duration.
            seekBar.setMax(1000);
        }

        share_title = (TextView) view.findViewById(R.id.share_title);
        setting_title = (TextView) view.findViewById(R.id.setting_title);
        // Looked up inside the controller panel rather than the root view, so this button hides
        // and shows with the panel.
        setting_button_layout = (LinearLayout) controller.findViewById(R.id.setting_button_layout);

        fullscreen.setOnClickListener(this);
        learn_more.setOnClickListener(this);
        setting_button_layout.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * Needed before show or showLearnMore when the view sits in a FrameLayout, because both then
     * read the player surface through mPlayer.
     */
    public void setMediaPlayerControl(final MediaPlayerControl adp) {
        mPlayer = adp;

    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller until hide() is called.
     */
    public void show(final int timeout) {

        // While the UI is disabled this returns without touching the pending auto-hide.
        if (!allowUI) return;

        // The work is posted to the UI thread so callers on player or handler threads can use this
        // method.
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first show from the hidden state resizes and reveals the panel;
                    // later calls just restart the timer.
                    if (!mShowing) {
                        disableUnsupportedButtons();
                        // Gives the overlay the player surface's current width and height,
                        // centred, so it covers the video exactly.
                        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View playerSurface = mPlayer.getPlayer().getSurface();
                            // updateFullScreen posts its own runnable, so the icon and title
                            // change lands after this runnable finishes.
                            updateFullScreen();
                            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(playerSurface
                                    .getWidth(), playerSurface.getHeight(), Gravity.CENTER);
                            view.setLayoutParams(vlp);
                        }
                        controller.setVisibility(View.VISIBLE);
                        mShowing = true;
                    }
                    // Any pending FADE_OUT is removed before rescheduling, so only the latest call
                    // decides. Example: show() at t=0 and again at t=2000 hides at t=5000; show(0)
                    // cancels the pending hide and keeps the panel up until hide().
                    Message msg = mHandler.obtainMessage(FADE_OUT);
                    if (timeout != 0) {
                        mHandler.removeMessages(FADE_OUT);
                        mHandler.sendMessageDelayed(msg, timeout);
                    } else {
                        mHandler.removeMessages(FADE_OUT);
                    }

                }
            });

    }

    /**
     * Hides only the inner panel, not the root view, and leaves a pending FADE_OUT in place.
     */
    public void hide() {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mShowing) {
                        try {
                            mHandler.removeMessages(SEEK_PROGRESS);
                            controller.setVisibility(View.GONE);
                        } catch (IllegalArgumentException ex) {
                            Log.w("MediaController", "already removed");
                        }
                        mShowing = false;
                    }
                }
            });

    }

    /**
     * Cancels a pending auto-hide without changing visibility.
     */
    void lockUI() {
        mHandler.removeMessages(FADE_OUT);
    }

    /**
     * allowUI is cleared at once, so later show calls return early even before the queued hide
     * runs.
     */
    public void disableUI() {
        allowUI = false;
        hide();
        lockUI();
    }

    public void enableUI() {
        allowUI = true;
    }

    public boolean isEnable() {
        return allowUI;
    }

    /**
     * Message 0 is handled on the looper of the thread that created this controller, where
     * mHandler was built.
     */
    public void showLearnMore() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Hides only the learn-more panel; the controller panel is unaffected.
     */
    public void hideLearnMore() {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (learn_more_container != null) {
                        learn_more_container.setVisibility(View.GONE);
                    }
                }
            });
    }

    private void disableUnsupportedButtons() {
    }

    /**
     * Created with no explicit Looper, so it binds to the constructing thread; it dispatches
     * FADE_OUT to hide and code 0 to the learn-more display.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case 0:
                    // resize to the player surface and show the titles only in landscape
                    if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        View playerSurface = mPlayer.getPlayer().getSurface();
                        DisplayMetrics dm = getDisplayMetrics(mActivity);
                        // Landscape test on the full display size: 1920x1080 shows the titles,
                        // 1080x1920 hides them.
                        boolean isVisible = dm.widthPixels > dm.heightPixels;
                        System.err.println("isVisible" + isVisible);
                        titleVisibility(isVisible);
                        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(playerSurface
                                .getWidth(), playerSurface.getHeight(), Gravity.CENTER);
                        view.setLayoutParams(vlp);

                    }
                    if (learn_more_container != null) {
                        learn_more_container.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };

    /**
     * Either full-screen status shows the titles with the minimise icon; any other status,
     * including null, hides them and shows the expand icon.
     */
    private void updateFullScreen() {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentDisplayStatus != DisplayStatus.FULL_SCREEN_LANDSCAPE
                            && currentDisplayStatus != DisplayStatus.FULL_SCREEN_PORTRAIT) {
                        titleVisibility(false);
                        fullscreen.setImageResource(R.drawable.btn_player_full);
                    } else {
                        titleVisibility(true);
                        fullscreen.setImageResource(R.drawable.btn_player_mini);
                    }
                }
            });
    }

    public void setTitle(final String title) {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTitle != null) {
                        mTitle.setText(title);
                    }
                }
            });
    }

    /**
     * The share, settings and main titles always change together; the close button is hidden
     * whichever value is passed.
     */
    private void titleVisibility(final boolean mDisplay) {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (share_title != null) {
                        share_title.setVisibility(mDisplay ? View.VISIBLE : View.GONE);
                    }
                    if (setting_title != null) {
                        setting_title.setVisibility(mDisplay ? View.VISIBLE : View.GONE);
                    }
                    if (mTitle != null) {
                        mTitle.setVisibility(mDisplay ? View.VISIBLE : View.GONE);
                    }
                    if (close != null) {
                        close.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * getRealMetrics reports the whole display, including areas taken by system decorations.
     */
    private DisplayMetrics getDisplayMetrics(final Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean fromuser) {
        if (!fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }
        long targetValue = sliderUnitsToOctoUnits(progress);
        System.err.println("onProgressChanged" + targetValue);
        if (targetValue < 0) {
            position_over_duration.setText(Util.stringForTime((int) Math.abs(targetValue)));
        } else {
            position_over_duration.setText("Live");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        show(0); // show until hide is called
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        mDragging = false;
        if (viewEventListener != null)
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEKBAR);
        long targetValue = sliderUnitsToOctoUnits(bar.getProgress());
        show(); // start timeout to hide
        octoMediaPlayerSeekTo(targetValue);
    }

    /**
     * Resets only the label to "Live"; the slider position and stored latency are left as they
     * are.
     */
    public void initPosition() {
        if (mActivity != null && position_over_duration != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    position_over_duration.setText("Live");
                }
            });

    }

    @Override
    public void onClick(View v) {
        if (v == fullscreen) {
            if (viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FULL_SCREEN);
        } else if (v == learn_more) {
            if (viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LEARN_MORE);
        } else if (v == setting_button_layout) {
            if (viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SETTING);
        } else if (v == close) {
            if (viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLOSE);
        }
    }

    @Override
    public void initialize() {
        this.initView();
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    public View getContainerView() {
        return view;
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    @Override
    public View getViewById(int resid) {
        return view.findViewById(resid);
    }

    @Override
    public View getViewByTag(Object tag) {
        return view.findViewWithTag(tag);
    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... eventExtraInfo) {

    }

    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int status) {
        if (PlayerUIControllerViewEvent.CLOSE == event) {
            close.setVisibility(status);
        } else if (PlayerUIControllerViewEvent.FULL_SCREEN == event) {
            fullscreen.setVisibility(status);
        } else if (PlayerUIControllerViewEvent.LEARN_MORE == event) {
            learn_more_container.setVisibility(status);
        } else if (PlayerUIControllerViewEvent.SEEKBAR == event) {
            seekBar.setVisibility(status);
        } else if (PlayerUIControllerViewEvent.SETTING == event) {
            setting_button_layout.setVisibility(status);
        } else if (PlayerUIControllerViewEvent.SHARE == event) {
            share_title.setVisibility(status);
        }
    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent component, DisplayStatus status) {
        if (component == VideoPlayerUIComponent.FULL_SCREEN_BUTTON) {
            currentDisplayStatus = status;
            updateFullScreen();
        }
    }

    /**
     * Current distance behind live, stored as a positive number; 0 means live.
     */
    private long osaLatency = 0;

    public long getOsaDuration() {
        return osaDuration;
    }

    /**
     * Resets the slider range, then places the slider at -latency so the same distance from live
     * is kept. Example: duration 600, latency 100 gives progress 500. The long is cast to int for
     * setMax.
     */
    public void setOsaDuration(final long osaduration) {
        System.err.println("setOsaDuration" + osaduration);
        osaDuration = osaduration;
        seekBar.setMax((int) osaDuration);
        setSliderPosInOctoUnits(0 - osaLatency);
    }

    public long getOsaLatency() {
        return osaLatency;
    }

    /**
     * The conversion reads only the duration, so moving the slider before storing the latency
     * gives the same position.
     */
    public void setOsaLatency(long latency) {
        setSliderPosInOctoUnits(0 - latency);
        osaLatency = latency;
    }

    /**
     * A programmatic setProgress reaches onProgressChanged with fromuser false, so the label is
     * not updated here.
     */
    void setSliderPosInOctoUnits(long targetValue) {
        seekBar.setProgress(octoUnitsToSliderUnits(targetValue));
    }

    /**
     * Converts a slider position to an offset from live; negative values lie behind live.
     */
    long sliderUnitsToOctoUnits(int sliderValue) {
        System.err.println("sliderUnitsToOctoUnits" + getOsaDuration());
        // Example with duration 600: slider 450 gives -150, slider 600 gives 0 (live), and slider
        // 0 gives -600.
        return sliderValue - getOsaDuration();
    }

    /**
     * Inverse of sliderUnitsToOctoUnits: 600 + (-150) = 450. Out-of-range results are clamped by
     * SeekBar.setProgress.
     */
    int octoUnitsToSliderUnits(final long telapsed) {
        return (int) (getOsaDuration() + telapsed);
    }

    /**
     * Negates the offset into a latency (-150 becomes 150) and moves the slider; the player is
     * then paused and given that latency, not an absolute position. Without a player, only the
     * slider and the stored latency change.
     */
    void octoMediaPlayerSeekTo(long targetValue) {
        setOsaLatency(0 - targetValue);
        if(mPlayer != null){
            mPlayer.controlpause();
            mPlayer.seekTo((int)getOsaLatency());
        }
    }


}
