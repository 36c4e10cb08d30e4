/*
 * Follows device orientation through OrientationEventListener and gives screen orientation back to
 * the sensor by setting it unspecified once the phone has entered a watched pose and then left it.
 * A two-step state machine lives in mSensorStateChanges. A WATCH state waits for the first pose,
 * and the matching SWITCH state waits for the return pose. After that the field is cleared to
 * null, and events are ignored until setStateChanges arms it again. Nothing happens while system
 * auto-rotate is off, and callers enable and disable the listener around their lifecycle.
 */
package com.cydara.media.shortvideoplayer.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener

/**
 *
 * 根据你当前的手机屏幕方向，自动调整视频播放屏幕的方向
 *
 * 单独使用:
 * 1： 声明一个 listener， 配合上下文onResume()&onPause（）使用
 *  lateinit var listener: SensorListener
 * 2： 声明执行
 *  listener = SensorListener(this)
 * 3：上下文onResume（）方法 中： 启动监听
 *  listener.enable()
 * 4：上下文onPause（）方法 中：中断监听
 *  listener.disable()
 *
 * 配合播放器使用：
 * 和SmartPlayer播放器关联使用
 * 1： SmartPlayer播放器的处于全屏播放的回调中，配合使用
 *    override fun onFullScreen() {
 *         if (isLandAutoStart){
 *             listener.setStateChanges(SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES)
 *         }
 *     }
 * 2：  SmartPlayer播放器的处于小屏播放的回调中，配合使用
 *      override fun onSmallScreen() {
 *         if (isLandAutoStart){
 *             listener.setStateChanges(SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD)
 *         }
 *     }
 */
class  SensorListener(val context: Activity) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
    /**
     * Starts by watching portrait; null means idle, so every branch below is skipped.
     */
    var mSensorStateChanges: SensorStateChangeActions? = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES
    /**
     * 切换-监听横屏方向-状态
     * @see  mSensorStateChanges
     * @property WATCH_FOR_LANDSCAPE_CHANGES 切换-监听横屏方向
     * @property SWITCH_FROM_LANDSCAPE_TO_STANDARD 切换-做横屏转换为竖屏
     *
     * 切换-监听竖直方向-状态
     * @property WATCH_FOR_POTRAIT_CHANGES 切换-监听竖直方向
     * @property SWITCH_FROM_POTRAIT_TO_STANDARD 切换-做竖屏转换为横屏
     */
    enum class SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES, SWITCH_FROM_LANDSCAPE_TO_STANDARD, WATCH_FOR_POTRAIT_CHANGES, SWITCH_FROM_POTRAIT_TO_STANDARD
    }

    /**
     * Overwrites the state directly, so a caller can restart or cancel a sequence mid-way; passing
     * null stops all handling.
     */
    fun setStateChanges(states: SensorStateChangeActions?) {
        mSensorStateChanges = states
    }

    /**
     * The branches are tested as an else-if chain, so each reading advances the state at most one
     * step.
     */
    override fun onOrientationChanged(orientation: Int) {
        Log.e("testtest", "testtest  onOrientationChanged  mSensorStateChanges = $mSensorStateChanges；" +
                " orientation = $orientation")
        // 当屏幕方向自动旋转关闭 直接return，不做任何处理。
        if (Settings.System.getInt(
                        context.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 0
                ) != 1
        ) {
            // Returning here leaves the state untouched, so a half-finished sequence resumes once
            // auto-rotate is turned back on.
            Log.e("testtest", "testtest  onOrientationChanged  return  了。。。。")
            return
        }

        // Example: while watching landscape, a reading of 90 or 270 moves to
        // SWITCH_FROM_LANDSCAPE_TO_STANDARD, and 30 leaves the state unchanged.
        if (mSensorStateChanges != null && mSensorStateChanges === SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES
                && (orientation in 60..120 || orientation in 240..300)
        ) {
            /**
             * 监听到后，如果手机方向为左右横屏时，切换为做横屏 转换为 竖屏的状态
             */
            mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD
        } else if (mSensorStateChanges != null && mSensorStateChanges === SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD
                && (orientation <= 40 || orientation >= 320)) {
            //做横屏转换为竖屏 时，还原到竖屏时，清除横竖屏监听处理
            //手机大体上还原为竖屏方向时
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // A later reading such as 350 or 20 unlocks orientation, and clearing the state ends
            // the sequence.
            mSensorStateChanges = null
        } else if (mSensorStateChanges != null && mSensorStateChanges === SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES
                && (orientation in 300 .. 359|| orientation in 0.. 45)
        ) {
            /**
             * 监听到后，如果手机方向在竖屏时，做竖屏 转换为 横屏
             */
            mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD
        } else if (mSensorStateChanges != null && mSensorStateChanges === SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD
                && ((orientation in 240..300 && orientation >= 240) ||
                        (orientation in 60..130 && orientation >= 60))) {
            //做竖屏转换为横屏 时，转到横屏时，清除横竖屏监听处理
            //手机大体上转为横屏方向时
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // Example: from portrait, 10 first arms the switch, then 100 or 250 unlocks; 200 does
            // nothing. The right-hand range here reaches 130, while the landscape branch above
            // stops at 120.
            mSensorStateChanges = null
        }
    }
}
