/*
 * Runs picture-in-picture for a playing video and its in-window controls. canEnterPiP checks
 * remote config, API level, the system feature, and then player state read through Callbacks;
 * enterIfReady enters PiP only when all pass. The params carry an aspect ratio taken from the
 * video size plus three buttons. Each button is a broadcast PendingIntent back to this app,
 * handled by controlReceiver. The host must forward PiP mode changes to onPipModeChanged, which
 * registers the receiver only while in PiP, and must call dispose on teardown.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Log
import android.util.Rational
import android.util.Size
import androidx.core.content.ContextCompat
import com.cydara.mytvsuper.R

class OutAppPipController(
    private val activity: Activity,
    private val callbacks: Callbacks
) {

    /**
     * The controller reads these afresh on every check and every params build and caches none of
     * them.
     */
    interface Callbacks {
        fun isPlaying(): Boolean
        fun togglePlayPause()
        fun seekBy(deltaMs: Long)

        /**
         * Returns the current video size from the player, or null if not available.
         * OutAppPipController uses width/height to compute the PiP aspect ratio:
         *   ratio = videoSize.width / videoSize.height
         * Falls back to 16:9 when null or when either dimension is not positive;
         * ratios outside 0.4184–2.39 are clamped to that range.
         */
        val videoSize: android.util.Size?
        val isShowingInterstitialAd: Boolean get() = false
        /**
         * Hosts without ads or casting can keep these defaults; returning true blocks PiP entry.
         */
        val isCastingOrExternalDisplay: Boolean get() = false
    }

    /**
     * A missing extra yields -1, which matches no branch and is ignored; only play/pause rebuilds
     * params, because seeking changes no button.
     */
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action != ACTION_PIP_CONTROL) return
            val control = intent.getIntExtra(EXTRA_CONTROL, -1)
            Log.e("OutAppPipController", "PiP RemoteAction tapped: code=$control")
            when (control) {
                CONTROL_TOGGLE_PLAY -> {
                    callbacks.togglePlayPause()
                    updateParams()   // reflect new play/pause icon
                }
                CONTROL_REWIND -> callbacks.seekBy(-SEEK_MS)
                CONTROL_FORWARD -> callbacks.seekBy(SEEK_MS)
            }
        }
    }

    /**
     * Holds the last reported PiP state, so the receiver is registered and unregistered only on
     * transitions.
     */
    private var isInPip = false

    /**
     * Each check logs its own reason, so the log shows the first one that failed.
     */
    fun canEnterPiP(): Boolean {
        if (!FirebaseRemoteConfigHelper.isOutAppPipEnabled()) {
            Log.d(TAG, "canEnterPiP=false: disabled by enable_out_app_pip")
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.d(TAG, "canEnterPiP=false: SDK<O")
            return false
        }
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            Log.d(TAG, "canEnterPiP=false: no FEATURE_PICTURE_IN_PICTURE")
            return false
        }
        if (!callbacks.isPlaying()) {
            Log.d(TAG, "canEnterPiP=false: !isPlaying")
            return false
        }
        if (callbacks.isShowingInterstitialAd) {
            Log.d(TAG, "canEnterPiP=false: isShowingInterstitialAd")
            return false
        }
        if (callbacks.isCastingOrExternalDisplay) {
            Log.d(TAG, "canEnterPiP=false: isCastingOrExternalDisplay")
            return false
        }
        return true
    }

    fun enterIfReady(): Boolean {
        Log.d(TAG, "enterIfReady called")
        // Entering does not set isInPip; that waits for onPipModeChanged, and any exception from
        // the system call is logged and returned as false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        if (!canEnterPiP()) return false
        val result = runCatching { 
            Log.d(TAG, "calling enterPictureInPictureMode")
            activity.enterPictureInPictureMode(buildParams()) 
        }
        result.onFailure { Log.e(TAG, "enterPictureInPictureMode failed", it) }
        return result.isSuccess
    }

    /**
     * Repeating the same value does nothing, so the receiver is never registered twice.
     */
    fun onPipModeChanged(isInPipNow: Boolean) {
        val wasInPip = isInPip
        isInPip = isInPipNow
        if (isInPipNow && !wasInPip) registerReceiver()
        if (!isInPipNow && wasInPip) unregisterReceiver()
    }

    /**
     * Lets the host push a new ratio and play/pause icon after player state changes while the
     * window is open.
     */
    fun refreshParamsIfInPip() {
        if (isInPip) updateParams()
    }

    /**
     * Unregisters only while in PiP, since that is the only time the receiver is registered.
     */
    fun dispose() {
        if (isInPip) unregisterReceiver()
    }

    val isInPipMode: Boolean get() = isInPip

    private fun buildParams(): PictureInPictureParams {
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(currentAspectRatio())
            .setActions(buildActions())

        // These two are Android 12+ (API 31) only.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Auto-enter follows the same remote flag as canEnterPiP, so on API 31+ the system may
            // enter PiP without enterIfReady being called.
            builder.setAutoEnterEnabled(FirebaseRemoteConfigHelper.isOutAppPipEnabled())
            builder.setSeamlessResizeEnabled(true)
        }

        return builder.build()
    }

    private fun updateParams() {
        // A failure to update params is dropped silently.
        runCatching { activity.setPictureInPictureParams(buildParams()) }
    }

    /**
     * Computes the PiP window aspect ratio from the actual video dimensions.
     *
     * Falls back to 16:9 landscape for null or zero dimensions, and clamps
     * out-of-range ratios to the PiP limits.
     */
    private fun currentAspectRatio(): Rational {
        val size = callbacks.videoSize
        // Example: a 1920x1080 video gives 16:9 (about 1.78) and is kept. A 3000x1000 video gives
        // 3.0, which is above 2.39, so it becomes 2390:1000. A 1000x3000 video gives about 0.33,
        // which is below 1/2.39 (about 0.4184), so it becomes 1000:2390.
        val ratio = if (size == null || size.width <= 0 || size.height <= 0) {
            Rational(16, 9)
        } else {
            Rational(size.width, size.height)
        }
        val ratioFloat = ratio.toFloat()
        return when {
            ratioFloat < 1f / MAX_ASPECT -> Rational(1000, 2390)
            ratioFloat > MAX_ASPECT -> Rational(2390, 1000)
            else -> ratio
        }
    }

    private fun buildActions(): List<RemoteAction> {
        // The play/pause icon reflects the player state at build time, which is why a toggle calls
        // updateParams.
        val isPlaying = callbacks.isPlaying()
        return listOf(
            seekAction(CONTROL_REWIND, R.drawable.icon_10s_fast_play_back, "Rewind 10s"),
            playPauseAction(isPlaying),
            seekAction(CONTROL_FORWARD, R.drawable.icon_10s_fast_play_forward, "Forward 10s")
        )
    }

    private fun playPauseAction(isPlaying: Boolean): RemoteAction {
        val iconRes = if (isPlaying) R.drawable.icon_video_pause else R.drawable.icon_video_play
        val label = if (isPlaying) "Pause" else "Play"
        return RemoteAction(
            Icon.createWithResource(activity, iconRes),
            label, label,
            controlPendingIntent(CONTROL_TOGGLE_PLAY)
        )
    }

    private fun seekAction(controlCode: Int, iconRes: Int, label: String) = RemoteAction(
        Icon.createWithResource(activity, iconRes),
        label, label,
        controlPendingIntent(controlCode)
    )

    /**
     * The control code doubles as the request code, which keeps the three PendingIntents distinct.
     * With one shared code, FLAG_UPDATE_CURRENT would merge them, because extras are ignored when
     * matching, and the last extra would win.
     */
    private fun controlPendingIntent(controlCode: Int): PendingIntent {
        val intent = Intent(ACTION_PIP_CONTROL)
            .setPackage(activity.packageName)
            .putExtra(EXTRA_CONTROL, controlCode)
        return PendingIntent.getBroadcast(
            activity,
            controlCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun registerReceiver() {
        val filter = IntentFilter(ACTION_PIP_CONTROL)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(activity, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            activity.registerReceiver(controlReceiver, filter)
        }
    }

    private fun unregisterReceiver() {
        // runCatching absorbs the IllegalArgumentException thrown when the receiver is not
        // registered.
        runCatching { activity.unregisterReceiver(controlReceiver) }
    }

    companion object {
        private const val TAG = "OutAppPipController"
        /**
         * The same action is used in the PendingIntent and the IntentFilter, so the two must stay
         * equal.
         */
        private const val ACTION_PIP_CONTROL = "com.ixletor.tvbmytv.PIP_CONTROL"
        private const val EXTRA_CONTROL = "control"

        private const val CONTROL_TOGGLE_PLAY = 1
        private const val CONTROL_REWIND = 2
        private const val CONTROL_FORWARD = 3

        /** Seek step size in milliseconds (10 seconds). */
        private const val SEEK_MS = 10_000L

        /** Android PiP aspect ratio limits */
        private const val MIN_ASPECT = 0.4184f
        /**
         * Both PiP bounds come from this value: it is the upper bound directly, and its reciprocal
         * is the lower bound.
         */
        private const val MAX_ASPECT = 2.39f
    }
}
