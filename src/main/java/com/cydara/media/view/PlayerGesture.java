/*
 * Turns touches that its host forwards through touch() into player gestures: a horizontal drag
 * becomes a seek offset, a vertical fling an up or down action, and a long press on the left or
 * right half shows a speed overlay while held. A GestureDetector fed from touch() drives
 * MyGestureListener, which picks GESTURE_FLAG on the first scroll. At finger up, touch() reads
 * that flag, isGesture and mIsLongPress to report the seek or end the long press. One handler
 * hides the progress overlay a second after a gesture and the icon after three seconds; the other
 * delivers long-press messages.
 */
package com.cydara.media.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

public class PlayerGesture extends FrameLayout {
    public static final String TAG = "PlayerGesture";

    public static final String GESTURE_ICON_SHOW = "GESTURE_ICON_SHOW";

    /**
     * A fraction of the device's maximum fling velocity, since onFling divides velocityY by that
     * maximum before comparing.
     */
    public static final float FLING_MIN_VELOCITY = 0.1f;
    /**
     * Minimum vertical travel in pixels between the down and up points for a fling to count.
     */
    public static final int FLING_MIN_DISTANCE = 20;
    /**
     * Values of GESTURE_FLAG, where 0 means no direction chosen yet.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_FLING = 2;
    /**
     * Message codes for mDismissHandler; the long-press codes below reuse 0 and 1 but go to
     * mLongPressHandler, so they do not clash.
     */
    private static final int HIDE_PLAYER_PROGRESS = 0;
    private static final int HIDE_PLAYER_GESTURE_ICON = 1;
    private static final int LEFT_LONG_PRESS = 0;
    private static final int RIGHT_LONG_PRESS = 1;
    /**
     * Seek offset for a drag across the full window width; onVideoSpeed scales it by the fraction
     * dragged.
     */
    public static final int DEFAULT_VIDEO_SPEED = 300000;
    private static final int PLAYER_GESTURE_TIMEOUT = 3 * 1000;

    private View mRoot;
    private GestureDetector mGestureDetector;
    /**
     * True from ACTION_DOWN until the first onScroll, so the direction is chosen once per touch.
     */
    private boolean firstScroll = false;
    private int GESTURE_FLAG = 0;
    private View mPlayerGestureLayout, mProgressLayout;
    private TextView mProgressText;
    private ConstraintLayout three_speed_left_layout, three_speed_right_layout;
    private LinearLayout player_gesture_icon_layout;
    /**
     * Set by a handled fling or by setVideoSpeedContent, and needed at finger up for a seek drag
     * to be reported.
     */
    private boolean isGesture = false;
    private boolean isGestureIcon = false;
    private ViewController.ViewEventListener viewEventListener = null;

    /**
     * Latest seek offset from onVideoSpeed, read and cleared at finger up.
     */
    private int mTimeMs = 0;
    private boolean mEnableGestureSeek = false;
    private float mFlingMinVelocity = FLING_MIN_VELOCITY;

    private OnVideoSpeedListener mVideoSpeedListener;
    private OnVideoFlingListener mVideoFlingListener;
    /**
     * While true, touch() stops feeding the detector, so the held finger cannot start a scroll or
     * fling until it lifts.
     */
    public boolean mIsLongPress = false;
    private OnLongPressListener mOnLongPressListener;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * view.
     */
    private Handler mDismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HIDE_PLAYER_PROGRESS:
                    Log.d(TAG, "HIDE_PLAYER_PROGRESS");
                    if (mProgressLayout != null) {
                        mProgressLayout.setVisibility(View.GONE);
                    }
                    // The gesture layout also holds the long-press speed overlay, so it stays
                    // visible while a long press is held.
                    if(mPlayerGestureLayout!=null && !mIsLongPress) {
                        mPlayerGestureLayout.setVisibility(View.GONE);
                    }
                    // The flag is reset here rather than at finger up, so it is still set when the
                    // detector reports a fling on that same up, and onFling ignores that fling
                    // after a seek drag.
                    GESTURE_FLAG = 0;
                    break;
                case HIDE_PLAYER_GESTURE_ICON:
                    Log.d(TAG, "HIDE_PLAYER_GESTURE_ICON");
                    hidePlayerGestureIcon();
                    break;
            }

        }
    };

    /**
     * onLongPress sends these with no delay, so the removeCallbacksAndMessages calls elsewhere
     * only cancel one not yet handled; handling one marks the long press active and shows that
     * side's overlay.
     */
    private Handler mLongPressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LEFT_LONG_PRESS:
                    mIsLongPress = true;
                    if(mOnLongPressListener!=null) {
                        mOnLongPressListener.onLeftLongPress();
                    }
                    if(mPlayerGestureLayout!=null) {
                        mPlayerGestureLayout.setVisibility(View.VISIBLE);
                    }
                    if(three_speed_left_layout!=null) {
                        three_speed_left_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case RIGHT_LONG_PRESS:
                    mIsLongPress = true;
                    if(mOnLongPressListener!=null) {
                        mOnLongPressListener.onRightLongPress();
                    }
                    if(mPlayerGestureLayout!=null) {
                        mPlayerGestureLayout.setVisibility(View.VISIBLE);
                    }
                    if(three_speed_right_layout!=null) {
                        three_speed_right_layout.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };
    public PlayerGesture(Context context) {
        super(context);
        init();
    }

    public PlayerGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflated without a parent and then added, so the layout's root gets FrameLayout's
        // default layout parameters rather than those in its XML.
        mRoot = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_gesture, null);
        mPlayerGestureLayout = mRoot.findViewById(R.id.player_gesture_layout);
        mProgressLayout = mRoot.findViewById(R.id.progress_layout);
        mProgressText = (TextView) mRoot.findViewById(R.id.progress_text);
        three_speed_left_layout = (ConstraintLayout) mRoot.findViewById(R.id.three_speed_left_layout);
        three_speed_right_layout = (ConstraintLayout) mRoot.findViewById(R.id.three_speed_right_layout);
        player_gesture_icon_layout = (LinearLayout) mRoot.findViewById(R.id.player_gesture_icon_layout);
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
        addView(mRoot);
    }

    public void setViewEventListener(ViewController.ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    public void setEnableGestureSeek(boolean enableGestureSeek) {
        this.mEnableGestureSeek = enableGestureSeek;
    }

    public enum PlayerUIControllerViewEvent implements ViewController.ViewEvent {
        DRAG_SEEK_STAY,
        DRAG_SEEK_FORWARD,
        DRAG_SEEK_BACKWARD,
        SEEK_FROM,
        SEEK_TO,
        GESTURE_CHANGED,
    }

    /**
     * seekFrom and seekTo pass the position to the host listener as SEEK_FROM or SEEK_TO and do
     * nothing when no listener is set.
     */
    public void seekFrom(long position) {
        if(viewEventListener != null) {
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_FROM, position);
        }
    }

    public void seekTo(long position) {
        if(viewEventListener != null) {
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.SEEK_TO, position);
        }
    }

    public void gestureChanged() {
        if(viewEventListener != null) {
            viewEventListener.onViewEvent(PlayerUIControllerViewEvent.GESTURE_CHANGED);
        }
    }

    /**
     * Returns true when the event is consumed; false comes only at finger up when neither a seek
     * drag nor a long press was active, which leaves a plain tap to the caller.
     */
    public boolean touch(View v, MotionEvent event, boolean showAll, boolean showFullscreenButton) {
        if(showAll && !mIsLongPress) {
            // onDoubleTap and a handled fling make the detector return true, which ends the call
            // here before the action switch.
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // Moving cancels a hide already scheduled by an earlier up or fling, so the
                // overlay stays up while the finger moves.
                mDismissHandler.removeMessages(HIDE_PLAYER_PROGRESS);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Schedules the progress overlay to hide one second later, whichever branch
                // follows.
                endGesture();
                firstScroll = false;
                // The direction event follows the sign of mTimeMs, e.g. -45000 gives
                // DRAG_SEEK_BACKWARD and 0 gives DRAG_SEEK_STAY.
                if (isGesture && GESTURE_FLAG == GESTURE_MODIFY_PROGRESS && mEnableGestureSeek) {
                    if (mVideoSpeedListener != null) {
                        if (viewEventListener != null) {
                            if (mTimeMs > 0){
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.DRAG_SEEK_FORWARD);
                            }else if(mTimeMs < 0){
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.DRAG_SEEK_BACKWARD);
                            }else{
                                viewEventListener.onViewEvent(PlayerUIControllerViewEvent.DRAG_SEEK_STAY);
                            }
                        }
                        mVideoSpeedListener.onVideoSpeedStop(mTimeMs);
                        mTimeMs = 0;
                    }
                    isGesture = false;
                } else  {
                    if(mLongPressHandler != null) {
                        // Cancels a long-press message not yet handled so it cannot fire after the
                        // finger is up.
                        mLongPressHandler.removeCallbacksAndMessages(null);
                    }
                    if(mIsLongPress) {
                        endLongPress();
                        mIsLongPress = false;
                        // Consumed, so the host does not also treat the release of a long press as
                        // a tap.
                        return true;
                    }
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                break;
        }
        return true;
    }


    private void endGesture() {
        mDismissHandler.removeMessages(HIDE_PLAYER_PROGRESS);
        // Removing first keeps a single hide pending, so each call pushes it back to one second
        // from now.
        mDismissHandler.sendEmptyMessageDelayed(HIDE_PLAYER_PROGRESS, 1000);
    }

    /**
     * Hides every overlay part and calls onCancel but leaves mIsLongPress as it is; touch() clears
     * it right after this call.
     */
    public void endLongPress() {
        if(mLongPressHandler != null) {
            mLongPressHandler.removeCallbacksAndMessages(null);
        }
        if(mOnLongPressListener!=null) {
            mOnLongPressListener.onCancel();
        }
        if(mPlayerGestureLayout!=null) {
            mPlayerGestureLayout.setVisibility(View.GONE);
        }
        if(three_speed_left_layout!=null) {
            three_speed_left_layout.setVisibility(View.GONE);
        }
        if(three_speed_right_layout!=null) {
            three_speed_right_layout.setVisibility(View.GONE);
        }
    }

    public void setFlingMinVelocity(float flingMinVelocity) {
        mFlingMinVelocity = flingMinVelocity;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The press point is compared with half the view width, e.g. x 300 in a 1080 px wide
            // view gives LEFT_LONG_PRESS.
            mLongPressHandler.sendEmptyMessage(e.getX() < getWidth() / 2f ? LEFT_LONG_PRESS : RIGHT_LONG_PRESS);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A seek drag is never also handled as a fling.
            if(GESTURE_FLAG == GESTURE_MODIFY_PROGRESS){
                return false;
            }
            endGesture();
            ViewConfiguration mViewConfiguration = ViewConfiguration.get(getContext().getApplicationContext());
            int mMaximumVelocity = mViewConfiguration.getScaledMaximumFlingVelocity();
            // E.g. -1200 over a maximum of 8000 gives -0.15, which passes the default threshold of
            // 0.1.
            velocityY /=  mMaximumVelocity;
            try{
                // 向上滑动
                if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE) && Math.abs(velocityY) > mFlingMinVelocity) {
                    // A vertical fling cancels a pending long press; with no fling listener set,
                    // the method goes on to return false.
                    mLongPressHandler.removeCallbacksAndMessages(null);
                    if(mVideoFlingListener!=null) {
                        isGesture = true;
                        mVideoFlingListener.onVideoFlingUp();
                        return true;
                    }
                }else if ((e2.getY() - e1.getY() > FLING_MIN_DISTANCE) && Math.abs(velocityY) > mFlingMinVelocity) {
                    mLongPressHandler.removeCallbacksAndMessages(null);
                    if(mVideoFlingListener!=null) {
                        isGesture = true;
                        mVideoFlingListener.onVideoFlingDown();
                        return true;
                    }
                }

            } catch (Exception e) {
                // A null down event makes e1.getY() throw, which lands here and ends in returning
                // false.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            DisplayMetrics dm = null;
            int windowWidth = 0, windowHeight = 0;
            WindowManager wm = null;
            try {
                dm = new DisplayMetrics();
                // Read from the Activity on each scroll; if the context is not an Activity the
                // cast fails and both sizes stay 0.
                wm = ((Activity)getContext()).getWindowManager();
                wm.getDefaultDisplay().getMetrics(dm);
                windowWidth = dm.widthPixels;
                windowHeight = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (firstScroll) {// 以触摸屏幕后移动的x和y方向哪个距离大。大则视为左右滑动，小则视为上下滑动
                // A tie counts as horizontal; with gesture seek off, every first scroll is treated
                // as a fling.
                if (Math.abs(distanceX) >= Math.abs(distanceY) && mEnableGestureSeek) {
                    if(mLongPressHandler != null) {
                        mLongPressHandler.removeCallbacksAndMessages(null);
                    }
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;// 确定是progress手势，则赋值PROGRESS
                    if(mVideoSpeedListener!=null){
                        mVideoSpeedListener.onVideoSpeedStart();
                    }
                } else {
                    GESTURE_FLAG = GESTURE_MODIFY_FLING;
                }
            }
            if (e1 != null && e2 != null) {
                float mOldX = e1.getX(), mOldY = e1.getY();
                int mMoveX = (int) e2.getX();// 移动时的x轴坐标。
                int mMoveY = (int) e2.getY();
                if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS && mEnableGestureSeek) {
                    if(mLongPressHandler != null) {
                        mLongPressHandler.removeCallbacksAndMessages(null);
                    }
                    if(Math.abs(distanceX) > Math.abs(distanceY) && mVideoSpeedListener!=null) {
                        // Uses the total travel since the down event, not this step's distance;
                        // e.g. 270 px right in a 1080 px window gives 0.25 * 300000 = 75000.
                        mVideoSpeedListener.onVideoSpeedChanged(onVideoSpeed((mMoveX - mOldX) / windowWidth));
                    }
                }
            }
            firstScroll = false;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public boolean isGestureIcon() {
        return isGestureIcon;
    }

    public void showPlayerGestureIcon() {
        // Does nothing while the icon is shown, so repeated calls do not extend its three-second
        // timeout.
        if(player_gesture_icon_layout != null && !isGestureIcon) {
            isGestureIcon = true;
            player_gesture_icon_layout.setVisibility(View.VISIBLE);
            if (mPlayerGestureLayout != null) {
                mPlayerGestureLayout.setVisibility(View.VISIBLE);
            }
            if(mDismissHandler!=null) {
                Message msg = mDismissHandler.obtainMessage(HIDE_PLAYER_GESTURE_ICON);
                mDismissHandler.removeMessages(HIDE_PLAYER_GESTURE_ICON);
                mDismissHandler.sendMessageDelayed(msg, PLAYER_GESTURE_TIMEOUT);
            }
        }
    }

    /**
     * Also hides the whole gesture layout, a long-press overlay inside it included, and resets the
     * flag so the icon can be shown again.
     */
    public void hidePlayerGestureIcon() {
        Log.d(TAG, "hidePlayerGestureIcon");
        if(player_gesture_icon_layout != null) {
            player_gesture_icon_layout.setVisibility(View.GONE);
        }
        if (mPlayerGestureLayout != null) {
            mPlayerGestureLayout.setVisibility(View.GONE);
        }
        isGestureIcon = false;
    }


    /**
     * 滑动speed
     *
     * @param percent
     */
    private int onVideoSpeed(float percent) {
        // The cast truncates toward zero; e.g. -0.1 gives -30000, the value later passed to
        // onVideoSpeedStop.
        mTimeMs = (int) (DEFAULT_VIDEO_SPEED * percent);
        return mTimeMs;
    }

    /**
     * onVideoSpeedStart comes on the first horizontal scroll, onVideoSpeedChanged on each later
     * step that is more horizontal than vertical, and onVideoSpeedStop at finger up when the drag
     * is reported.
     */
    public interface OnVideoSpeedListener {

        void onVideoSpeedChanged(int timeMs);

        /**
         * 当滑动speed动作开始后回调该函数
         */
        void onVideoSpeedStart();

        /**
         * 当滑动动作结束后回调该函数
         *
         * @param timeMs 最后确定快进或快退的时间
         */
        void onVideoSpeedStop(int timeMs);

    }

    public void setOnVideoSpeedListener(OnVideoSpeedListener listener){
        mVideoSpeedListener = listener;
    }

    public interface OnVideoFlingListener {

        /**
         * 当滑动上动作开始后回调该函数
         */
        void onVideoFlingUp();

        /**
         * 当滑动下动作结束后回调该函数
         */
        void onVideoFlingDown();

    }

    public void setOnVideoFlingListener(OnVideoFlingListener listener){
        mVideoFlingListener = listener;
    }


    /**
     * A left or right callback fires each time a long-press message is handled, and onCancel
     * whenever endLongPress runs.
     */
    public interface OnLongPressListener {

        /**
         * 当长按左边动作开始后回调该函数
         */
        void onLeftLongPress();

        /**
         * 当长按又边动作开始后回调该函数
         */
        void onRightLongPress();


        /**
         * 当MOTION_UP后回调该函数，執行cancel動作
         */
        void onCancel();

    }

    public void setOnLongPressListener(OnLongPressListener listener){
        mOnLongPressListener = listener;
    }

    /**
     * Besides showing the text, this sets isGesture, which touch() needs at finger up to report a
     * seek drag and call onVideoSpeedStop.
     */
    public void setVideoSpeedContent(String content){
        isGesture = true;
        if(mProgressLayout!=null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        if(mProgressText!=null) {
            mProgressText.setText(content);
        }
        if(mPlayerGestureLayout!=null) {
            mPlayerGestureLayout.setVisibility(View.VISIBLE);
        }
    }
}
