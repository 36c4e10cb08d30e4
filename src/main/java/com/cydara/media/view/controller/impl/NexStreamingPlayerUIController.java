/*
 * Builds and drives an on-screen video control overlay: it inflates one of two layouts chosen by a
 * type number, routes clicks and seek bar drags into itself, and turns actions into ViewEvents for
 * the listener and, for play, pause and seeks, calls on the MediaPlayerControl. A Handler runs
 * timed work: auto-hiding, per-second progress refresh, pending seeks and hiding the play label.
 * Most view changes are posted through runOnUiThread and read shared flags such as showing,
 * dragging and casting. Local playback uses a 0–1000 per-mille seek bar; updateCastIDLE switches
 * to raw cast time. show does nothing until allowUI is set.
 */
package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.cydara.media.cast.CastManager;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.player.nexstreaming.NSPlayer;
import com.cydara.media.player.youku.YoukuAdaptivePlayer;
import com.cydara.media.player.youku.YoukuPlayerCutMode;
import com.cydara.media.util.Util;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the seek bar listener and as the click listener of every clickable control,
 * so onClick tells controls apart by comparing the clicked view against the stored fields.
 */
public class NexStreamingPlayerUIController implements ViewController, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public static final String TAG = "NexStreamingPlayerUIController";

    private LayoutInflater inflater;

    private TextView mCurrentTime;
    private TextView mEndTime;
    private TextView mTitle;
    private SeekBar seekBar;
    private SeekBar ad_seekbar;
    private ImageView fullscreen;
    private ImageView close;
    private ImageView closeVertical;
    private ImageView play_button;
    private TextView play_title;
    private TextView speed_title;
    private TextView pip_title;
    private TextView chapter_title;
    private TextView share_title;
    private TextView setting_title;
    private TextView interactive_live_title;
    private LinearLayout previous_episode_layout;
    private LinearLayout next_episode_layout;
    private LinearLayout play_button_layout;
    private LinearLayout forward_button_layout;
    private LinearLayout backward_button_layout;
    private LinearLayout mute_layout;
    private LinearLayout setting_button_layout;
    private LinearLayout speed_button_layout;
    private LinearLayout chapter_button_layout;
    private LinearLayout share_button_layout;
    private LinearLayout vr_mode_button_layout;
    private LinearLayout interactive_live_button_layout;
    private LinearLayout pip_button_layout;
    private ImageView vr_mode;
    private ImageView mute_button;
    private ImageView pip_button;
    private LinearLayout gesture_layout;
    private LinearLayout cast_button_layout;
    private AppCompatImageView cast_button;
    private LinearLayout cast_status_layout;
    private ImageView gesture_icon;
    private TextView gesture_title;
    /**
     * Root of the inflated control tree, returned by getContainerView and searched by getViewById
     * and getViewByTag. It starts GONE and is made visible only inside show.
     */
    private View controller;
    /**
     * Defaults to false, so show returns at once until enableUI, or setViewStatus with
     * ENABLE_UICONTROLLER, sets it. disableUI clears it again.
     */
    private boolean allowUI;
    private LinearLayout seekbar_layout;
    private LinearLayout bottom;
    /**
     * Side group holding chapter, share, setting and interactive-live buttons; both
     * setViewVisibility and showShareController recompute its visibility, and whichever ran last
     * wins.
     */
    private ViewGroup middle_right;
    /**
     * Share mode flag read by showShareController on the next show; it hides the seek bar and
     * flips which layouts show middle_right.
     */
    private boolean mShare;
    private boolean mIsCasting;
    private TextView m_upsell_upgrade_button;

    /**
     * Set from the SEEKBAR visibility in setViewVisibility; when false, drag start and stop are
     * ignored and showShareController keeps the seek bar INVISIBLE.
     */
    private boolean mShowSeekbar = true;
    /**
     * Recorded by setViewVisibility for CLOSE; the close icon only picks it up the next time
     * titleVisibility runs.
     */
    private boolean mShowClose = true;
    /**
     * True between a completed show and a completed hide. It is read and written inside the posted
     * runnables, so a show followed by a hide from the same thread take effect in that order.
     */
    private boolean mShowing;
    /**
     * When true the title is shown even outside full screen; setTitle(String, boolean) stores its
     * second argument here as given.
     */
    private boolean mShowTitle = false;
    /**
     * True while the user drags the seek bar; it stops setProgress and the SHOW_PROGRESS loop from
     * moving the thumb under the finger.
     */
    private boolean mDragging;
    /**
     * Allows the fullscreen button to toggle a fill/crop output while already in full screen
     * instead of only asking the listener to leave full screen.
     */
    private boolean mCanZoomToFill = false;
    /**
     * When true, leaving zoom resets the player output in place rather than sending FULL_SCREEN,
     * and the full-screen icon uses the enlarge drawable.
     */
    private boolean mDisableWindowsMode = false;
    private LinearLayout remote_layout;
    private ImageView remote;
    private boolean mEnableRemote = false;
    
    /**
     * Sum of relative seek steps not yet applied. Each setSeekProgress adds its step and the
     * SEEK_TO handler resets it to 0, so steps sent within the 2000 ms interval window merge into
     * one seek.
     */
    private long mSeekTime = 0;
    private ViewController.ViewEventListener viewEventListener = null;
    /**
     * Playback position captured at drag start; both the drag-stop path and the SEEK_TO handler
     * compare their target with it to choose SEEK_FORWARD, SEEK_BACKWARD or SEEK_STAY.
     */
    private int currentPosition = 0;
    /**
     * Milliseconds before FADE_OUT hides the controls after show(); each new show removes the old
     * message and restarts the countdown.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Milliseconds used both as the delay before an interval seek is applied and as the delay
     * before the play label is hidden.
     */
    private static final int sDefaultSeekToTimeout = 2000;
    /**
     * Step for forWard and backWard, in the same position units that MediaPlayerControl reports
     * and seekTo accepts.
     */
    private static final long sDefaultSeekTime = 30000;

    /**
     * Zoom state inside full screen: 0 before and 1 after the fullscreen button applies a fill
     * output. updateFullScreen forces it to 1 when zoom is not allowed and resets it to 0 outside
     * full screen.
     */
    private int mFullScreenMode = 0;
    /**
     * Last status given for the full-screen button; null until setViewStatus sets it, which
     * updateFullScreen treats as not full screen.
     */
    private DisplayStatus currentDisplayStatus;
    /**
     * Message codes handled by mHandler; each is removed before re-sending so at most one of a
     * kind is normally pending.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SEEK_TO = 3;
    private static final int HIDEPLAYORPAUSE  = 4;
    private Activity mActivity;
    private int mType = 0; // 0: player_controller layout, 1 and 2: player_controller_anywhere layout
    /**
     * Timer and its task for continuous rewind; created by startReWindTimer and cleared by
     * stopReWindTimer.
     */
    private Timer timer;
    private ReWindTimerTask timertask;

    /**
     * Runs on the Timer's own thread, so it only posts work to mHandler; each tick then asks
     * setSeekProgress for an immediate seek 6000 position units back from the current position.
     */
    class ReWindTimerTask extends TimerTask {
        @Override
        public void run() {
            // release() sets mHandler to null, so ticks arriving after release post nothing.
            if(mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSeekProgress(-6000, false);
                    }
                });
            }
        }
    }

    /**
     * Events sent to the ViewEventListener; the same constants also select which control
     * setViewVisibility changes.
     */
    public enum PlayerUIControllerViewEvent implements ViewController.ViewEvent {
        PLAY_BUTTON,
        REPLAY_BUTTON,
        PAUSE_BUTTON,
        SEEKBAR,
        SEEK_STAY,
        SEEK_FORWARD,
        SEEK_BACKWARD,
        SEEK_FROM,
        SEEK_TO,
        FULL_SCREEN,
        SHARE,
        SETTING,
        CHAPTER,
        CLOSE,
        CLOSE_VERTICAL,
        CLEAR_CAPTIONSTRING,
        VR_MODE,
        GESTURE,
        INTERACTIVE_LIVE,
        SHOW,
        HIDE,
        PIP,
        CAST,
        PREVIOUS_EPISODE,
        NEXT_EPISODE,
        MUTE,
        SPEED,
        BACKWARD,
        FORWARD,
        UPSELLUPGRADE,
        REMOTE
    }



    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this controller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;

            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;

                // Self-rescheduling refresh. While playing it aligns to the next whole second:
                // position 4350 gives a delay of 1000 - 350 = 650, firing near 5000. Otherwise it
                // retries after 1000 ms until removed.
                case SHOW_PROGRESS:
                    // During casting the loop ends here without re-posting; cast progress arrives
                    // through updateCastIDLE instead.
                    if(mIsCasting) return;
                    if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                        pos = setProgress();
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }else{
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                // Applies the seek queued by setSeekProgress; the target travels in msg.obj as an
                // Integer and defaults to -1 when absent.
                case SEEK_TO:
                    pos = -1;
                    if(msg != null && msg.obj != null)
                        pos = (int) msg.obj;

                    if (mPlayer != null) {
                        // Clearing the accumulated steps makes the next relative seek start from
                        // the position reported after this seek.
                        mSeekTime = 0;
                        mPlayer.seekTo(pos);
                    }

                    // Direction is judged against the drag-start position in currentPosition, then
                    // SEEK_TO carries the target as a long.
                    if (pos > currentPosition) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FORWARD);
                    } else if (pos < currentPosition) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_BACKWARD);
                    } else {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_STAY);
                    }

                    if (viewEventListener != null)
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_TO, (long) pos);
                    break;
                // Fired 2000 ms after hidePlayTitle; it only hides the play label, leaving the
                // button itself visible.
                case HIDEPLAYORPAUSE:
                    if(null != play_title) {
                        play_title.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Inflates immediately, so the activity must be non-null and the call made where views may be
     * created.
     */
    public NexStreamingPlayerUIController(Activity activity, int type) {
        mActivity = activity;
        mType = type;
        initView();
    }

    /**
     * Type 0 inflates player_controller with speed, pip, skip and remote controls; types 1 and 2
     * inflate player_controller_anywhere with cast, episode and mute controls. Views a layout
     * lacks stay null, which is why many later methods check for null. A second call through
     * initialize rebinds every field to a fresh tree.
     */
    public void initView() {

        inflater = LayoutInflater.from(mActivity);
        if(0 == mType) {
            controller = inflater.inflate(R.layout.player_controller, null, false);
            speed_button_layout = controller.findViewById(R.id.speed_button_layout);
            speed_button_layout.setOnClickListener(this);
            speed_title = controller.findViewById(R.id.speed_title);
            pip_button = controller.findViewById(R.id.pip);
            pip_button.setOnClickListener(this);
            backward_button_layout = controller.findViewById(R.id.backward_button_layout);
            forward_button_layout = controller.findViewById(R.id.forward_button_layout);
            backward_button_layout.setOnClickListener(this);
            forward_button_layout.setOnClickListener(this);
            middle_right = controller.findViewById(R.id.middle_right);
            m_upsell_upgrade_button = controller.findViewById(R.id.upsell_upgrade);
            remote_layout = controller.findViewById(R.id.remote_layout);
            remote = controller.findViewById(R.id.remote);
            remote.setOnClickListener(this);
        }
        else if(1 == mType || 2 == mType) {
            // Cast, episode and cast-status views are looked up with null checks, so the layout
            // may omit them; the mute views are used without checks and must exist.
            controller = inflater.inflate(R.layout.player_controller_anywhere, null, false);
            cast_button_layout = controller.findViewById(R.id.cast_button_layout);
            if(null != cast_button_layout) {
                cast_button_layout.setOnClickListener(this);
            }
            cast_button = controller.findViewById(R.id.cast);
            cast_status_layout = controller.findViewById(R.id.cast_status_layout);
            // Cast status stays hidden until setIsCasting(true) reveals it.
            if(null != cast_status_layout)
                cast_status_layout.setVisibility(View.INVISIBLE);
            castSessionStatus = controller.findViewById(R.id.castSessionStatus);
            previous_episode_layout = controller.findViewById(R.id.previous_episode_layout);
            next_episode_layout = controller.findViewById(R.id.next_episode_layout);
            if(null != previous_episode_layout)
                previous_episode_layout.setOnClickListener(this);
            if(null != next_episode_layout)
                next_episode_layout.setOnClickListener(this);
            ad_seekbar = controller.findViewById(R.id.ad_seekbar);
            mute_layout = controller.findViewById(R.id.mute_layout);
            mute_button = controller.findViewById(R.id.mute_button);
            mute_button.setOnClickListener(this);
            mute_layout.setOnClickListener(this);

            // Type 2 adds the picture-in-picture button and forces the mute row visible.
            if(2 == mType)
            {
                pip_button_layout = controller.findViewById(R.id.pip_button_layout);
                pip_title = controller.findViewById(R.id.pip_title);
                pip_button_layout.setOnClickListener(this);
                pip_button_layout.setVisibility(View.VISIBLE);
                mute_layout.setVisibility(View.VISIBLE);
            }
            middle_right = controller.findViewById(R.id.middle_right);
        }

        //可視控制器
        controller.setVisibility(View.GONE);
        //進度
        seekBar = controller.findViewById(R.id.seekbar1);
        mCurrentTime = controller.findViewById(R.id.position);
        mEndTime = controller.findViewById(R.id.duration);
        mTitle  = controller.findViewById(R.id.title);
        //播放/暫停
        play_button = controller.findViewById(R.id.play_button);
        // The icon itself is made unclickable; taps reach play_button_layout, whose listener is
        // set further down.
        play_button.setOnClickListener(null);
        play_button.setEnabled(true);
        play_button.setClickable(false);

        fullscreen = controller.findViewById(R.id.fullscreen);
        vr_mode = controller.findViewById(R.id.vr_mode);
        close = controller.findViewById(R.id.close);
        closeVertical = controller.findViewById(R.id.close_vertical);
        closeVertical.setVisibility(View.GONE);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            // Per-mille scale: progress 250 means a quarter of the duration, whatever the duration
            // is.
            seekBar.setMax(1000);
            seekBar.setEnabled(true);
        }

        play_title = controller.findViewById(R.id.play_title);
        chapter_title = controller.findViewById(R.id.chapter_title);
        share_title = controller.findViewById(R.id.share_title);
        setting_title = controller.findViewById(R.id.setting_title);
        interactive_live_title = controller.findViewById(R.id.interactive_live_title);
        play_button_layout = controller.findViewById(R.id.play_button_layout);
        chapter_button_layout = controller.findViewById(R.id.chapter_button_layout);
        setting_button_layout = controller.findViewById(R.id.setting_button_layout);
        share_button_layout = controller.findViewById(R.id.share_button_layout);
        vr_mode_button_layout = controller.findViewById(R.id.vr_mode_button_layout);

        interactive_live_button_layout = controller.findViewById(R.id.interactive_live_button_layout);

        gesture_layout = controller.findViewById(R.id.gesture_layout);
        gesture_title = controller.findViewById(R.id.gesture_title);
        gesture_icon = controller.findViewById(R.id.gesture_icon);

        //拉大seekbar點擊面積
        seekbar_layout = controller.findViewById(R.id.seekbar_layout);
        bottom = controller.findViewById(R.id.bottom);
        // Widens the touch target: touches in the seek bar's horizontal span and up to 500 px
        // above or below its hit rect are replayed to the seek bar at its vertical centre.
        // Example: hit rect left 40, right 1040, top 1000; a touch at x=300, y=700 is inside and
        // is forwarded with x=260.
        seekbar_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                MotionEvent seekbarEvent;
                // A touch beyond the band, or left or right of the bar, is not forwarded except
                // for ACTION_UP.
                if(event.getY() < rect.top - 500 || event.getY() > rect.bottom + 500 || event.getX() < rect.left || event.getX() > rect.right) {
                    // Outside the seekbar area: finish a drag with the last known position
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // Replays the release at the last in-band point so a drag that wandered
                        // out still ends and reaches onStopTrackingTouch.
                        if(mLastXForSeekbarLayout >= 0) {
                            seekbarEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                    event.getAction(), mLastXForSeekbarLayout,
                                    mLastYForSeekbarLayout, event.getMetaState());
                            return seekBar.onTouchEvent(seekbarEvent);
                        }else{
                            // No in-band point was recorded, so nothing is forwarded and false is
                            // returned.
                            mLastXForSeekbarLayout = -1;
                            mLastYForSeekbarLayout = -1;
                        }
                    }
                } else {
                    // The y coordinate is fixed to the bar's centre so the seek bar always sees
                    // the touch on its track.
                    float y = (float)(rect.top + rect.height() / 2);
                    float relativeX = event.getX() - rect.left;
                    float x = 0;
                    // Clamps the relative x to the bar's width, giving a value from 0 to
                    // rect.width().
                    if(relativeX < 0) {
                        x = 0;
                    }else if(relativeX > rect.width()) {
                        x = rect.width();
                    }else{
                        x = relativeX;
                    }
                    // Remembered for the ACTION_UP replay above.
                    mLastYForSeekbarLayout = y;
                    mLastXForSeekbarLayout = x;
                    seekbarEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    return seekBar.onTouchEvent(seekbarEvent);
                }
                return false;
            }
        });


        // These layouts are used without null checks, so both layouts must contain them.
        play_button_layout.setOnClickListener(this);
        chapter_button_layout.setOnClickListener(this);
        setting_button_layout.setOnClickListener(this);
        share_button_layout.setOnClickListener(this);
        vr_mode_button_layout.setOnClickListener(this);
        interactive_live_button_layout.setOnClickListener(this);
        fullscreen.setOnClickListener(this);
        close.setOnClickListener(this);
        closeVertical.setOnClickListener(this);
        if(null != m_upsell_upgrade_button)
            m_upsell_upgrade_button.setOnClickListener(this);
    }

    /**
     * Last point forwarded to the seek bar in its own coordinates; -1 means no point has been
     * recorded.
     */
    private float mLastXForSeekbarLayout = -1;
    private float mLastYForSeekbarLayout = -1;

    /**
     * Player used for position, duration, state and seeks; many paths check it for null because it
     * may be set after construction.
     */
    private MediaPlayerControl mPlayer;

    /**
     * Refreshes the play/pause icon at once so it matches the new player's state.
     */
    public void setMediaPlayerControl(MediaPlayerControl mpc){
        mPlayer = mpc;
        updatePausePlay();
    }

    /**
     * Read on the next updateFullScreen and fullscreen click; it does not redraw by itself.
     */
    public void setCanZoomToFill(boolean canZoomToFill){
        mCanZoomToFill = canZoomToFill;
    }

    /**
     * Read on the next fullscreen icon update and zoom toggle.
     */
    public void setDisableWindowsMode(boolean disableWindowsMode){
        mDisableWindowsMode = disableWindowsMode;
    }

    /**
     * Only type 0 has remote_layout, so for other types only the flag changes.
     */
    public void setEnableRemote(boolean EnableRemote){
        mEnableRemote = EnableRemote;
        if(null != remote_layout) {
            remote_layout.setVisibility(EnableRemote ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Swaps the cast status row and the gesture row. Leaving casting restores the 0–1000 scale
     * because updateCastIDLE sets the max to the cast duration.
     */
    public void setIsCasting(boolean isCasting){
        mIsCasting = isCasting;
        if(null != cast_status_layout) {
            cast_status_layout.setVisibility(mIsCasting ? View.VISIBLE : View.INVISIBLE);
        }
        if(null != gesture_layout) {
            gesture_layout.setVisibility(mIsCasting ? View.INVISIBLE : View.VISIBLE);
        }
        // Local playback uses the per-mille scale again.
        if(!mIsCasting && null != seekBar) {
            // Example: after updateCastIDLE set max 240000, local progress values would otherwise
            // be read against the wrong scale.
            seekBar.setMax(1000);
        }
    }

    public boolean IsCasting(){
        return mIsCasting;
    }

    public boolean isShowing(){
        return mShowing;
    }

    /**
     * Sizes the overlay to the video surface when it sits in a FrameLayout; a surface of width 0,
     * not yet measured, falls back to MATCH_PARENT. Nothing happens without a player or activity.
     */
    public void onConfigurationChanged(){
        if(null != mPlayer && null != mActivity){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = controller.getLayoutParams();
                    // Other parent layouts keep their own params untouched.
                    if (params instanceof FrameLayout.LayoutParams) {
                        View controlSurface = mPlayer.getPlayer().getSurface();
                        if(controlSurface != null && controlSurface.getWidth() != 0){
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    controlSurface.getWidth(), controlSurface.getHeight(), Gravity.CENTER);
                            controller.setLayoutParams(lp);
                        }else{
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                            controller.setLayoutParams(lp);
                        }

                        // Inside runOnUiThread this is normally the main looper, so the direct
                        // invalidate is used there.
                        if (Looper.getMainLooper() == Looper.myLooper()){
                            controller.invalidate();
                        } else{
                            controller.postInvalidate();
                        }
                    }
                }
            });
        }
    }

    /**
     * 以預設時間顯示可視控制器
     */
    public void show(){
        // A 3000 ms timeout schedules SHOW_PROGRESS at once and FADE_OUT 3 s later; calling again
        // before then pushes the hide back.
        show(sDefaultTimeout);
    }

    /**
     * Rebuilds the view tree through initView, replacing the controller returned by
     * getContainerView.
     */
    @Override
    public void initialize() {
        initView();
    }

    @Override
    public void setViewEventListener(ViewEventListener l) {
        viewEventListener = l;
    }

    @Override
    public View getContainerView() {
        return controller;
    }

    /**
     * No separate layout container exists; callers receive null.
     */
    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    /**
     * Lookups search only the current inflated tree, which changes after initialize.
     */
    @Override
    public View getViewById(int id) {
        return controller.findViewById(id);
    }

    @Override
    public View getViewByTag(Object tag) {
        return controller.findViewWithTag(tag);
    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... data) {
    }

    /**
     * Maps an event to its control and sets the given visibility; CLOSE and SEEKBAR also store
     * flags that later code reads. Events without a branch change nothing except the middle_right
     * recomputation at the end.
     */
    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int visibility) {
        if(PlayerUIControllerViewEvent.CHAPTER == event){
            chapter_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.CLOSE == event){
            // Only the flag changes; the close icon is updated on the next titleVisibility.
            if(visibility == View.VISIBLE) {
                mShowClose = true;
            } else {
                mShowClose = false;
            }
        } else if(PlayerUIControllerViewEvent.CLOSE_VERTICAL == event){
            closeVertical.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.FULL_SCREEN == event){
            fullscreen.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.PAUSE_BUTTON == event) {
            play_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.PLAY_BUTTON == event){
            play_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.SEEKBAR == event){
            // Hides the bar and both time labels together, and the flag also disables drag
            // handling.
            if(visibility == View.VISIBLE) {
                mShowSeekbar = true;
            }else {
                mShowSeekbar = false;
            }
            if(seekBar!= null) {
                seekBar.setVisibility(visibility);
            }
            if(mEndTime != null) {
                mEndTime.setVisibility(visibility);
            }
            if(mCurrentTime != null) {
                mCurrentTime.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.SETTING == event){
            setting_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.SHARE == event){
            share_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.VR_MODE == event){
            vr_mode_button_layout.setVisibility(visibility);
        } else if(PlayerUIControllerViewEvent.GESTURE == event){
            if(null != gesture_layout) {
                gesture_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.INTERACTIVE_LIVE == event){
            if (null != interactive_live_button_layout) {
                interactive_live_button_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.CAST == event){
            if(null != cast_button_layout) {
                cast_button_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.BACKWARD == event){
            if(null != backward_button_layout) {
                backward_button_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.FORWARD == event){
            if(null != forward_button_layout) {
                forward_button_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.SPEED == event){
            if(null != speed_button_layout) {
                speed_button_layout.setVisibility(visibility);
            }
        } else if(PlayerUIControllerViewEvent.UPSELLUPGRADE == event){
            if(null != m_upsell_upgrade_button) {
                m_upsell_upgrade_button.setVisibility(visibility);
            }
        }


        // Collapses the side group when all its buttons are GONE; for type 1 the setting button is
        // ignored in this test, so it can collapse even if setting is visible.
        if((chapter_button_layout.getVisibility() == View.GONE) &&
                (share_button_layout.getVisibility() == View.GONE) &&
                (mType == 1 || setting_button_layout.getVisibility() == View.GONE) &&
                (interactive_live_button_layout.getVisibility() == View.GONE) ){
            middle_right.setVisibility(View.GONE);
            // Dropping the background keeps an empty panel from drawing when collapsed.
            middle_right.setBackground(null);

        }else{
            middle_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three-way dispatch: the full-screen button stores the status and redraws, the controller
     * component toggles allowUI, and any other component shows or hides the overlay.
     */
    @Override
    public void setViewStatus(VideoPlayerUIComponent component, DisplayStatus controlStatusInfo) {
        if(component == VideoPlayerUIComponent.FULL_SCREEN_BUTTON){
            currentDisplayStatus = controlStatusInfo;
            updateFullScreen();
        }else if(component == VideoPlayerUIComponent.PLAYER_UICONTROLLER){
            if(controlStatusInfo == DisplayStatus.DISABLE_UICONTROLLER){
                disableUI();
            }else if(controlStatusInfo == DisplayStatus.ENABLE_UICONTROLLER){
                enableUI();
            }
        } else {
            if (controlStatusInfo == DisplayStatus.SHOW_UICONTROLLER) {
                // While casting the overlay is shown with timeout 0, which stops auto-hide and the
                // progress loop so it stays up.
                if (mIsCasting) {
                    show(0);
                } else {
                    show();
                }
            }else if(controlStatusInfo == DisplayStatus.HIDE_UICONTROLLER){
                hide();
            }
        }
    }

    /**
     * 顯示可視控制器
     *
     * @param timeout 在一段時間後隱藏可視控制器
     */
    public void show(int timeout)
    {
        // Checked on the calling thread before posting, so a disableUI made earlier on that thread
        // already blocks this call.
        if(!allowUI) return;
        if(null != mActivity) {
            // Setup runs only on the transition to shown; repeat calls just refresh the icon and
            // restart the timers below.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mShowing) {
                        setProgress();

                        if (null != play_button)
                            play_button.requestFocus();

                        disableUnsupportedButtons();
                        // Any exception in this block is caught and printed; the SHOW event and
                        // the mShowing update below still run.
                        try {
                            ViewGroup.LayoutParams params = controller.getLayoutParams();
                            if (params instanceof FrameLayout.LayoutParams) {
                                View controlSurface = mPlayer.getPlayer().getSurface();

                                // updateFullScreen and showShareController post their own
                                // runnables, so their view changes land after this one finishes.
                                updateFullScreen();

                                Log.d(TAG,"show surface:"+ (controlSurface != null ? controlSurface.getWidth() + ":" + controlSurface.getHeight() : "null"));
                                if (controlSurface != null && controlSurface.getWidth() != 0) {
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            controlSurface.getWidth(), controlSurface.getHeight(), Gravity.CENTER);
                                    controller.setLayoutParams(lp);
                                } else {
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                                    controller.setLayoutParams(lp);
                                }
                            }

                            showShareController();

                            controller.setVisibility(View.VISIBLE);
                        }
                        catch ( Exception e ) {
                            e.printStackTrace();
                        }

                        // SHOW is sent only on the transition from hidden, never on repeat calls.
                        if(null != viewEventListener)
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHOW);
                        mShowing = true;
                    }

                    updatePausePlay();

                    // A zero timeout stops both the progress refresh and any pending auto-hide,
                    // keeping the controls static and visible.
                    if (timeout != 0) {
                        mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    } else {
                        mHandler.removeMessages(SHOW_PROGRESS);
                    }

                    // Removing first keeps a single FADE_OUT pending; the newest timeout replaces
                    // any earlier one.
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
    }



    /**
     * Plain flag access; the value takes effect on the next showShareController run.
     */
    public boolean isShare() {
        return mShare;
    }

    public void setShare(boolean share) {
        mShare = share;
    }

    /**
     * Share mode hides the seek bar but keeps its space (INVISIBLE). middle_right is shown in
     * share mode for types 1 and 2 and outside share mode for type 0, overriding the collapse done
     * in setViewVisibility.
     */
    public void showShareController(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A hidden seek bar flag also keeps the bar INVISIBLE here, even outside share
                    // mode.
                    if (null != seekBar)
                        seekBar.setVisibility((isShare() || !mShowSeekbar) ? View.INVISIBLE : View.VISIBLE);

                    if (null != middle_right) {
                        if(mType == 1 || mType == 2){
                            middle_right.setVisibility(isShare() ? View.VISIBLE : View.GONE);
                        }else {
                            middle_right.setVisibility(isShare() ? View.GONE : View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    /**
     * Posted visibility change only; unlike setViewVisibility it does not recompute middle_right.
     */
    public void showChapterMark(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != chapter_button_layout)
                        chapter_button_layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideChapterMark(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != chapter_button_layout)
                        chapter_button_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Posted visibility change only; middle_right is not recomputed here.
     */
    public void showShare(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != share_button_layout)
                        share_button_layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideShare(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != share_button_layout)
                        share_button_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Acts only when shown; it stops the progress loop, hides the tree, sends HIDE and clears
     * mShowing. A FADE_OUT still pending later finds mShowing false and does nothing.
     */
    public void hide() {
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mShowing) {
                        try {

                            mHandler.removeMessages(SHOW_PROGRESS);
                            controller.setVisibility(View.GONE);

                            if(viewEventListener != null)
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.HIDE);
                        } catch (IllegalArgumentException ex) {
                            Log.w("MediaController", "already removed");
                        }
                        mShowing = false;
                    }
                }
            });
        }
    }

    /**
     * Cancels the pending auto-hide so the current visibility stays until changed explicitly.
     */
    void lockUI() {
        mHandler.removeMessages(FADE_OUT);
    }

    /**
     * Clears allowUI before posting the hide, so show calls made afterwards on this thread return
     * early.
     */
    public void disableUI() {
        allowUI = false;
        hide();
        lockUI();
    }

    /**
     * Drops every pending message and callback, then nulls the handler; only the rewind task
     * checks for that null.
     */
    public void release()
    {
        if(null != mHandler)
        {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Only re-allows show; it does not display the controls.
     */
    public void enableUI() {
        allowUI = true;
    }

    /**
     * Disables the play button for players that cannot pause; nothing here enables it again, while
     * updateCastIDLE does. Skipped during casting.
     */
    private void disableUnsupportedButtons() {
        if(mIsCasting) return;
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // IncompatibleClassChangeError from canPause is swallowed, leaving the
                        // button as it was.
                        if (null != play_button && mPlayer != null && !mPlayer.canPause()) {
                            play_button.setEnabled(false);
                        }
                    } catch (IncompatibleClassChangeError ex) {
                    }
                }
            });
        }
    }
    /**
     * Cast session label; only the anywhere layout looks it up, so for type 0 it stays null.
     */
    private TextView castSessionStatus;
    /**
     * Calls setText directly rather than posting, so it must run on the UI thread.
     */
    public void setCastSessionStatus(String castSessionStatus) {
        if(null != this.castSessionStatus)
            this.castSessionStatus.setText(castSessionStatus);
    }

    /**
     * Sets the icon from the cast session's playing state instead of the local player; type 0 uses
     * the icon_video drawables and other types the btn_player drawables.
     */
    public void updatePausePlayFromCast(boolean isplayingFromCast) {
        if(play_button == null) return;
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isplayingFromCast) {
                        if (0 == mType) {
                            play_button.setImageResource(R.drawable.icon_video_pause);
                        } else {
                            play_button.setImageResource(R.drawable.btn_player_pause);
                        }
                        play_title.setText(R.string.pause);
                        play_button_layout.setContentDescription(mActivity.getString(R.string.pause));

                    } else {
                        if (0 == mType) {
                            play_button.setImageResource(R.drawable.icon_video_play);
                        } else {
                            play_button.setImageResource(R.drawable.btn_player_play);
                        }
                        play_title.setText(R.string.play);
                        play_button_layout.setContentDescription(mActivity.getString(R.string.play));
                    }
                }
            });
        }
    }

    /**
     * Shows pause while the local player plays and play otherwise; skipped during casting so the
     * cast state set by updatePausePlayFromCast is kept.
     */
    public void updatePausePlay() {
        if (play_button != null && mIsCasting == false) {
            if(null != mActivity) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            if (0 == mType) {
                                play_button.setImageResource(R.drawable.icon_video_pause);
                            } else {
                                play_button.setImageResource(R.drawable.btn_player_pause);
                            }
                            play_title.setText(R.string.pause);
                            play_button_layout.setContentDescription(mActivity.getString(R.string.pause));

                        } else {
                            if (0 == mType) {
                                play_button.setImageResource(R.drawable.icon_video_play);
                            } else {
                                play_button.setImageResource(R.drawable.btn_player_play);
                            }
                            play_title.setText(R.string.play);
                            play_button_layout.setContentDescription(mActivity.getString(R.string.play));
                        }
                    }
                });
            }
        }
    }

    /**
     * Full-screen statuses show button labels and pick the zoom icon; any other status, including
     * null, resets the zoom state and shows the enlarge icon.
     */
    private void updateFullScreen(){
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentDisplayStatus == DisplayStatus.FULL_SCREEN_LANDSCAPE
                            || currentDisplayStatus == DisplayStatus.FULL_SCREEN_PORTRAIT) {
                        titleVisibility(true);

                        // Without zoom the mode is pinned to 1, so the icon always offers leaving
                        // full screen.
                        if (!mCanZoomToFill) mFullScreenMode = 1;
                        // Example: zoom allowed and mode 0 shows the fill icon; after one click
                        // mode is 1 and the mini icon appears, or the full icon when windows mode
                        // is disabled.
                        if (mFullScreenMode == 0) {
                            fullscreen.setImageResource(R.drawable.icon_full_screen_fill);
                        } else if (mFullScreenMode == 1) {
                            fullscreen.setImageResource(mDisableWindowsMode ? R.drawable.btn_player_full : R.drawable.btn_player_mini);
                        }
                        fullscreen.setContentDescription(mActivity.getString(R.string.reduce));

                    } else {
                        // Leaving full screen always starts the next entry unzoomed.
                        mFullScreenMode = 0;
                        titleVisibility(false);
                        fullscreen.setImageResource(R.drawable.btn_player_full);
                        fullscreen.setContentDescription(mActivity.getString(R.string.enlarge));
                    }

                }
            });
        }
    }

    /**
     * true picks btn_vr_360icon and false btn_vr_vricon; vr_mode is used without a null check.
     */
    public void updateVRMode(boolean isCardboardMode) {
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isCardboardMode) {
                        vr_mode.setImageResource(R.drawable.btn_vr_360icon);
                    } else {
                        vr_mode.setImageResource(R.drawable.btn_vr_vricon);
                    }
                }
            });
        }
    }

    /**
     * Stores the flag before setTitle posts, so the posted runnable reads the new value.
     */
    public void setTitle(String title, boolean isGone) {
        mShowTitle = isGone;
        setTitle(title);
    }

    /**
     * Appends the float's string form: speed 1.5 gives the speed label followed by "(1.5)".
     */
    public void setSpeedTitle(float speed) {
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // speed_title exists only in type 0, so other types ignore this.
                    if (null != speed_title && null != mActivity)
                        speed_title.setText(mActivity.getString(R.string.speed) + "(" + speed + ")");
                }
            });
        }
    }

    /**
     * Restarts a 2000 ms countdown; repeated calls keep pushing the hide of the play label back.
     */
    public void hidePlayTitle(){
        mHandler.removeMessages(HIDEPLAYORPAUSE);
        mHandler.sendEmptyMessageDelayed(HIDEPLAYORPAUSE, sDefaultSeekToTimeout);
    }

    /**
     * Can only make the title visible; hiding it is done by titleVisibility.
     */
    public void setTitle(String title) {
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mTitle) {
                        if (mShowTitle)
                            mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(title);
                    }
                }
            });
        }
    }

    /**
     * Raw text last passed to setUpsellUpgrade, stored even when empty.
     */
    private String m_upsell_upgrade;
    /**
     * Runs directly rather than posting, so it belongs on the UI thread. Colours use
     * Color.parseColor, which throws IllegalArgumentException for strings it cannot parse.
     */
    public void setUpsellUpgrade(String upsell_upgrade, String TextColor, String BackgroundColor) {
        m_upsell_upgrade = upsell_upgrade;
        // Null or empty text returns before touching the button, leaving its previous look.
        if(TextUtils.isEmpty(upsell_upgrade))
            return;
        if(null != m_upsell_upgrade_button) {
            m_upsell_upgrade_button.setText(upsell_upgrade);
            m_upsell_upgrade_button.setTextColor(Color.parseColor(TextColor));

            // 15 px fallback, used only if the 5 dp conversion throws.
            int borderRadius = 15;
            try {
                borderRadius = Util.convertDipsToPx ( mActivity.getApplicationContext( ), 5);
            } catch ( Exception e ) {
                e.printStackTrace( );
            }
            int color = Color.parseColor(BackgroundColor);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(borderRadius);

            m_upsell_upgrade_button.setBackground(gd);
            m_upsell_upgrade_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the gesture row with the given text; the icon is visible only when the player reports
     * a positive duration.
     */
    public void setTimeShiftDisabledText(String timeShiftDisabledText) {
        if(null == mActivity) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != gesture_layout)
                    gesture_layout.setVisibility(View.VISIBLE);

                if (null != gesture_icon && mPlayer != null && mPlayer.getDuration() > 0) {
                    gesture_icon.setVisibility(View.VISIBLE);
                } else {
                    gesture_icon.setVisibility(View.GONE);
                }
                if (null != gesture_title)
                    gesture_title.setText(timeShiftDisabledText);
            }
        });
    }

    /**
     * Button labels appear only in full screen; the title appears when mShowTitle or full screen
     * is set, and the close icon follows mShowClose regardless of mode.
     */
    private void titleVisibility(boolean isFullScreen) {
        if(null == mActivity) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != play_title) {
                    play_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                    // In type 0 the play label shown on entering full screen hides itself after
                    // 2000 ms.
                    if(isFullScreen && mType == 0)
                        hidePlayTitle();
                }
                if (null != chapter_title)
                    chapter_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != share_title)
                    share_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != pip_title)
                    pip_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != speed_title)
                    speed_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != setting_title)
                    setting_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != interactive_live_title)
                    interactive_live_title.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                if (null != mTitle)
                    mTitle.setVisibility( (mShowTitle || isFullScreen) ? View.VISIBLE : View.GONE);
                if (null != close)
                    close.setVisibility( mShowClose ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Uses getRealMetrics, so the size covers the whole display including system bar areas.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics mDisplayMetrics;

        mDisplayMetrics = new DisplayMetrics();

        WindowManager mWindowsManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mWindowsManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics);

        return mDisplayMetrics;
    }

    /**
     * Only user drags update the time label as a preview; the actual seek waits for
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser || mIsCasting) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        if(mPlayer != null) {
            long duration = mPlayer.getDuration();
            // Per-mille to position: duration 600000 and progress 250 give 150000.
            long newposition = (duration * progress) / 1000L;
            if(mCurrentTime != null)
                mCurrentTime.setText(Util.stringForTime((int) newposition));
        }
    }

    /**
     * Records the starting position and sends SEEK_FROM once per drag, only when the player is in
     * an active, not completed state.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {

        // Drags on a hidden seek bar are ignored, matching onStopTrackingTouch.
        if(mShowSeekbar == false) return;


        if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer().isInPlaybackState()
                && mPlayer.getPlayer().getState() != AdaptivePlayer.VideoState.PLAYBACK_COMPLETED) {
            currentPosition = mPlayer.getCurrentPosition();

            Log.e("UIController", "onStartTrackingTouch(): this.mPlayer.getCurrentPosition() = " + mPlayer.getCurrentPosition());

            // The mDragging check stops a second start callback from sending another SEEK_FROM.
            if(mDragging != true)
                if(viewEventListener != null)
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, (long) currentPosition);
        }
        // Set even when the player state check fails, so setProgress stays paused until the drag
        // stops.
        mDragging = true;

        // By removing these pending progress messages we make sure
        // that a) we won't update the progress while the user adjusts
        // the slider and b) once the user is done dragging the thumb
        // we will post one of these messages to the queue again and
        // this ensures that there will be exactly one message queued up.


        show(0);

    }

    /**
     * Converts the released thumb to a position, seeks, reports direction and SEEK_TO, then show()
     * restarts the 3 s hide and the progress loop.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {

        // With the seek bar hidden mDragging is left as it was, matching the early return at drag
        // start.
        if(mShowSeekbar == false) return;

        mDragging = false;

        if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer().isInPlaybackState()
                && mPlayer.getPlayer().getState() != AdaptivePlayer.VideoState.PLAYBACK_COMPLETED) {


            // Scale is 0–1000 here because drags are ignored during casting and
            // setIsCasting(false) restores max 1000.
            int absProgress = bar.getProgress();
            long duration = mPlayer.getDuration();


            // Example: duration 7200000 and progress 500 give 3600000, the midpoint.
            long newposition = (duration * absProgress) / 1000L;


            // CLEAR_CAPTIONSTRING goes out before the seek so captions for the old position are
            // cleared first.
            if(viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLEAR_CAPTIONSTRING);

            mPlayer.seekTo((int) newposition);

            if (newposition > currentPosition) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FORWARD);
            } else if (newposition < currentPosition) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_BACKWARD);
            } else {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_STAY);
            }

            Log.e("UIController", "onStopTrackingTouch(): this.mPlayer.getCurrentPosition() = " + mPlayer.getCurrentPosition());

            if(viewEventListener != null)
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_TO, newposition);

        }

        // Runs even when the state check failed, ending the static show(0) started at drag start.
        show();
    }




    /**
     * Returns the position it drew, or 0 when there is no player, a drag is in progress or
     * casting, which the SHOW_PROGRESS loop then treats as a 1000 ms delay.
     */
    private int setProgress() {
        if (mPlayer == null || mDragging || mIsCasting) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (seekBar != null) {
            // A duration of 0 leaves the bar unchanged so the division never runs with a zero
            // divisor.
            if (duration > 0) {
                // 1000L forces long arithmetic: position 3000000 times 1000 is 3e9, past the int
                // maximum of about 2.1e9.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
        }

        if(mEndTime != null)
            mEndTime.setText(Util.stringForTime(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(Util.stringForTime(position));

        return position;
    }

    /**
     * Dispatches on the identity of the clicked view; most branches only forward a ViewEvent and
     * leave the action to the listener.
     */
    @Override
    public void onClick(View view) {

        //播放、暫停按鈕
        if (view == play_button_layout) {
            // Pause when playing; start when in an active, not completed state; after completion
            // only REPLAY_BUTTON is sent and playback is left to the listener.
            if(mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PAUSE_BUTTON);
                    mPlayer.controlpause();
                } else if (mPlayer.getPlayer() != null && mPlayer.getPlayer().isInPlaybackState()
                        && mPlayer.getPlayer().getState() != AdaptivePlayer.VideoState.PLAYBACK_COMPLETED) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PLAY_BUTTON);
                    mPlayer.controlstart();
                } else if (mPlayer.getPlayer() != null
                        && mPlayer.getPlayer().getState() == AdaptivePlayer.VideoState.PLAYBACK_COMPLETED) {
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.REPLAY_BUTTON);
                    }
                }
            }

            // The cast branch reads the CastManager singleton rather than the local player and
            // only sends events; a playing cast session sends nothing here.
            if(mIsCasting){
                // idle reason 1: cast playback finished
                if(!(CastManager.getInstance().isPlaying()) && CastManager.getInstance().getIdleReason() == 1){
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.REPLAY_BUTTON);
                    }
                } else {
                    if(!(CastManager.getInstance().isPlaying())) {
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PLAY_BUTTON);
                        }
                    }
                }
            }

            // Both refreshes are posted; during casting updatePausePlay returns early and the icon
            // waits for updatePausePlayFromCast.
            updatePausePlay();
            updateFullScreen();
        } else if(view == fullscreen){
            // Zoom toggling applies only when allowed and already in full screen; otherwise the
            // button always sends FULL_SCREEN and the listener changes the mode.
            if(mCanZoomToFill && (currentDisplayStatus == DisplayStatus.FULL_SCREEN_LANDSCAPE
                    || currentDisplayStatus == DisplayStatus.FULL_SCREEN_PORTRAIT)) {

                if (mFullScreenMode == 0) {
                    mFullScreenMode += 1;
                    // Mode 0 to 1 applies each player type's fill output; the output values are
                    // passed as the player classes expect.
                    if (mPlayer != null && mPlayer.getPlayer() != null
                            && mPlayer.getPlayer() instanceof NSPlayer) {
                        ((NSPlayer)mPlayer.getPlayer()).setPlayerOutputPosition(3);
                    } else if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer){
                        ((ExoAdaptivePlayer)mPlayer.getPlayer()).setPlayerOutputPosition(4);
                    } else if (mPlayer != null && mPlayer.getPlayer() instanceof YoukuAdaptivePlayer) {
                        ((YoukuAdaptivePlayer)mPlayer.getPlayer()).setPlayerOutputPosition(YoukuPlayerCutMode.CENTER_CROP);
                    }
                } else if (mFullScreenMode == 1) {
                    mFullScreenMode = 0;
                    // With windows mode disabled, leaving zoom restores the default output and
                    // stays in full screen; otherwise FULL_SCREEN asks the listener to leave it.
                    if(mDisableWindowsMode){
                        if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                            ((NSPlayer)mPlayer.getPlayer()).setPlayerOutputPosition(0);
                        } else if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer){
                            ((ExoAdaptivePlayer)mPlayer.getPlayer()).setPlayerOutputPosition(0);
                        } else if (mPlayer != null && mPlayer.getPlayer() instanceof YoukuAdaptivePlayer) {
                            ((YoukuAdaptivePlayer)mPlayer.getPlayer()).setPlayerOutputPosition(YoukuPlayerCutMode.FIT_CENTER);
                        }
                    }else {
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FULL_SCREEN);
                        }
                    }
                }

                updateFullScreen();
            } else {
                // A non-zoom press resets the mode so the next full-screen entry starts unzoomed.
                mFullScreenMode = 0;
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FULL_SCREEN);
                }
            }

        } else if(view == chapter_button_layout){
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CHAPTER);
            }
        }else if(view == setting_button_layout){
            // Settings open while casting, or when the local player is in an active, not completed
            // state.
            if ((viewEventListener != null) && (mIsCasting || (mPlayer.getPlayer() != null
                    && mPlayer.getPlayer().isInPlaybackState()
                    && mPlayer.getPlayer().getState() != AdaptivePlayer.VideoState.PLAYBACK_COMPLETED))) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SETTING);
            }
        }else if(view == cast_button_layout){
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CAST);
            }
        } else if(view == previous_episode_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PREVIOUS_EPISODE);
            }
        } else if(view == next_episode_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.NEXT_EPISODE);
            }
        } else if (view == close) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLOSE);
            }
        } else if (view == closeVertical) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLOSE);
            }
        } else if(view == share_button_layout){
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHARE);
            }
        }else if(view == vr_mode_button_layout){
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.VR_MODE);
            }
        } else if( view == interactive_live_button_layout){
            if ( viewEventListener != null ) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.INTERACTIVE_LIVE);
            }
        } else if(view == pip_button ||
                view == pip_button_layout){
            // Type 0 registers the pip icon and type 2 the pip layout; both send PIP.
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PIP);
            }
        } else if(view == mute_button ||
                view == mute_layout){
            // The icon is chosen from the mute state read before MUTE is sent and shows the
            // opposite of it; only ExoAdaptivePlayer has its icon changed here.
            if(mPlayer !=null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                if(((ExoAdaptivePlayer)mPlayer.getPlayer()).isMute()) {
                    mute_button.setImageResource(R.drawable.icon_volume_on_2_white);
                }else{
                    mute_button.setImageResource(R.drawable.icon_volume_off_white);
                }
            }
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.MUTE);
            }
        } else if (view == speed_button_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SPEED);
            }
        } else if (view == backward_button_layout) {
            // Immediate seek 10000 units back; the forward branch mirrors it with +10000.
            setSeekProgress(-10000L, false);
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.BACKWARD);
            }
        } else if (view == forward_button_layout) {
            setSeekProgress(10000L, false);
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FORWARD);
            }
        } else if (view == m_upsell_upgrade_button) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.UPSELLUPGRADE);
            }
        } else if (view == remote){
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.REMOTE);
            }
        }
    }

    /**
     * Unlike the play button, this starts playback without checking the player state and sends no
     * REPLAY_BUTTON.
     */
    public void playorpause(){
        if(mPlayer != null) {
            if (mPlayer.isPlaying()) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PAUSE_BUTTON);
                mPlayer.controlpause();
            } else {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PLAY_BUTTON);
                mPlayer.controlstart();
            }
        }
        updatePausePlay();
    }

    /**
     * Interval seek: the step waits 2000 ms so further calls in that window add to it.
     */
    public void backWard(){
        setSeekProgress(-sDefaultSeekTime, true);
    }

    /**
     * Example: two calls within 2 s from position 100000 merge into one seek to 160000, capped at
     * the duration.
     */
    public void forWard(){
        setSeekProgress(sDefaultSeekTime, true);
    }

    /**
     * min is a relative step added to the pending total; the target is the current position plus
     * that total, clamped to 0..duration. Interval seeks wait 2000 ms, others are sent at once;
     * both replace any pending SEEK_TO.
     */
    public void setSeekProgress(final long min, final boolean isinterval){

        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stays 0 when there is no seek bar or player, so the label and message then
                    // carry 0.
                    long newposition = 0;
                    mHandler.removeMessages(SEEK_TO);

                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLEAR_CAPTIONSTRING);
                    }

                    if (null != seekBar && mPlayer != null) {
                        // The current position is read fresh on every call, while mSeekTime keeps
                        // the running total of unapplied steps.
                        int curPos = mPlayer.getCurrentPosition();
                        long duration = mPlayer.getDuration();

                        mSeekTime += min;
                        newposition = curPos + mSeekTime;
                        System.err.println("duration" + duration);
                        System.err.println("newPosition" + newposition);

                        // Example: position 5000 with backWard gives 5000 - 30000 = -25000,
                        // clamped to 0.
                        if (newposition < 0) {
                            newposition = 0;
                        } else if (newposition > duration) {
                            newposition = duration;
                        }
                    }

                    if (mCurrentTime != null)
                        mCurrentTime.setText(Util.stringForTime((int) newposition));

                    // The target rides in obj as an Integer; positions are cast to int here as
                    // elsewhere in this class.
                    Message seekmessage = mHandler.obtainMessage(SEEK_TO);
                    seekmessage.obj = (int) newposition;
                    // Only the newest target stays queued, so earlier pending seeks are dropped.
                    mHandler.removeMessages(SEEK_TO);
                    if (isinterval) {
                        mHandler.sendMessageDelayed(seekmessage, sDefaultSeekToTimeout);
                    } else {
                        mHandler.sendMessage(seekmessage);
                    }
                }
            });
        }
    }


    /**
     * Runs directly, so it belongs on the UI thread. CONNECTING casts cast_button to
     * LottieAnimationView, so the layout's cast view must be that type when that state is used.
     */
    public void updateCastButton(CastState state){
        if(cast_button == null) return;

        if(state == CastState.DISCONNECTED) {
            cast_button.setImageResource(R.drawable.btn_player_cast);
        }else if(state == CastState.CONNECTED){
            cast_button.setImageResource(R.drawable.btn_player_cast_connected);
        }else if(state == CastState.CONNECTING){
            ((LottieAnimationView)cast_button).setAnimation(R.raw.icon_cast_connecting);
        }
    }

    /**
     * Cast connection states passed to updateCastButton.
     */
    public enum CastState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    /**
     * Switches the seek bar to raw cast time: max is the duration and progress the start time, so
     * 60000 of 240000 draws a quarter. It also resets the play button to its play state and
     * re-enables it.
     */
    public void updateCastIDLE(int startTime, int duration){
        if (null != seekBar) {
            Log.d(TAG, "updateCastIDLE startTime:" + startTime + " duration:" + duration);
            seekBar.setMax(duration);
            seekBar.setProgress(startTime);
        }
        if (mCurrentTime != null)
            mCurrentTime.setText(Util.stringForTime(startTime));
        if (mEndTime != null)
            mEndTime.setText(Util.stringForTime(duration));

        // Same setup as initView: the icon stays unclickable and taps go to play_button_layout.
        if (null != play_button) {
            play_button.setOnClickListener(null);
            play_button.setEnabled(true);
            play_button.setClickable(false);
            if (0 == mType) {
                play_button.setImageResource(R.drawable.icon_video_play);
            } else {
                play_button.setImageResource(R.drawable.btn_player_play);
            }
        }
        if(null != play_title) {
            play_title.setText(R.string.play);
        }
        // play_button_layout gets this listener again so taps still reach onClick.
        if(null != play_button_layout) {
            play_button_layout.setOnClickListener(this);
            play_button_layout.setContentDescription(mActivity.getString(R.string.play));
        }
    }



    /**
     * Stopping first keeps a single timer alive; the first tick runs immediately and then every
     * 1000 ms.
     */
    public void startReWindTimer() {
        stopReWindTimer();
        timer = new Timer();
        if(timertask != null) {
            timertask.cancel();
        }

        timertask = new ReWindTimerTask();
        // Each tick seeks 6000 units back from the current position until stopReWindTimer is
        // called.
        timer.schedule(timertask, 0, 1000);

    }

    /**
     * Cancels the task, then the timer thread; does nothing when neither exists.
     */
    public void stopReWindTimer() {
        if(timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

    }

}
