/*
 * Runs the on-screen controls for a live stream that can be paused and rewound. It maps a seek bar
 * with a range of 0 to 10000 onto the player's time-shift window, where 10000 is the live edge.
 * Clicks, drags and skip calls become seeks, each measured as an offset in milliseconds behind
 * live. A main-thread Handler is the hub: it hides the controls after a timeout, refreshes labels
 * once a second, debounces the play/pause toggle and performs deferred seeks. The pause and play
 * paths, the handler and a once-a-second boundary timer all share mOffset, mPause,
 * mCurrentSystemTime and offset4pause, so the time spent paused keeps widening the offset.
 * Outcomes are reported as PlayerUIControllerViewEvent values through the ViewEventListener.
 */
package com.cydara.media.view.controller.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayer;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.fragment.VideoPlayerFactory.DeviceType;
import com.cydara.media.info.ThumbnailInfo;
import com.cydara.media.manager.TVBAdManager;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.player.nexstreaming.NSPlayer;
import com.cydara.media.player.youku.YoukuAdaptivePlayer;
import com.cydara.media.player.youku.YoukuPlayerCutMode;
import com.cydara.media.util.Util;
import com.cydara.media.view.TimeShiftSeekBar;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The same instance is registered as the click listener for every button and as the seek bar
 * listener in initView, so onClick tells buttons apart by comparing view references.
 */
public class TimeShiftPlayerUIController implements ViewController, OnSeekBarChangeListener, OnClickListener {
    public static final String TAG = TimeShiftPlayerUIController.class.getName();
    /**
     * One minute in milliseconds. The same 60,000 ms threshold also appears inline wherever the
     * code decides whether playback is far enough behind live to show the time-shift icon or to
     * route a seek to the live-ad event.
     */
    public static final int DEFAULT_TIMESHIFT_MODE_TIME = 1000 * 60;  // 1min
    /**
     * Static and mutable, so setTSSegment changes it for every instance. A seek target closer than
     * this to the end of the seekable range is pulled back. For example, with a range end of
     * 600,000 and a target of 590,000, the default 24,000 moves the target to 576,000.
     */
    public static long LIVE_NEED_BUFFER_TIME = 3000 * 8; // the value for segment ts duration is 3 seconds
    /**
     * Message codes for mHandler. Code that re-sends them usually removes pending copies first, so
     * only one of each kind is queued.
     */
    private final static int FADE_OUT = 1;
    private final static int SHOW_PROGRESS = 2;
    private final static int SEEK_TO = 3;
    private final static int PLAYORPAUSE = 4;
    private final static int HIDEPLAYORPAUSE = 5;
    /**
     * Auto-hide delay used by show() with no argument. It is restarted on every call to show.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Delay before a seek is performed when setSeekProgress is called with isDelay and not from
     * the remote app. Repeated presses within this window collapse into one seek.
     */
    private static final int sDefaultSeekToTimeout = 1500;
    /**
     * Step size, 30 s, used by backWard and forWard. The on-screen backward and forward buttons
     * use 10 s instead.
     */
    private static final long sDefaultSeekTime = 30 * 1000;
    private LinearLayout prosition_dynamic_thumbnail_layout;
    private TextView current_date_time_for_seekbar;
    private LinearLayout background_top;
    private LinearLayout background_bottom;
    private FrameLayout adUiContainer;
    private ConstraintLayout media_controller_container;
    private TextView mCurrentDateTime;
    private ImageView mCurrentThumbnail;
    private SeekBar ad_seekbar;
    private View controller;
    private LinearLayout play_button_layout;
    private LinearLayout setting_button_layout;
    private LinearLayout fullscreen_layout;
    private LinearLayout gesture_layout;
    private LinearLayout seekbar_container;
    private LinearLayout cast_button_layout;
    private LinearLayout interactive_live_button_layout;
    private LinearLayout pip_button_layout;
    private LinearLayout backward_button_layout;
    private LinearLayout forward_button_layout;
    private LinearLayout time_shift_controller;
    private LinearLayout time_shift_icon;
    private LinearLayout mute_layout;
    private ImageView play_button;
    private ImageView fullscreen;
    private AppCompatImageView cast_button;
    private TextView castSessionStatus;
    private TextView interactive_live_title;
    private TextView pip_title;
    private ImageView mute_button;
    private ImageView remote;
    private TextView mPosition_over_duration;
    private SeekBar seekBar;
    private TextView play_title;
    private TextView real_time_title;
    private TextView playing_time_title;
    private TextView setting_title;
    private TextView back_ward_time;
    private TextView for_ward_time;
    private TextView mTitle;
    private ImageView close;
    /**
     * Written only inside the UI-thread runnables of show and hide. It decides whether show does
     * its one-time layout work and whether hide has anything to undo.
     */
    private boolean mShowing;
    /**
     * Starts false, so show() does nothing until enableUI is called.
     */
    private boolean allowUI;
    private boolean mShowSeekbar = true;
    private boolean mShowClose = true;
    /**
     * True from pause() or pause4Buffering until the next play, seek or drag release. While it is
     * set, the progress loop adds wall-clock time to the displayed offset.
     */
    private boolean mPause = false;
    private boolean mShowTitle = false;
    private boolean mEnableLiveAd = false;
    private boolean mCanZoomToFill = false;
    private boolean mIsCasting = false;
    private boolean mEnableRemote = false;

    private ViewEventListener viewEventListener = null;
    private DisplayStatus currentDisplayStatus;
    private LayoutInflater inflater;
    private LinearLayout current_date_time_for_seekbar_container;
    private LinearLayout prosition_over_duration_layout;
    private LinearLayout cast_status_layout;
    private LinearLayout remote_layout;

    /**
     * The handler is built without an explicit Looper, so it uses the Looper of the thread that
     * constructs the controller. Every message below runs there, while public methods called from
     * elsewhere reach the views through runOnUiThread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            long offset = 0;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    // Returns without scheduling another tick, so casting ends the progress loop
                    // until show() sends SHOW_PROGRESS again.
                    if (mIsCasting) return;
                    if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                        pos = setProgress();
                        msg = obtainMessage(SHOW_PROGRESS);
                        // setProgress returns either 0 or 1000, and both give a remainder of 0, so
                        // the next tick always comes 1000 ms later.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    } else {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                        // While paused, the live edge keeps moving, so the distance behind live
                        // grows by the time paused. For example, if mOffset is 20,000 and the
                        // pause began 5,000 ms ago, the offset becomes 25,000, capped at the
                        // time-shift duration.
                        if (!mDragging && mPlayer != null && !mPlayer.isPlaying() && mPause && seekBar != null && mCurrentSystemTime > 0) {
                            offset = mOffset + (System.currentTimeMillis() - mCurrentSystemTime);
                            if (offset > mPlayer.getTimeShiftDuration())
                                offset = mPlayer.getTimeShiftDuration();
                            if (viewEventListener != null) {
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEKBAR_OFFSET, offset);
                            }
                            long duration = mPlayer.getTimeShiftDuration();
                            // The next tick is already queued, so returning here only skips this
                            // update and the loop continues.
                            if (duration <= 0) return;
                            long pausePosition = duration - offset;
                            if (pausePosition < 0) {
                                pausePosition = 0;
                            } else if (pausePosition > duration) {
                                pausePosition = duration;
                            }
                            // Converts the offset into bar units, where 10000 is live. For
                            // example, a duration of 600,000 and an offset of 150,000 give
                            // 450,000, which is 7500.
                            pos = (int) (pausePosition * 10000 / duration);
                            seekBar.setProgress(pos);
                            if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
                                String live = "Live";
                                if (mContext != null)
                                    live = mContext.getString(R.string.time_shift_live);
                                // The STB label shows the offset with a minus sign, or the
                                // localized live string when the offset is exactly 0.
                                mPosition_over_duration.setText(offset > 0 ? "-" + Util.stringForTime((int) offset) : live);
                                setProgress();
                            } else if (mPosition_over_duration != null && deviceType != DeviceType.STB) {
                                setProgress();
                            }

                            // The time-shift icon appears once playback is at least 60,000 ms
                            // behind live.
                            if (offset >= 1000 * 60) {
                                time_shift_icon.setVisibility(View.VISIBLE);
                            } else {
                                time_shift_icon.setVisibility(View.GONE);
                            }

                            // The interactive-live button is offered only while the player is less
                            // than a minute behind live, and only when that feature has been
                            // enabled.
                            if (mInteractiveLiveEnable) {
                                if (interactive_live_button_layout != null)
                                    interactive_live_button_layout.setVisibility(offset >= 1000 * 60 ? View.GONE : View.VISIBLE);
                            } else {
                                if (interactive_live_button_layout != null)
                                    interactive_live_button_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case PLAYORPAUSE:
                    playorpauseToggle();
                    break;
                case SEEK_TO:
                    // msg.obj carries the target offset as a Long. A message without it gets -1,
                    // which still seeks but leaves mOffset unchanged further down.
                    if (msg != null && msg.obj != null) {
                        offset = (long) msg.obj;
                    } else {
                        offset = -1;
                    }
                    // getData returns an empty Bundle for messages that never had one set, such as
                    // the one posted by play(), so the flag defaults to false.
                    boolean isTimeShiftForTimeStamp = msg.getData().getBoolean("isTimeShiftForTimeStamp",
                            false);
                    if (mPlayer != null) {
                        // Offset 0 means a return to the live edge, handled separately for each
                        // player type.
                        if (offset == 0) {
                            if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                                NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                                // For one engine version, chosen by the two getVersion values, the
                                // seek lands 8,000 ms before mSeekToPosition and skips both the
                                // range clamp and the live-ad routing.
                                if (nexPlayer.getVersion(0) == 6
                                        && nexPlayer.getVersion(1) == 53) {
                                    mPlayer.seekTo((int) (mSeekToPosition) - 8000);
                                } else {
                                    // This check uses mOffset, the offset from before this seek.
                                    // Returning to live from a minute or more behind therefore
                                    // goes to the live-ad event instead of seeking.
                                    boolean isOverOneMin = (mOffset >= 1000 * 60) ? true : false;
                                    // Element 1 of the seekable range is treated as its end. The
                                    // target is clamped to stay at least LIVE_NEED_BUFFER_TIME
                                    // before it.
                                    long[] rangeInfo = nexPlayer.getSeekableRangeInfo();
                                    if (rangeInfo != null) {
                                        long available = rangeInfo[1];
                                        if (available > 0) {
                                            if (available - mSeekToPosition < LIVE_NEED_BUFFER_TIME) {
                                                mSeekToPosition = (int) (available - LIVE_NEED_BUFFER_TIME);
                                            }
                                        }
                                    }

                                    if (isOverOneMin && mEnableLiveAd) {
                                        if (viewEventListener != null) {
                                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LIVEAD_TIMESHIFT, offset);
                                        }
                                    } else {
                                        mPlayer.seekTo((int) (mSeekToPosition));
                                    }
                                }
                            } else if(mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                                boolean isOverOneMin = (mOffset >= 1000 * 60) ? true : false;
                                // For the ExoPlayer wrapper, the player duration plays the role of
                                // the seekable range end in the same buffer clamp.
                                long duration = ((ExoAdaptivePlayer) mPlayer.getPlayer()).getDuration();
                                if ( duration> 0) {
                                    if ( duration - mSeekToPosition < LIVE_NEED_BUFFER_TIME) {
                                        mSeekToPosition = (int) (duration - LIVE_NEED_BUFFER_TIME);
                                    }
                                }

                                if (isOverOneMin && mEnableLiveAd) {
                                    if (viewEventListener != null) {
                                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LIVEAD_TIMESHIFT, offset);
                                    }
                                } else {
                                    mPlayer.seekTo((int) (mSeekToPosition));
                                }
                            }
                        } else {
                            // Seeks of a minute or more behind live go to the live-ad event when
                            // live ads are on. The exception is a seek flagged
                            // isTimeShiftForTimeStamp, which always seeks directly.
                            if (offset >= 1000 * 60 && mEnableLiveAd && !isTimeShiftForTimeStamp) {
                                if (viewEventListener != null) {
                                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LIVEAD_TIMESHIFT, offset);
                                }
                            } else {
                                if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                                    NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                                    if (nexPlayer != null) {
                                        long[] rangeInfo = nexPlayer.getSeekableRangeInfo();
                                        if (rangeInfo != null) {
                                            long available = rangeInfo[1];
                                            if (available > 0) {
                                                if (available - mSeekToPosition < LIVE_NEED_BUFFER_TIME) {
                                                    mSeekToPosition = (int) (available - LIVE_NEED_BUFFER_TIME);
                                                }
                                            }
                                        }
                                    }
                                }else if(mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                                    long duration = ((ExoAdaptivePlayer) mPlayer.getPlayer()).getDuration();
                                    if ( duration> 0) {
                                        if ( duration - mSeekToPosition < LIVE_NEED_BUFFER_TIME) {
                                            mSeekToPosition = (int) (duration - LIVE_NEED_BUFFER_TIME);
                                        }
                                    }
                                }
                                // This runs only after the clamp for the matching player type. For
                                // any other player type, mSeekToPosition is used exactly as
                                // setSeekProgress left it.
                                mPlayer.seekTo((int) (mSeekToPosition));
                            }
                        }
                        // Any completed seek ends the paused-drift bookkeeping, so the progress
                        // loop stops adding wall-clock time.
                        mPause = false;
                        mCurrentSystemTime = 0;
                    }
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLEAR_CAPTIONSTRING);
                    }
                    // A smaller offset than before means moving toward live and is reported as
                    // forward. For example, going from mOffset 90,000 to offset 30,000 sends
                    // SEEK_FORWARD with overOneMin false.
                    if (offset >= 0) {
                        boolean overOneMin = (offset >= 1000 * 60) ? true : false;
                        if (mOffset > offset) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FORWARD, offset, overOneMin);
                        } else if (mOffset < offset) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_BACKWARD, offset, overOneMin);
                        } else {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_STAY, offset, overOneMin);
                        }
                        // mOffset is updated only when the message carried a real offset. A
                        // message without one leaves the previous value.
                        mOffset = offset;
                    }
                    if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
                        String live = "Live";
                        if(mContext != null)
                            live = mContext.getString(R.string.time_shift_live);
                        mPosition_over_duration.setText(mOffset > 0 ? "-" + Util.stringForTime((int) mOffset) : live);
                    }

                    // After every seek, the icon and the interactive-live button are re-derived
                    // from the new mOffset with the same one-minute rule as the progress loop.
                    if (mOffset >= 1000 * 60) {
                        time_shift_icon.setVisibility(View.VISIBLE);
                    } else {
                        time_shift_icon.setVisibility(View.GONE);
                    }

                    if (mInteractiveLiveEnable) {
                        if (interactive_live_button_layout != null)
                            interactive_live_button_layout.setVisibility(mOffset >= 1000 * 60 ? View.GONE : View.VISIBLE);
                    } else {
                        if (interactive_live_button_layout != null)
                            interactive_live_button_layout.setVisibility(View.GONE);
                    }

                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_TO, mOffset);
                    }
                    break;
                // Posted by hidePlayTitle two seconds after the play title is shown in full screen
                // on type 0 layouts.
                case HIDEPLAYORPAUSE:
                    if (play_title != null) {
                        play_title.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Holds the application context, so string lookups and toasts do not keep the activity alive.
     * The activity itself is reached only through the weak reference.
     */
    private Context mContext;
    private WeakReference<Activity> mActivityRef;
    /**
     * Set when any seek or drag begins. While it is set, setProgress, the progress loop and play()
     * leave the bar alone. Only seekComplete clears it, apart from setSeekProgress finding no
     * duration.
     */
    private boolean mDragging;
    private boolean mShare;
    private Rect mRect;
    /**
     * Wall-clock time at which a pause began. 0 means no pause is being tracked, and several
     * branches test for that.
     */
    private long mCurrentSystemTime = 0;
    private MediaPlayerControl mPlayer;
    /**
     * Absolute position in the player's own timeline that is passed to seekTo. It is computed as
     * range end minus offset, and seekToRealTime sets it to -1.
     */
    private long mSeekToPosition = 0;
    /**
     * Milliseconds behind the live edge, where 0 is live. Most visibility decisions compare it
     * with 60,000.
     */
    public long mOffset = 0;
    /**
     * Program date of the first playlist segment. Seeks and drags that would land before it are
     * pushed forward to it when it is greater than 0.
     */
    private long mVodLiveStartTime = 0;
    /**
     * Given in seconds and multiplied by 1000 wherever it is compared with pastDuration.
     */
    private int timeshiftBoundary = 0;
    /**
     * Last scroll target of the date bubble. moveDutationContainer scrolls by the difference from
     * it, so these must track every scroll it makes.
     */
    private int currentX;
    private int currentY;
    private Timer timer;
    private TimeShiftBoundaryTimerTask timertask;
    /**
     * 0 is the normal full-screen mode and 1 is the zoom-to-fill mode entered by the fullscreen
     * button. Leaving full screen resets it to 0.
     */
    private int mFullScreenMode = 0;
    /**
     * findThumbnailInfo stops at the first entry that is not closer than the one before it. The
     * nearest entry is found only when entries are added in order of CTS.
     */
    private ArrayList<ThumbnailInfo> mThumbnailList;
    private int mLastThumbnailCTS = 0;
    private boolean mIsDynamicThumbnailRecvEnd = false;
    private int currentThumbnailX;
    private int currentThumbnailY;
    private boolean mUseDynamicThumbnail = false;
    private boolean mIsTrackingTouch = false;
    private boolean mInteractiveLiveEnable = false;
    /**
     * mOffset at the moment of the last pause. The boundary checks use it to work out how much
     * rewind headroom the pause started with.
     */
    private long offset4pause = 0;
    /**
     * Chooses the phone layout and icon set. 0 is the basic layout, 1 and 2 use the anywhere
     * layout, and 2 also adds the interactive-live and picture-in-picture buttons.
     */
    private int mType = 0;
    private DeviceType deviceType;
    private Toast toast;
    /**
     * Set once sectionTime has labeled the bar. initialize clears it, so a new view tree gets
     * labels again.
     */
    boolean isInitSctionTime = false;


    /**
     * Only a weak reference to the activity is kept. The views are inflated at once, so
     * construction must happen on a thread that may create views.
     */
    public TimeShiftPlayerUIController(Activity act, int type) {
        this.mActivityRef = new WeakReference<>(act);
        mContext = act.getApplicationContext();
        deviceType = VideoPlayerFactory.getDeviceType();
        mType = type;
        initView();
    }

    /**
     * Replaces every view field with a newly inflated tree, so getContainerView returns a
     * different view afterwards. The bar is also reset to the live edge.
     */
    @Override
    public void initialize() {
        isInitSctionTime = false;
        initView();
    }

    @Override
    public void setViewEventListener(ViewController.ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    @Override
    public View getContainerView() {
        return controller;
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }

    @Override
    public View getViewById(int id) {
        if (controller == null) return null;
        return controller.findViewById(id);
    }

    @Override
    public View getViewByTag(Object tag) {
        return null;
    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... args) {
    }


    /**
     * CLOSE only records a flag, which takes effect at the next titleVisibility call. SEEKBAR also
     * toggles the position label together with the bar.
     */
    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int visibility) {
        if (PlayerUIControllerViewEvent.CLOSE == event) {
            if (visibility == View.VISIBLE) {
                mShowClose = true;
            } else {
                mShowClose = false;
            }
        } else if (PlayerUIControllerViewEvent.GESTURE == event) {
            if (gesture_layout != null) gesture_layout.setVisibility(visibility);
        } else if (PlayerUIControllerViewEvent.INTERACTIVE_LIVE == event) {
            if (interactive_live_button_layout != null)
                interactive_live_button_layout.setVisibility(visibility);
        } else if (PlayerUIControllerViewEvent.CAST == event) {
            if (cast_button_layout != null) cast_button_layout.setVisibility(visibility);
        } else if (PlayerUIControllerViewEvent.SEEKBAR == event) {
            if (seekbar_container != null) seekbar_container.setVisibility(visibility);
            if (mPosition_over_duration != null)
                mPosition_over_duration.setVisibility(visibility);
        }
    }


    public void setCanZoomToFill(boolean canZoomToFill) {
        this.mCanZoomToFill = canZoomToFill;
    }

    /**
     * 设置VodLive播放开始时间
     *
     * @param startTime VodLive开始时间，playlist第一个segment的节目日期
     */
    public void setVodLiveStartTime(long startTime) {
        this.mVodLiveStartTime = startTime;
    }

    /**
     * 设置TimeShiftModeBoundary
     *
     * @param boundary TimeShiftModeBoundary
     */
    public void setTimeshiftBoundary(int boundary) {
        this.timeshiftBoundary = boundary;
    }

    /**
     * 设置TimeShiftUI边界
     *
     * @param rect TimeShiftUI边界
     */
    public void setMargins(Rect rect) {
        mRect = rect;
    }

    public void setInteractiveLiveEnable(boolean enable) {
        mInteractiveLiveEnable = enable;
    }

    /**
     * Converts a segment count into a buffer margin of 3,000 ms per segment. For example, 8 gives
     * 24,000, the default value.
     */
    public void setTSSegment(long segment) {
        LIVE_NEED_BUFFER_TIME = segment * 3000;
        Log.d("TimeShiftPlayerUIController", "LIVE_NEED_BUFFER_TIME: " +  LIVE_NEED_BUFFER_TIME);
    }

    /**
     * 获取VodLive播放开始时间
     *
     * @return VodLive播放开始时间，playlist第一个segment的节目日期
     */
    public long getVodLiveStartTime() {
        return mVodLiveStartTime;
    }

    public long getOffset() {
        return mOffset;
    }

    /**
     * Only stores the value. Labels and the bar catch up at the next progress tick or seek.
     */
    public void setOffset(long offset) {
        mOffset = offset;
    }

    public void setEnableRemote(boolean enable) {
        this.mEnableRemote = enable;
        if (remote_layout != null) remote_layout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置当前状态是否为Casting
     **/
    public void setIsCasting(boolean isCasting) {
        // Casting swaps the cast-status panel in for the gesture area. Because casting also stops
        // the progress loop and setProgress, the bar is driven through the cast-specific methods
        // while it lasts.
        mIsCasting = isCasting;
        if (cast_status_layout != null)
            cast_status_layout.setVisibility(mIsCasting ? View.VISIBLE : View.INVISIBLE);
        if (gesture_layout != null)
            gesture_layout.setVisibility(mIsCasting ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 获取当前状态是否为Casting
     **/
    public boolean IsCasting() {
        return mIsCasting;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Refreshes the play/pause icon at once, because the new player may already be playing.
     */
    public void setMediaPlayerControl(MediaPlayerControl control) {
        mPlayer = control;
        updatePausePlay();
    }

    /**
     * Resizes the controls to match the video surface after rotation. This works only when they
     * sit in a FrameLayout, because only then are their layout params FrameLayout params.
     */
    public void onConfigurationChanged() {
        if (mPlayer == null || mActivityRef.get() == null) return;
        mActivityRef.get().runOnUiThread(new Runnable() {
            public void run() {
                if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    try {
                        View view = mPlayer.getPlayer().getSurface();
                        int gravity = Gravity.CENTER;
                        // While an ad is showing, the controls are pinned to the top, and also to
                        // the left for the inverted-L ad shape, instead of centered.
                        if (TVBAdManager.getInstance(mContext).isADDisplaying) {
                            if (TVBAdManager.getInstance(mContext).mAdType == TVBAdManager.AdType.INVERTED_LSHAPE) {
                                gravity = Gravity.LEFT | Gravity.TOP;
                            } else {
                                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                            }
                        }
                        // A surface that has not been laid out yet reports width 0. In that case
                        // the controls fill the parent, and the -1 values mean match parent.
                        if(view != null && view.getWidth() != 0) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight(), gravity);
                            // Margins from setMargins are applied only on this path. show() and
                            // hide() build params without them.
                            if (mRect != null)
                                lp.setMargins(mRect.left, mRect.top, mRect.right, mRect.bottom);
                            controller.setLayoutParams(lp);
                        }else{
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1, gravity);
                            controller.setLayoutParams(lp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 3 seconds of inactivity.
     */
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show(final int timeout) {
        // Returns silently until enableUI has been called, and again after disableUI.
        if (!allowUI)
            return;
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            public void run() {
                // Layout, section labels and button visibility are set up only on the transition
                // from hidden to shown. Repeated calls only refresh the icon and restart the
                // timers.
                if (!mShowing) {
                    sectionTime();
                    setProgress();
                    if (mPlayer != null) {
                        if (controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View view = mPlayer.getPlayer().getSurface();
                            int gravity = Gravity.CENTER;
                            try {
                                if (TVBAdManager.getInstance(mContext).isADDisplaying) {
                                    if (TVBAdManager.getInstance(mContext).mAdType == TVBAdManager.AdType.INVERTED_LSHAPE) {
                                        gravity = Gravity.LEFT | Gravity.TOP;
                                    } else {
                                        gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FrameLayout.LayoutParams lp = (view != null && view.getWidth() != 0)
                                    ? new FrameLayout.LayoutParams(view.getWidth(), view.getHeight(), gravity)
                                    : new FrameLayout.LayoutParams(-1, -1, gravity);
                            controller.setLayoutParams(lp);
                        }
                    }
                    time_shift_controller.setVisibility(View.VISIBLE);
                    // The small time-shift icon is hidden while the full controls are up. hide()
                    // brings it back when playback is a minute or more behind.
                    time_shift_icon.setVisibility(View.GONE);

                    if (mInteractiveLiveEnable) {
                        if (interactive_live_button_layout != null)
                            interactive_live_button_layout.setVisibility(mOffset < 1000 * 60 ? View.VISIBLE : View.GONE);
                    } else {
                        if (interactive_live_button_layout != null)
                            interactive_live_button_layout.setVisibility(View.GONE);
                    }

                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SHOW);
                    }
                    if (current_date_time_for_seekbar_container != null) {
                        // The date bubble is positioned before it becomes visible, so it does not
                        // appear at a stale spot.
                        moveDutationContainer();
                        current_date_time_for_seekbar_container.setVisibility(View.VISIBLE);
                    }
                    if (prosition_dynamic_thumbnail_layout != null) {
                        // The thumbnail strip is revealed only after at least one thumbnail has
                        // arrived.
                        if (mThumbnailList != null && mThumbnailList.size() > 0) {
                            moveDutationContainer();
                            prosition_dynamic_thumbnail_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    mShowing = true;

                }
                updatePausePlay();

                // cause the progress bar to be updated even if mShowing
                // was already true.  This happens, for example, if we're
                // paused with the progress bar showing the user hits play.
                if (mHandler != null) {
                    // Removing before sending keeps a single progress loop running even when show
                    // is called repeatedly.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    Message msg = mHandler.obtainMessage(FADE_OUT);
                    // A timeout of 0 cancels any pending auto-hide, so the controls stay until
                    // hide() is called.
                    if (timeout != 0) {
                        mHandler.removeMessages(FADE_OUT);
                        mHandler.sendMessageDelayed(msg, timeout);
                    } else {
                        mHandler.removeMessages(FADE_OUT);
                    }
                }
            }
        });
    }

    /**
     * Remove the controller from the screen.
     */
    public void hide() {
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShowing) {
                    try {
                        // The progress loop is stopped only while the player is actually playing
                        // and not paused. While paused it keeps running, so the drifting offset
                        // stays current even with the controls hidden.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            if (!mPause && mHandler != null) {
                                mHandler.removeMessages(SHOW_PROGRESS);
                            }
                        }
                        if (mPlayer != null && controller.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            View view = mPlayer.getPlayer().getSurface();
                            // Restores centered params sized to the video surface and drops any
                            // ad-driven gravity or margins.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight(), Gravity.CENTER);
                            controller.setLayoutParams(lp);
                        }

                        time_shift_controller.setVisibility(View.GONE);
                        time_shift_icon.setVisibility(View.GONE);
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.HIDE);
                        }
                        if (current_date_time_for_seekbar_container != null) {
                            current_date_time_for_seekbar_container.setVisibility(View.GONE);
                        }
                        if (prosition_dynamic_thumbnail_layout != null) {
                            prosition_dynamic_thumbnail_layout.setVisibility(View.GONE);
                        }
                        // Once the controls are gone, the small icon takes over showing that
                        // playback is a minute or more behind live.
                        if (mOffset >= 1000 * 60) {
                            time_shift_icon.setVisibility(View.VISIBLE);
                        }
                    } catch (IllegalArgumentException ex) {
                        Log.w("MediaController", "already removed");
                    }
                    mShowing = false;
                }
            }
        });

    }

    /**
     * Cancels only the pending auto-hide. Shown controls stay until hide() is called.
     */
    void lockUI() {
        if (mHandler != null) mHandler.removeMessages(FADE_OUT);
    }

    /**
     * The flag is cleared before hiding, so a show request arriving meanwhile returns early
     * instead of reopening the controls.
     */
    public void disableUI() {
        allowUI = false;
        hide();
        lockUI();
    }

    /**
     * Stops the boundary timer and every pending handler message, then detaches the listener and
     * player. Views stay inflated, and later calls mostly return early because mPlayer is null.
     */
    public void release() {
        destoryTimeShiftBoundaryTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.viewEventListener = null;
        this.mPlayer = null;
        if (adUiContainer != null) {
            adUiContainer.removeAllViews();
        }
    }

    public void enableUI() {
        allowUI = true;
    }

    /**
     * 设置是否显示LiveAd
     *
     * @param enableLiveAd true：显示LiveAd false：不显示LiveAd
     */
    public void setEnableLiveAd(boolean enableLiveAd) {
        this.mEnableLiveAd = enableLiveAd;
    }

    /**
     * Cancels a deferred seek still waiting out its delay. A seek that has already run is not
     * affected.
     */
    public void removeSeekTo() {
        if (mHandler != null) mHandler.removeMessages(SEEK_TO);
    }


    /**
     * Despite its name, it does not move the bar. It updates the date labels and play icon, then
     * returns 0 when skipped (no player, dragging or casting) or 1000 otherwise.
     */
    private int setProgress() {
        Log.i("TimeLogManager", "setProgress " + mDragging);
        if (mPlayer == null || mDragging || mIsCasting) {
            return 0;
        }
        moveDutationContainer();
        updatePausePlay();
        if (mPlayer != null) {
            if (deviceType == DeviceType.STB) {
                if (mPlayer.getPlayer() != null) {
                    try {
                        long currentDateTime = mPlayer.getPlayer().getCurrentDateTime();
                        long startTime = 0;
                        // The displayed program time is never earlier than the VOD-live start when
                        // one is set.
                        if (mVodLiveStartTime > 0 && currentDateTime < mVodLiveStartTime) {
                            startTime = mVodLiveStartTime;
                        } else {
                            startTime = currentDateTime;
                        }
                        String time = Util.stringForProgramTime(startTime);
                        String live = "Live";
                        if(mContext != null)
                            live = mContext.getString(R.string.time_shift_live);
                        if(current_date_time_for_seekbar != null) {
                            // A null formatted time falls back to the localized live label.
                            current_date_time_for_seekbar.setText(time == null ? live : time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                if (mPosition_over_duration != null && deviceType != DeviceType.STB) {
                    if (mPlayer.getPlayer() != null) {
                        try {
                            int progress = seekBar.getProgress();
							long duration = mPlayer.getTimeShiftDuration();
							// On phones, the offset is recomputed from the bar itself. For
							// example, with a duration of 600,000 and progress 10000, newPosition
							// is 600,000 and pausePosition is 0, so the label reads live instead
							// of a time.
							long newPosition = (duration * progress) / 10000L;
							if (newPosition < 0) {
								newPosition = 0;
							} else if (newPosition > duration) {
								newPosition = duration;
							}
							long pausePosition = duration - newPosition;
                            long currentDateTime = mPlayer.getPlayer().getCurrentDateTime();
                            long startTime = 0;
                            if (mVodLiveStartTime > 0 && currentDateTime < mVodLiveStartTime) {
                                startTime = mVodLiveStartTime;
                            } else {
                                startTime = currentDateTime;
                            }
                            String time = Util.stringForProgramTime(startTime);
                            String live = "Live";
                            if (mContext != null)
                                live = mContext.getString(R.string.time_shift_live);
                            mPosition_over_duration.setText(pausePosition <= 0 ? live : time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return 1000;
    }

    /**
     * Keeps the date bubble, and the thumbnail above it, centered over the seek bar thumb.
     */
    private void moveDutationContainer() {
        if (current_date_time_for_seekbar_container != null) {
            if (media_controller_container == null) return;
            int[] location = new int[2];
            media_controller_container.getLocationOnScreen(location);
            // x is the container's screen x, minus half the bubble width, plus the paddings, plus
            // the thumb's share of the track. For example, progress 5000 of 10000 on an 800 px
            // track adds 400 px.
            int x = location[0] - current_date_time_for_seekbar.getWidth() / 2 + seekbar_container.getPaddingLeft() + seekBar.getPaddingLeft() + (int) ((seekBar.getProgress() / (float) seekBar.getMax()) * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()));
            int y = location[1] - current_date_time_for_seekbar.getHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.timebox_padding_bottom);
            if (mCurrentThumbnail != null) {
                int thumbnailX = location[0] - mCurrentThumbnail.getWidth() / 2 + seekbar_container.getPaddingLeft() + seekBar.getPaddingLeft() + (int) ((seekBar.getProgress() / (float) seekBar.getMax()) * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()));
                int thumbnailY = location[1] - current_date_time_for_seekbar.getHeight() - mCurrentThumbnail.getHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.timebox_padding_bottom);
                if (prosition_dynamic_thumbnail_layout != null)
                    prosition_dynamic_thumbnail_layout.scrollBy(currentThumbnailX - thumbnailX, currentThumbnailY - thumbnailY);
                currentThumbnailX = thumbnailX;
                currentThumbnailY = thumbnailY;
            }
            current_date_time_for_seekbar_container.scrollBy(currentX - x, currentY - y);
            currentY = y;
            currentX = x;
        }
    }


    @Override
    public void onClick(View v) {
        if (v == play_button_layout) {
            // The toggle is deferred 200 ms through the handler, so a double tap produces only one
            // play or pause.
            playorpause();
            updateFullScreen();
        } else if (v == setting_button_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SETTING);
            }
        } else if (v == fullscreen) {
            // In full screen with zoom allowed, the first tap switches the player to fill mode and
            // stays in full screen. A tap in mode 1, or outside full screen, resets the mode to 0
            // and asks the listener to handle full screen.
            if (mCanZoomToFill && mFullScreenMode == 0 && (currentDisplayStatus == DisplayStatus.FULL_SCREEN_LANDSCAPE || currentDisplayStatus == DisplayStatus.FULL_SCREEN_PORTRAIT)) {
                mFullScreenMode += 1;
                // Each player type receives its own fill-mode argument, and types not listed here
                // keep their current output mode.
                if (mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                    ((NSPlayer) mPlayer.getPlayer()).setPlayerOutputPosition(3);
                } else if(mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                    ((ExoAdaptivePlayer) mPlayer.getPlayer()).setPlayerOutputPosition(4);
                } else if (mPlayer != null && mPlayer.getPlayer() instanceof YoukuAdaptivePlayer) {
                    ((YoukuAdaptivePlayer) mPlayer.getPlayer()).setPlayerOutputPosition(YoukuPlayerCutMode.FIT_CENTER);

                }
                updateFullScreen();
            } else {
                mFullScreenMode = 0;
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FULL_SCREEN);
                }
            }
        } else if (v == close) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLOSE);
            }
        } else if (v == interactive_live_button_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.INTERACTIVE_LIVE);
            }
        } else if (v == cast_button_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CAST);
            }
        } else if (v == pip_button_layout) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PIP);
            }
        } else if (v == mute_button || v == mute_layout) {
            // The icon is chosen from the mute state read before the MUTE event goes out. A muted
            // player gets the volume-on icon.
            if (mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                if (((ExoAdaptivePlayer) mPlayer.getPlayer()).isMute()) {
                    mute_button.setImageResource(R.drawable.icon_volume_on_2_white);
                } else {
                    mute_button.setImageResource(R.drawable.icon_volume_off_white);
                }
            }
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.MUTE);
            }
        } else if (v == backward_button_layout) {
            // Ten seconds back with no delay. Because isDelay is false, the seek is flagged
            // isTimeShiftForTimeStamp and skips live-ad routing.
            setSeekProgress(-10000L, false);
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.BACKWARD);
            }
        } else if (v == forward_button_layout) {
            // Ten seconds toward live, performed at once with the same flag as the backward
            // button.
            setSeekProgress(10000L, false);
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.FORWARD);
            }
        } else if (v == remote) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.REMOTE);
            }
        }
    }

    public void setCastSessionStatus(String status) {
        if (castSessionStatus != null)
            castSessionStatus.setText(status);
    }

    /**
     * Unlike updatePausePlay, this ignores mIsCasting and takes the playing state from the caller.
     * It is the path for updating the icon while the player reports nothing.
     */
    public void updatePausePlayFromCast(final boolean isPlaying) {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        if (play_button == null || mActivityRef.get() == null) return;
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    if (mType == 0) {
                        play_button.setImageResource(R.drawable.icon_video_pause);
                    } else {
                        play_button.setImageResource(R.drawable.btn_player_pause);

                    }
                    play_title.setText(R.string.pause);
                    play_button_layout.setContentDescription(mActivityRef.get().getString(R.string.pause));
                } else {
                    if (mType == 0) {
                        play_button.setImageResource(R.drawable.icon_video_play);
                    } else {
                        play_button.setImageResource(R.drawable.btn_player_play);
                    }
                    play_title.setText(R.string.play);
                    play_button_layout.setContentDescription(mActivityRef.get().getString(R.string.play));
                }
            }
        });
    }

    /**
     * The STB layout only changes the play text. Phone layouts also swap the icon and the
     * accessibility description, and the icon set depends on mType.
     */
    public void updatePausePlay() {
        if (mActivityRef == null || mActivityRef.get() == null || mPlayer == null) {
            return;
        }
        // While casting, the icon is left to updatePausePlayFromCast.
        if (mIsCasting) return;
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            public void run() {
                if (mPlayer.isPlaying()) {
                    if (deviceType == DeviceType.STB && play_title != null) {
                        play_title.setText(mContext.getString(R.string.time_shift_pause));
                    } else if (deviceType != DeviceType.STB && play_button != null && play_title != null) {

                        if (mType == 0) {
                            play_button.setImageResource(R.drawable.icon_video_pause);
                        } else {
                            play_button.setImageResource(R.drawable.btn_player_pause);

                        }
                        play_title.setText(R.string.pause);
                        play_button_layout.setContentDescription(mContext.getString(R.string.pause));
                    }
                } else {
                    if (deviceType == DeviceType.STB && play_title != null) {
                        play_title.setText(mContext.getString(R.string.time_shift_play));
                    } else if (deviceType != DeviceType.STB && play_button != null && play_title != null) {

                        if (mType == 0) {
                            play_button.setImageResource(R.drawable.icon_video_play);
                        } else {
                            play_button.setImageResource(R.drawable.btn_player_play);
                        }
                        play_title.setText(R.string.play);
                        play_button_layout.setContentDescription(mContext.getString(R.string.play));
                    }

                }
            }
        });
    }

    /**
     * The button icon and the title visibility are derived from currentDisplayStatus, which only
     * setViewStatus changes.
     */
    private void updateFullScreen() {
        if (mActivityRef == null || mActivityRef.get() == null) {
            return;
        }
        if (fullscreen == null) return;
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentDisplayStatus == DisplayStatus.FULL_SCREEN_LANDSCAPE || currentDisplayStatus == DisplayStatus.FULL_SCREEN_PORTRAIT) {
                    titleVisibility(true);
                    // When zoom-to-fill is not allowed, full screen always counts as mode 1, so
                    // the minimize icon shows and the fill icon never does.
                    if (!mCanZoomToFill) mFullScreenMode = 1;
                    if (mFullScreenMode == 0) {
                        fullscreen.setImageResource(R.drawable.icon_full_screen_fill);
                    } else if (mFullScreenMode == 1) {
                        fullscreen.setImageResource(R.drawable.btn_player_mini);
                    }
                    fullscreen.setContentDescription(mContext.getString(R.string.reduce));
                } else {
                    mFullScreenMode = 0;
                    titleVisibility(false);
                    fullscreen.setImageResource(R.drawable.btn_player_full);
                    fullscreen.setContentDescription(mContext.getString(R.string.enlarge));
                }
            }
        });
    }

    /**
     * Text labels are shown only in full screen. The title also shows outside full screen when
     * mShowTitle is set, and the close button follows mShowClose alone.
     */
    private void titleVisibility(final boolean visibility) {
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (play_title != null) {
                    play_title.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    // On type 0 layouts the play label shows briefly and is hidden two seconds
                    // later by HIDEPLAYORPAUSE.
                    if (visibility && mType == 0) {
                        hidePlayTitle();
                    }
                }
                if (setting_title != null)
                    setting_title.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (mTitle != null) mTitle.setVisibility((mShowTitle || visibility) ? View.VISIBLE : View.GONE);
                if (close != null) close.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
                if (interactive_live_title != null)
                    interactive_live_title.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (pip_title != null) {
                    pip_title.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void hidePlayTitle() {
        // Restarts the two-second countdown, so repeated calls push the hiding back.
        mHandler.removeMessages(HIDEPLAYORPAUSE);
        mHandler.sendEmptyMessageDelayed(HIDEPLAYORPAUSE, 2000);
    }

    public void setTitle(final String title, boolean showTitle) {
        this.mShowTitle = showTitle;
        setTitle(title);
    }

    /**
     * It can make the title visible but never hides it. Hiding is left to titleVisibility.
     */
    public void setTitle(final String title) {
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null) {
                    if (mShowTitle) {
                        mTitle.setVisibility(View.VISIBLE);
                    }
                    mTitle.setText(title);
                }
            }
        });
    }

    /**
     * Events for other components, or with other statuses, are ignored. The full-screen component
     * only updates the stored status and icon.
     */
    @Override
    public void setViewStatus(VideoPlayerUIComponent videoPlayerUIComponent, DisplayStatus status) {
        if (videoPlayerUIComponent == VideoPlayerUIComponent.TIME_SHIFT_PLAYER_UICONTROLLER && status == DisplayStatus.SHOW_TIME_SHIFT_UICONTROLLER) {
            show();
        } else if (videoPlayerUIComponent == VideoPlayerUIComponent.TIME_SHIFT_PLAYER_UICONTROLLER && status == DisplayStatus.SHOW_TIME_SHIFT_UICONTROLLER_WITHOUT_TIMEOUT) {
            show(0);
        } else if (videoPlayerUIComponent == VideoPlayerUIComponent.TIME_SHIFT_PLAYER_UICONTROLLER && status == DisplayStatus.HIDE_TIME_SHIFT_UICONTROLLER) {
            hide();
        } else if (videoPlayerUIComponent == VideoPlayerUIComponent.FULL_SCREEN_BUTTON) {
            currentDisplayStatus = status;
            updateFullScreen();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Clears the thumbnail list, so thumbnails received for a previous view tree are dropped.
        mThumbnailList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
        /************************** for STB UI **************************/
        if (deviceType == DeviceType.STB) {
            // The STB layout gets no click or touch listeners. It is driven only through the
            // public methods such as backWard, forWard, playorpause and setSeekProgress.
            controller = inflater.inflate(R.layout.time_shift_player_controller_v2, null, false);
            seekBar = (TimeShiftSeekBar) controller.findViewById(R.id.seekbar1);
            media_controller_container = controller.findViewById(R.id.media_controller_container);
            background_top = controller.findViewById(R.id.background_top);
            background_bottom = controller.findViewById(R.id.background_bottom);
            adUiContainer = controller.findViewById(R.id.adUiContainer);
            adUiContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            seekbar_container = (LinearLayout) controller.findViewById(R.id.seekbar_container);
            prosition_over_duration_layout = (LinearLayout) controller.findViewById(R.id.prosition_over_duration_layout);
            play_title = (TextView) controller.findViewById(R.id.play_title);
            real_time_title = (TextView) controller.findViewById(R.id.real_time_title);
            back_ward_time = (TextView) controller.findViewById(R.id.back_ward_title);
            for_ward_time = (TextView) controller.findViewById(R.id.for_ward_title);
            current_date_time_for_seekbar_container = (LinearLayout) controller.findViewById(R.id.current_date_time_for_seekbar_container);
            current_date_time_for_seekbar = (TextView) controller.findViewById(R.id.current_date_time_for_seekbar);
            prosition_dynamic_thumbnail_layout = (LinearLayout) controller.findViewById(R.id.prosition_dynamic_thumbnail_layout);
            mCurrentThumbnail = (ImageView) controller.findViewById(R.id.current_thumbnail);
        }/**************************** for Phone UI ****************************/
        else {
            // Type 0 has backward, forward, interactive-live and remote controls. Types 1 and 2
            // have cast and mute controls, and type 2 adds picture-in-picture.
            if (mType == 0) {
                controller = inflater.inflate(R.layout.mobile_time_shift_player_controller, null, false);
                interactive_live_button_layout = (LinearLayout) controller.findViewById(R.id.interactive_live_button_layout);
                interactive_live_button_layout.setOnClickListener(this);
                interactive_live_title = (TextView) controller.findViewById(R.id.interactive_live_title);
                backward_button_layout = (LinearLayout) controller.findViewById(R.id.backward_button_layout);
                forward_button_layout = (LinearLayout) controller.findViewById(R.id.forward_button_layout);
                fullscreen_layout = (LinearLayout) controller.findViewById(R.id.fullscreen_layout);
                backward_button_layout.setOnClickListener(this);
                forward_button_layout.setOnClickListener(this);

                remote_layout = (LinearLayout) controller.findViewById(R.id.remote_layout);
                remote = (ImageView) controller.findViewById(R.id.remote);
                remote.setOnClickListener(this);
            } else if (mType == 1 || mType == 2) {
                controller = inflater.inflate(R.layout.mobile_time_shift_player_controller_anywhere, null, false);
                cast_button_layout = (LinearLayout) controller.findViewById(R.id.cast_button_layout);
                if (cast_button_layout != null) cast_button_layout.setOnClickListener(this);
                // The cast view is a Lottie view, so updateCastButton can play the connecting
                // animation on it.
                cast_button = (LottieAnimationView) controller.findViewById(R.id.cast);
                cast_status_layout = (LinearLayout) controller.findViewById(R.id.cast_status_layout);
                if (cast_status_layout != null)
                    cast_status_layout.setVisibility(View.INVISIBLE);
                castSessionStatus = (TextView) controller.findViewById(R.id.castSessionStatus);

                mute_layout = (LinearLayout) controller.findViewById(R.id.mute_layout);
                mute_button = (ImageView) controller.findViewById(R.id.mute_button);
                mute_button.setOnClickListener(this);
                mute_layout.setOnClickListener(this);
                if (mType == 2) {
                    interactive_live_button_layout = (LinearLayout) controller.findViewById(R.id.interactive_live_button_layout);
                    interactive_live_button_layout.setOnClickListener(this);
                    interactive_live_title = (TextView) controller.findViewById(R.id.interactive_live_title);
                    pip_title = (TextView) controller.findViewById(R.id.pip_title);
                    pip_button_layout = (LinearLayout) controller.findViewById(R.id.pip_button_layout);
                    pip_button_layout.setOnClickListener(this);
                    pip_button_layout.setVisibility(View.VISIBLE);
                    mute_layout.setVisibility(View.VISIBLE);
                }
            }

            seekBar = controller.findViewById(R.id.seekbar1);
            play_button_layout = (LinearLayout) controller.findViewById(R.id.play_button_layout);
            setting_button_layout = (LinearLayout) controller.findViewById(R.id.setting_button_layout);
            gesture_layout = (LinearLayout) controller.findViewById(R.id.gesture_layout);
            play_button = (ImageView) controller.findViewById(R.id.play_button);
            fullscreen = (ImageView) controller.findViewById(R.id.fullscreen);
            close = (ImageView) controller.findViewById(R.id.close);
            play_title = (TextView) controller.findViewById(R.id.play_title);
            setting_title = (TextView) controller.findViewById(R.id.setting_title);
            mTitle = (TextView) controller.findViewById(R.id.title);

            play_button_layout.setOnClickListener(this);
            setting_button_layout.setOnClickListener(this);
            fullscreen.setOnClickListener(this);
            close.setOnClickListener(this);

            seekbar_container = (LinearLayout) controller.findViewById(R.id.seekbar_container);
            // Widens the seek bar's touch target to 500 px above and below it within the
            // container. Touches inside the bar's x span are recentred vertically and forwarded.
            seekbar_container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Rect seekBarRect = new Rect();
                    seekBar.getHitRect(seekBarRect);
                    if (event.getY() >= seekBarRect.top - 500 && event.getY() <= seekBarRect.bottom + 500 && event.getX() >= seekBarRect.left && event.getX() <= seekBarRect.right) {
                        float y = seekBarRect.top + seekBarRect.height() / 2;
                        // x is converted to the bar's own coordinates. For example, with a bar
                        // left edge of 40 and width 800, a touch at x 440 is forwarded at 400, and
                        // a touch at x 30 is not forwarded at all.
                        float x = event.getX() - seekBarRect.left;
                        if (x < 0) {
                            x = 0;
                        } else if (x > seekBarRect.width()) {
                            x = seekBarRect.width();
                        }
                        MotionEvent seekBarMotionEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                        return seekBar.onTouchEvent(seekBarMotionEvent);
                    }
                    return false;
                }
            });

        }

        // Views and state shared by both layout families are set up after the branch. Both layouts
        // must contain these ids.
        time_shift_controller = (LinearLayout) controller.findViewById(R.id.time_shift_controller);
        time_shift_icon = (LinearLayout) controller.findViewById(R.id.time_shift_icon);
        mShowing = false;
        time_shift_controller.setVisibility(View.GONE);
        time_shift_icon.setVisibility(View.GONE);
        mPosition_over_duration = (TextView) controller.findViewById(R.id.position_over_duration);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            // The bar spans 0 to 10000 in every layout and starts at 10000, which is the live
            // edge.
            seekBar.setMax(10000);
            seekBar.setProgress(10000);
        }
        // The fullscreen button is hidden when the app forces portrait orientation.
        if (fullscreen_layout != null)
            fullscreen_layout.setVisibility(VideoPlayerFactory.getRotation() == VideoPlayerFactory.Rotation.FORCE_PORTRAIT ? View.GONE : View.VISIBLE);
    }

    /**
     * 延迟切换播放/暂停
     */
    public void playorpause() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(PLAYORPAUSE);
            mHandler.removeMessages(PLAYORPAUSE);
            mHandler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Reports the button press before acting, then refreshes the icon and time-shift icon whether
     * or not a player is attached.
     */
    public void playorpauseToggle() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PAUSE_BUTTON);
                }
                pause();
            } else {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.PLAY_BUTTON);
                }
                play(false);
            }
        }
        updatePausePlay();
        setTimeShiftIconVisibility(true);
    }

    /**
     * 初始化TimeShiftModeBoundary相关定时器
     */
    private void initTimeShiftBoundaryTimer() {
        // Cancelling both the old timer and the old task prevents two boundary checks from running
        // after repeated pauses.
        if (timer != null) timer.cancel();
        timer = new Timer();
        if (timertask != null) timertask.cancel();
        timertask = new TimeShiftBoundaryTimerTask();
        // The first check runs after one second, then once per second until
        // destoryTimeShiftBoundaryTimer is called.
        timer.schedule(timertask, 1000, 1000);
    }

    /**
     * 销毁TimeShiftModeBoundary相关定时器
     */
    public void destoryTimeShiftBoundaryTimer() {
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
     * timeshift模式下播放开始
     */
    public void play(boolean isPlayForAdded) {
        destoryTimeShiftBoundaryTimer();
        if (mPlayer != null) {
            // pastDuration is the time paused minus the rewind headroom the pause started with.
            // For example, with a duration of 600,000 and offset4pause of 500,000, a pause of
            // 130,000 ms gives 130,000 - 100,000 = 30,000.
            long pastDuration = System.currentTimeMillis() - mCurrentSystemTime - (mPlayer.getTimeShiftDuration() - offset4pause);
            boolean exceedBoundary = pastDuration >= (timeshiftBoundary * 1000);
            // The boundary event fires only when playback was paused at the oldest edge and stayed
            // there longer than timeshiftBoundary seconds. With 30,000 past and a 20-second
            // boundary, it fires instead of resuming.
            if (mOffset >= mPlayer.getTimeShiftDuration() && mPause && mCurrentSystemTime > 0 && exceedBoundary) {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.EXCEEDTIMESHIFTBOUNDARY, pastDuration);
                }
            } else {
                if (mCurrentSystemTime > 0) {
                    // Folds the paused time into mOffset, capped at the time-shift duration, so
                    // resuming keeps the same content instead of jumping ahead.
                    mOffset = mOffset + (System.currentTimeMillis() - mCurrentSystemTime);
                    if (mOffset > mPlayer.getTimeShiftDuration())
                        mOffset = mPlayer.getTimeShiftDuration();
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEKBAR_OFFSET, mOffset);
                    }
                    long duration = mPlayer.getTimeShiftDuration();
                    if (duration <= 0) {
                        // With no known duration, playback restarts in place and the pause
                        // bookkeeping is cleared. The isPlayForAdded path never calls
                        // controlstart.
                        if (!isPlayForAdded) mPlayer.controlstart();
                        mCurrentSystemTime = 0;
                        mPause = false;
                        offset4pause = 0;
                        return;
                    }
                    int pos = 0;
                    long pausePosition = duration - mOffset;
                    if (pausePosition < 0) {
                        pausePosition = 0;
                    } else if (pausePosition > duration) {
                        pausePosition = duration;
                    }
                    pos = (int) (pausePosition * 10000 / duration);
                    if (!mDragging) seekBar.setProgress(pos);
                    if (!mDragging && mPosition_over_duration != null && deviceType == DeviceType.STB) {
                        String live = "Live";
                        if (mContext != null)
                            live = mContext.getString(R.string.time_shift_live);
                        mPosition_over_duration.setText(mOffset > 0 ? "-" + Util.stringForTime((int) mOffset) : live);
                    } else if (mPosition_over_duration != null && deviceType != DeviceType.STB) {
                        setProgress();
                    }
                }
                // If the content the player paused on has fallen behind the oldest position, the
                // bar goes to 0 and a seek to the oldest edge replaces a plain resume.
                if (mOffset >= mPlayer.getTimeShiftDuration() && mPause) {
                    if (seekBar != null && !mDragging) seekBar.setProgress(0);
                    long seekPosition = mPlayer.getTimeShiftDuration();
                    if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                        NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                        if (nexPlayer != null) {
                            long[] seekAbleRangeInfo = nexPlayer.getSeekableRangeInfo();
                            if (seekAbleRangeInfo != null) {
                                // The target is the end of the seekable range minus the full
                                // time-shift duration, which is the oldest reachable point.
                                mSeekToPosition = seekAbleRangeInfo[1] - seekPosition;
                            }
                        }
                    }else if(mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer){
                        long duration = ((ExoAdaptivePlayer) mPlayer.getPlayer()).getDuration();
                        mSeekToPosition = duration - seekPosition;
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(SEEK_TO);
                        Message msg = mHandler.obtainMessage(SEEK_TO);
                        // The offset equals the full duration, so the handler's non-zero branch
                        // applies: at a minute or more with live ads on, it becomes the live-ad
                        // event.
                        msg.obj = Long.valueOf(seekPosition);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // A resume after buffering only updates the state, because the player resumes
                    // by itself.
                    if (!isPlayForAdded) mPlayer.controlstart();
                }
            }
            mCurrentSystemTime = 0;
            mPause = false;
            offset4pause = 0;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.controlpause();
            // The wall-clock time of the pause, together with offset4pause, lets play(), the
            // progress loop and the boundary timer work out the drift.
            mCurrentSystemTime = System.currentTimeMillis();//暂停
            offset4pause = mOffset;
            if (mPlayer.getPlayer() != null) {
                long currentDateTime = mPlayer.getPlayer().getCurrentDateTime();
                String time = Util.stringForProgramTime(currentDateTime);
                // On phones the position label shows the program time where playback stopped.
                if (mPosition_over_duration != null && deviceType != DeviceType.STB)
                    mPosition_over_duration.setText(time);
            }
            initTimeShiftBoundaryTimer();
            mPause = true;
        }
    }

    /**
     * Resumes the bookkeeping after a buffering stall without starting the player, then re-derives
     * the time-shift icon.
     */
    public void play4Buffered() {
        play(true);
        setTimeShiftIconVisibility(true);
    }

    public void pause4Buffering() {
        if (mPlayer != null) {
            // Treats a stall as a pause for drift purposes without pausing the player or starting
            // the boundary timer. At the oldest edge nothing is recorded.
            if (mOffset < mPlayer.getTimeShiftDuration()) {
                mCurrentSystemTime = System.currentTimeMillis();//暂停
                offset4pause = mOffset;
                mPause = true;
            }
        }
    }

    /**
     * 切换到实时播放
     */
    public void seekToRealTime() {
        // SEEK_FROM reports the offset being left, but only when no other seek is already in
        // progress.
        if (!mDragging) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, mOffset);
            }
        }
        mOffset = 0;
        mSeekToPosition = -1;
        if (mPlayer != null && mPlayer.getPlayer() != null)
            mPlayer.getPlayer().seekTo(-1);
    }

    public void backWard() {
        if (!mDragging) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, mOffset);
            }
        }
        // Thirty seconds back, with the seek itself delayed 1.5 s so that repeated presses add up
        // on the bar before one seek runs.
        setSeekProgress(-sDefaultSeekTime, true);
    }

    public void forWard() {
        if (!mDragging) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, mOffset);
            }
        }
        setSeekProgress(sDefaultSeekTime, true);
    }

    /**
     * 拖动移动顺序或逆序播放进度条，并保存顺序或逆序播放后的进度位置和进度条百分比
     */
    public void setSeekProgress(final long seekProgress, final boolean isDelay) {
        setSeekProgress(seekProgress, isDelay, false);
    }

    /**
     * 拖动移动顺序或逆序播放进度条，并保存顺序或逆序播放后的进度位置和进度条百分比
     *
     * @param seekProgress   顺序或逆序播放要移动的进度位置
     * @param isFromRemoteApp remote app
     */
    public void setSeekProgress(final long seekProgress, final boolean isDelay, final boolean isFromRemoteApp) {
        // Moves the bar by seekProgress milliseconds from its current value, then queues the
        // matching SEEK_TO. It runs on the UI thread, so it can be called from key handlers on any
        // thread.
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            public void run() {
                // Set before anything else and cleared by seekComplete, so the progress loop
                // cannot move the bar back while the seek is pending.
                mDragging = true;
                if (mHandler != null) {
                    mHandler.removeMessages(SEEK_TO);
                }
                long newPosition = -1;
                long duration = 0;
                // offset from the live edge, -1 when unknown
                long offset = -1;
                if (seekBar != null && mPlayer != null) {
                    int oldProgress = seekBar.getProgress();
                    duration = mPlayer.getTimeShiftDuration();
                    if (duration <= 0) {
                        mDragging = false;
                        return;
                    }
                    // For example, with a duration of 600,000 and progress 7500, the current
                    // position is 450,000. A step of -30,000 gives 420,000, which is progress 7000
                    // and an offset of 180,000.
                    newPosition = ((duration * oldProgress) / 10000L) + seekProgress;
                    if (newPosition < 0) {
                        newPosition = 0;
                    } else if (newPosition > duration) {
                        newPosition = duration;
                    }
                    int progress = (int) (newPosition * 10000 / duration);
                    // The range end comes from the engine's seekable range or the ExoPlayer
                    // wrapper's duration. Other player types leave it at -1.
                    long available = -1;
                    if (mPlayer.getPlayer() != null) {
                        if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                            NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                            long[] seekAbleRangeInfo = nexPlayer.getSeekableRangeInfo();
                            if (seekAbleRangeInfo != null) {
                                available = seekAbleRangeInfo[1];
                            }
                        }else if(mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer){
                            available =  ((ExoAdaptivePlayer) mPlayer.getPlayer()).getDuration();
                        }
                        offset = duration - newPosition;
                        // For example, with a range end of 3,000,000 and an offset of 180,000, the
                        // absolute target becomes 2,820,000.
                        mSeekToPosition = available - offset;
                        String time = null;
                        boolean start = false;
                        // The program time at the target equals the current program time shifted
                        // by the distance between the target and the current player position.
                        long startTime = mPlayer.getCurrentDateTime() + mSeekToPosition - mPlayer.getCurrentPosition();
                        // A target before the VOD-live start is pushed forward by the difference.
                        // The bar, the seek target and the label move together, and start records
                        // the push for the label text.
                        if (mVodLiveStartTime > 0 && startTime < mVodLiveStartTime) {
                            long diff = mVodLiveStartTime - startTime;
                            progress = (int) (((newPosition + diff) * 10000) / duration);
                            mSeekToPosition = mSeekToPosition + diff;
                            startTime = mVodLiveStartTime;
                            start = true;
                        }
                        time = Util.stringForProgramTime(startTime);
                        if (deviceType == DeviceType.STB) {
                            String live = "Live";
                            if (mContext != null)
                                live = mContext.getString(R.string.time_shift_live);
                            if (current_date_time_for_seekbar != null) {
                                if (start) {
                                    current_date_time_for_seekbar.setText(mContext.getString(R.string.live_event_start_time));
                                } else {
                                    current_date_time_for_seekbar.setText(time == null ? live : time);
                                }
                            }
                        } else if (mPosition_over_duration != null && deviceType != DeviceType.STB) {
                            String live = "Live";
                            if (mContext != null)
                                live = mContext.getString(R.string.time_shift_live);
                            // Phones show live when the offset is 0 or less, otherwise the target
                            // program time, plus a toast when the start clamp applied.
                            mPosition_over_duration.setText(offset <= 0 ? live : time);
                            if (mContext != null && start) {
                                if (toast != null) {
                                    toast.cancel();
                                    toast = null;
                                }
                                toast = Toast.makeText(mContext, R.string.live_event_start_time, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
                    // The bar is set only when a player and a duration exist. Otherwise it stays
                    // where it was and the queued seek carries -1.
                    seekBar.setProgress(progress);
                }
                moveDutationContainer();
                if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
                    String live = "Live";
                    if (mContext != null)
                        live = mContext.getString(R.string.time_shift_live);
                    mPosition_over_duration.setText(offset > 0 ? "-" + Util.stringForTime((int) offset) : live);
                }
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(SEEK_TO);
                    msg.obj = Long.valueOf(offset);
                    Bundle data = new Bundle();
                    // The flag is true only for immediate, non-remote seeks, such as the 10-second
                    // buttons, and those seeks skip live-ad routing in the handler.
                    data.putBoolean("isTimeShiftForTimeStamp", !isDelay && !isFromRemoteApp);
                    msg.setData(data);
                    mHandler.removeMessages(SEEK_TO);

                    // Delayed seeks wait 1.5 s, and each new call removes the pending one, so a
                    // burst of presses results in one seek to the final bar position.
                    if (isDelay && !isFromRemoteApp) {
                        mHandler.sendMessageDelayed(msg, sDefaultSeekToTimeout);
                    } else {
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });

    }

    /**
     * Positive results mean the timestamp lies in the past. For example, a timestamp 300,000 ms
     * before the current program time moves the bar 300,000 back. The seek is sent at once because
     * it is marked as coming from the remote app.
     */
    public long setSeekProgressForTimestamp(long timestamp){
        long seekTime = 0;
        if(mPlayer != null){
            long currentDateTime = mPlayer.getCurrentDateTime();
            seekTime = currentDateTime - timestamp;
            Log.d("TimeShiftPlayerUIController","setSeekProgressForTimestamp: "+seekTime);
            setSeekProgress(-seekTime, true, true);
        }
        return seekTime;
    }

    /**
     * Sets mOffset and, if asked, the bar from an offset reported from outside. Unlike
     * setSeekProgress, it never seeks. For example, a duration of 600,000 and an offset of 60,000
     * give position 540,000 and progress 9000.
     */
    public void setTimeShiftProgress(final int offset, final boolean setProgress) {
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seekBar == null || mPlayer == null) return;
                long duration = mPlayer.getTimeShiftDuration();
                if (duration <= 0) return;
                int position = (int) (duration - offset);
                if (position < 0) {
                    position = 0;
                } else if (position > duration) {
                    position = (int) duration;
                }
                int pos = (int) (position * 10000L / duration);
                mOffset = offset;
                if (setProgress) seekBar.setProgress(pos);
                if (mThumbnailList != null && mThumbnailList.size() > 0) {
                    // The thumbnail is chosen by position in the window, not by offset.
                    setThumbnailBitmap(position);
                }
                if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
                    String live = "Live";
                    if (mContext != null)
                        live = mContext.getString(R.string.time_shift_live);
                    mPosition_over_duration.setText(offset > 0 ? "-" + Util.stringForTime(offset) : live);
                    setProgress();
                } else if (mPosition_over_duration != null && deviceType != DeviceType.STB) {
                    setProgress();
                }
                if (offset >= 1000 * 60) {
                    time_shift_icon.setVisibility(View.VISIBLE);
                } else {
                    time_shift_icon.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The owner must call this when a seek finishes. Until then mDragging stays set, and
     * setProgress, play() and the progress loop leave the bar untouched.
     */
    public void seekComplete() {
        Log.i("TimeLogManager", "seekComplete");
        mDragging = false;
    }

    public void setTimeShiftIconVisibility(final boolean visibility) {
        if (mActivityRef.get() == null) {
            return;
        }
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing true re-applies the one-minute rule, and passing false hides the icon
                // outright.
                if (time_shift_icon == null) return;
                if (visibility) {
                    if (mOffset >= 1000 * 60) {
                        time_shift_icon.setVisibility(View.VISIBLE);
                    } else {
                        time_shift_icon.setVisibility(View.GONE);
                    }
                } else {
                    time_shift_icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Predicts the program time the bar would show after moving by seekProgress, without seeking
     * or changing any state. It returns 0 when there is no player, no bar, or an unsupported
     * player type.
     */
    public long getCurrentDateTime(long seekProgress) {
        long currentDateTime = 0;
        if (mPlayer != null && seekBar != null) {
            int oldProgress = seekBar.getProgress();
            long duration = mPlayer.getTimeShiftDuration();
            long newPosition = ((duration * oldProgress) / 10000L) + seekProgress;
            if (newPosition < 0) {
                newPosition = 0;
            } else if (newPosition > duration) {
                newPosition = duration;
            }
            long pastDuration = duration - newPosition;
            if (mPlayer.getPlayer() != null) {
                if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                    NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                    if (nexPlayer != null) {
                        long[] seekAbleRangeInfo = nexPlayer.getSeekableRangeInfo();
                        long programTime = mPlayer.getProgramTime();
                        if (seekAbleRangeInfo != null) {
                            long start = seekAbleRangeInfo[0];
                            long end = seekAbleRangeInfo[1];
                            long available = end - start;
                            // For the engine, this is the program time plus the length of the
                            // seekable range, minus how far the target is behind live.
                            currentDateTime = programTime + available - pastDuration;
                        }
                    }
                }else if(mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer){
                    // For ExoPlayer, this is the current program time advanced to the live end of
                    // the player's duration, then moved back by the distance behind live.
                    currentDateTime = mPlayer.getCurrentDateTime() + mPlayer.getDuration() - pastDuration - mPlayer.getCurrentPosition();
                }
            }
        }
        return currentDateTime;
    }

    /**
     * Appends without sorting and records the newest CTS. setThumbnailBitmap uses that value to
     * judge whether a thumbnail near the target has arrived yet.
     */
    public void addDynamicThumbnailInfo(int cts, Bitmap thumbnail) {
        mThumbnailList.add(new ThumbnailInfo(cts, thumbnail));
        mLastThumbnailCTS = cts;
    }

    public void dynamicThumbnailRecvEnd() {
        mIsDynamicThumbnailRecvEnd = true;
    }

    private void setThumbnailBitmap(int offset) {
        if (mThumbnailList.size() > 0) {
            // A thumbnail is shown only when receiving has ended or the newest one is within 10
            // units of the target. For example, with a last CTS of 1000, a target of 1005 shows an
            // image and a target of 1020 clears it.
            if (mIsDynamicThumbnailRecvEnd || (mLastThumbnailCTS + 10) >= offset) {
                ThumbnailInfo thumbnailInfo = findThumbnailInfo(offset);
                mCurrentThumbnail.setImageBitmap(thumbnailInfo.getBitmap());
            } else {
                mCurrentThumbnail.setImageBitmap(null);
            }
        }
    }

    private ThumbnailInfo findThumbnailInfo(int offset) {
        // Walks forward while each entry is closer than the one before. For example, CTS values 0,
        // 500 and 1000 with a target of 700 give differences of 700, 200 and 300, so index 1 is
        // chosen.
        int diff = Math.abs(mThumbnailList.get(0).getCTS() - offset);
        int currentIndex = 0;
        for (int nIndex = 1; nIndex < mThumbnailList.size(); nIndex++) {
            int tmpDiff = Math.abs(mThumbnailList.get(nIndex).getCTS() - offset);
            if (tmpDiff < diff) {
                diff = tmpDiff;
                currentIndex = nIndex;
            } else {
                break;
            }
        }
        return mThumbnailList.get(currentIndex);
    }

    public void updateCastButton(CastState state) {
        // Layouts without a cast button, the STB and type 0 layouts, ignore this.
        if (cast_button == null) return;
        if (state == CastState.DISCONNECTED) {
            cast_button.setImageResource(R.drawable.btn_player_cast);
        } else if (state == CastState.CONNECTED) {
            cast_button.setImageResource(R.drawable.btn_player_cast_connected);
        } else if (state == CastState.CONNECTING) {
            ((LottieAnimationView) cast_button).setAnimation(R.raw.icon_cast_connecting);
        }
    }

    /**
     * Puts the bar back at the live edge and shows a play icon for an idle cast session. The start
     * time and duration arguments are only logged.
     */
    public void updateCastIDLE(int startTime, int duration) {
        if (seekBar != null) {
            Log.d(TAG, "updateCastIDLE startTime:" + startTime + " duration:" + duration);
            seekBar.setClickable(false);
            seekBar.setEnabled(true);
            seekBar.setMax(10000);
            seekBar.setProgress(10000);
            seekBar.setOnSeekBarChangeListener(this);
        }
        if (play_button != null) {
            // The click listener moves from the icon to its layout, so taps on the button area
            // reach onClick through play_button_layout.
            play_button.setOnClickListener(null);
            play_button.setEnabled(true);
            play_button.setClickable(false);

            if (mType == 0) {
                play_button.setImageResource(R.drawable.icon_video_play);
            } else {
                play_button.setImageResource(R.drawable.btn_player_play);
            }
        }
        if (play_title != null) {
            play_title.setText(R.string.play);

        }
        if (play_button_layout != null) {
            play_button_layout.setOnClickListener(this);
            play_button_layout.setContentDescription(mContext.getString(R.string.play));
        }
    }

    /**
     * The base player is cast to ExoPlayer and the offset is taken as its duration minus
     * startTime. For example, 600,000 minus 540,000 gives a 60,000 ms offset passed to
     * setTimeShiftProgress.
     */
    public void resetTimeShiftProgress(int startTime) {
        if (mPlayer != null && mPlayer.getPlayer() != null && mPlayer.getPlayer().getBasePlayer() != null) {
            ExoPlayer player = (ExoPlayer) mPlayer.getPlayer().getBasePlayer();
            if (player != null) {
                Log.d(TAG, "player.getCurrentPosition()" + player.getCurrentPosition());
                Log.d(TAG, "player.startTime" + startTime);
                long offset = player.getDuration() - startTime;
                Log.d(TAG, "resetTimeShiftProgress:" + offset);
                setTimeShiftProgress((int) offset, true);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label and may clamp the bar. Programmatic changes just move
        // the date bubble.
        if (fromUser && !mIsCasting) {
            if (mPlayer != null) {
                long duration = mPlayer.getTimeShiftDuration();
                long newposition = (duration * progress) / 10000L;
                if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
                    String live = "Live";
                    if (mContext != null)
                        live = mContext.getString(R.string.time_shift_live);
                    // On STB, the label follows the finger as a negative offset, or reads live at
                    // the right end.
                    mPosition_over_duration.setText(duration - newposition > 0 ? "-" + Util.stringForTime((int) (duration - newposition)) : live);
                } else if (mPosition_over_duration != null && deviceType != DeviceType.STB && duration > 0) {
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.MOBILE_SEEK_START);
                    }
                    long currentDateTime = mPlayer.getCurrentDateTime();
                    long pastDuration = duration - newposition;

                    try {
                        // Uses the player position recorded when the drag began, so the label
                        // shows the program time under the finger without the player having moved.
                        long startTime = currentDateTime + (mPlayer.getDuration() - pastDuration) - mCurrentPositionForStartTracking;
                        if (mVodLiveStartTime > 0 && startTime < mVodLiveStartTime) {
                            long diff = mVodLiveStartTime - startTime;
                            // This programmatic setProgress fires the callback again with fromUser
                            // false, which only moves the bubble, so the clamp cannot loop.
                            seekBar.setProgress((int) ((newposition + diff) * 10000 / duration));
                            if (mContext != null) {
                                if (toast != null) {
                                    toast.cancel();
                                    toast = null;
                                }
                                toast = Toast.makeText(mContext, R.string.live_event_start_time, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            startTime = mVodLiveStartTime;
                        }
                        String time = Util.stringForProgramTime(startTime);
                        String live = "Live";
                        if (mContext != null)
                            live = mContext.getString(R.string.time_shift_live);
                        mPosition_over_duration.setText(pastDuration <= 0 ? live : time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // Keeps the date bubble on the thumb for changes made by code, such as seeks and
            // progress updates.
            moveDutationContainer();
        }
    }

    /**
     * Player-timeline position matching the thumb when the drag began. onProgressChanged measures
     * the program time under the finger from it.
     */
    long mCurrentPositionForStartTracking = 0;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!mDragging) {
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.MOBILE_SEEK_START);
            }
            if (viewEventListener != null) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, mOffset);
            }
        }
        mDragging = true;
        long duration = mPlayer == null ? 0 : mPlayer.getTimeShiftDuration();
        // This is the offset behind live at the thumb. For example, a duration of 600,000 at
        // progress 9000 gives 60,000, and the recorded position is the player duration minus
        // 60,000.
        int position = (int) (duration - (duration * seekBar.getProgress()) / 10000L);
        if (mPlayer != null) {
            mCurrentPositionForStartTracking = mPlayer.getDuration() - position;
        }
        // Keeps the controls up without a timeout for the whole drag. onStopTrackingTouch restores
        // the normal timeout.
        show(0);
    }

    /**
     * Seeks at once on release, with no handler delay. It applies the same live-ad rule as SEEK_TO
     * and then clears the pause drift.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = 0;
        long position = 0;
        long available = -1;
        if (mPlayer != null) {
            int oldProgress = seekBar.getProgress();
            duration = mPlayer.getTimeShiftDuration();
            long newposition = (duration * oldProgress) / 10000L;
            if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof NSPlayer) {
                NexPlayer nexPlayer = (NexPlayer) ((NSPlayer) mPlayer.getPlayer()).getBasePlayer();
                long[] seekAbleRangeInfo = nexPlayer.getSeekableRangeInfo();
                if (seekAbleRangeInfo != null) {
                    available = seekAbleRangeInfo[1];
                }

            } else if (mPlayer.getPlayer() != null && mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                available = ((ExoAdaptivePlayer) mPlayer.getPlayer()).getDuration();
            }

            // The absolute target is the range end minus the offset at the release point. With no
            // range end it is based on -1.
            mSeekToPosition = available - (duration - newposition);


            // Releasing at the live edge seeks normally, unless the previous offset was a minute
            // or more with live ads on. In that case it becomes the live-ad event.
            if ((duration - newposition) == 0) {
                if ((mOffset >= 1000 * 60) && mEnableLiveAd) {
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LIVEAD_TIMESHIFT, (duration - newposition));
                    }
                } else {
                    mPlayer.seekTo((int) (mSeekToPosition));
                }

            } else {
                if ((duration - newposition) >= 1000 * 60 && mEnableLiveAd) {
                    if (viewEventListener != null) {
                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.LIVEAD_TIMESHIFT, (duration - newposition));
                    }

                } else {
                    mPlayer.seekTo((int) (mSeekToPosition));
                }
            }
            mCurrentSystemTime = 0;
            mPause = false;
            position = duration - newposition;

        } else {
            position = -1;
        }
        if (position >= 0) {
            boolean overOneMin = (position >= 1000 * 60) ? true : false;
            // The direction is judged against the offset before the drag. For example, going from
            // 120,000 to 30,000 is SEEK_FORWARD with overOneMin false.
            if (mOffset > position) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FORWARD, position, overOneMin);
            } else if (mOffset < position) {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_BACKWARD, position, overOneMin);
            } else {
                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_STAY, position, overOneMin);
            }
            mOffset = position;
        }
        if (mPosition_over_duration != null && deviceType == DeviceType.STB) {
            String live = "Live";
            if (mContext != null)
                live = mContext.getString(R.string.time_shift_live);
            mPosition_over_duration.setText(mOffset > 0 ? "-" + Util.stringForTime((int) mOffset) : live);
        }
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_TO, mOffset);
        }
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLEAR_CAPTIONSTRING);
        }
        // Restarts the normal three-second auto-hide after the show(0) used during the drag.
        show();
    }

    /**
     * Runs on the Timer's own thread but posts each check to mHandler, so the shared pause fields
     * are read and cleared on the handler's thread.
     */
    class TimeShiftBoundaryTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // While the player stays paused, it checks whether the paused content has
                        // been pushed out of the window. As soon as the player is playing, the
                        // timer stops itself.
                        if (mPlayer != null && mPlayer.getPlayer() != null && !mPlayer.getPlayer().isPlaying()) {
                            long pastDuration = (System.currentTimeMillis() - mCurrentSystemTime - (mPlayer.getTimeShiftDuration() - offset4pause));
                            int pos = 0;
                            if (seekBar != null) {
                                pos = seekBar.getProgress();
                            }
                            // The event fires only when the boundary time has passed and the bar
                            // sits at 0. For example, with a 20-second boundary and pastDuration
                            // 25,000 at progress 0, it fires once and the timer stops.
                            if (pastDuration >= (timeshiftBoundary * 1000) && pos <= 0) {
                                if (mPause && mCurrentSystemTime > 0) {
                                    if (viewEventListener != null) {
                                        viewEventListener.onViewEvent(PlayerUIControllerViewEvent.EXCEEDTIMESHIFTBOUNDARY, pastDuration);
                                    }
                                    destoryTimeShiftBoundaryTimer();
                                    offset4pause = 0;
                                    mCurrentSystemTime = 0;
                                }
                            }
                        } else {
                            // Clears the drift bookkeeping but leaves mPause as it is. play() or a
                            // later seek resets that flag.
                            destoryTimeShiftBoundaryTimer();
                            offset4pause = 0;
                            mCurrentSystemTime = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * STB only, and once per inflated view tree because of isInitSctionTime. Labels the bar in thirds.
     * Example: duration 3,600,000 gives interval 1,200,000, labels for 3,600,000, 2,400,000 and
     * 1,200,000 back, then the real-time label. A duration of 0 or less leaves the flag unset, so
     * the next show() tries again.
     */
    public void sectionTime() {
        if (seekBar == null || mPlayer == null) return;
        if (isInitSctionTime) return;
        if (deviceType == DeviceType.STB) {
            int duration = 0;
            if (mPlayer.getPlayer() instanceof ExoAdaptivePlayer) {
                duration = ((ExoAdaptivePlayer) mPlayer.getPlayer()).duration;
            } else {
                duration = mPlayer.getDuration();
            }

            if (duration > 0) {
                isInitSctionTime = true;
                int chooseSize = 3;
                // Integer division drops the remainder, so the labels are rounded down. For
                // example, a duration of 1000 gives an interval of 333.
                int interval = duration / chooseSize;
                String[] list = new String[chooseSize + 1];
                for (int i = 0; i < list.length; i++) {
                    if (i == list.length - 1) {
                        list[i] = mContext.getString(R.string.time_shift_real_time);
                    } else {
                        list[i] = "-" + Util.stringForSectionTime(mContext, (duration - interval * i));
                    }
                }
                ((TimeShiftSeekBar) seekBar).setSectionTime(list);
            }
        }
    }

    /**
     * Events sent to the ViewEventListener. SEEK_STAY, SEEK_FORWARD and SEEK_BACKWARD carry the
     * new offset and whether it is at least a minute. SEEK_FROM, SEEK_TO, SEEKBAR_OFFSET and
     * LIVEAD_TIMESHIFT carry an offset. EXCEEDTIMESHIFTBOUNDARY carries the paused overrun in
     * milliseconds.
     */
    public enum PlayerUIControllerViewEvent implements ViewEvent {
        PLAY_BUTTON,
        PAUSE_BUTTON,
        SEEKBAR,
        SEEK_STAY,
        SEEK_FORWARD,
        SEEK_BACKWARD,
        SEEK_FROM,
        SEEK_TO,
        CLEAR_CAPTIONSTRING,
        SETTING,
        FULL_SCREEN,
        CLOSE,
        LIVEAD_TIMESHIFT,
        GESTURE,
        MOBILE_SEEK_START,
        SEEKBAR_OFFSET,
        EXCEEDTIMESHIFTBOUNDARY,
        SHOW,
        HIDE,
        INTERACTIVE_LIVE,
        CAST,
        PIP,
        MUTE,
        BACKWARD,
        FORWARD,
        REMOTE
    }


    /**
     * Input to updateCastButton. CONNECTING plays an animation, and the other two states set
     * static icons.
     */
    public enum CastState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

}
