/*
 * Runs a small live-TV player that sits in a picture-in-picture container of its parent fragment,
 * with its own mute, fullscreen, close and channel-row controls drawn over the video. A channel
 * switch goes updateChannel → setSelectedChannel → checkoutLive → play. play builds the player
 * Bundle in getLiveBundle and hands it to initPlayer. Two lazily created touch overlays shape
 * input. playerOverlay blocks the video while it is not controllable, and dragOverlay moves the
 * whole container while it is draggable; the fullscreen button flips both at once. State is shared
 * through the companion isMuted flag and App.curChannel. Main-thread Handler posts and a layout
 * listener hide the overlay controls and keep the player's controls in line, and all of these are
 * cleared in onDestroyView.
 */
package com.ixletor.tvbmytv.fragment

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.TVBPlayerActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.isDrm
import com.ixletor.tvbmytv.isPay
import com.ixletor.tvbmytv.getQualityDisplay
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.ConvivaManager
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.manager.MGMHelper
import com.ixletor.tvbmytv.manager.PlayerActionManager
import com.ixletor.tvbmytv.manager.PlayerBundleManager
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper
import com.ixletor.tvbmytv.manager.PlayerErrorManager
import com.ixletor.tvbmytv.manager.SubtitleManager
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.UtilPlayer
import com.ixletor.tvbmytv.manager.VideoCheckoutManager
import com.ixletor.tvbmytv.manager.YouboraManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.VideoConfig
import com.ixletor.tvbmytv.model.VideoWatchedStatus
import com.ixletor.tvbmytv.redsobase.activity.UtilActivity
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.kmm.model.extension.getChannelNum
import com.ixletor.tvbmytv.util.kmm.model.extension.getNetworkCode
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.util.kmm.model.extension.isSameChannel
import com.ixletor.tvbmytv.util.kmm.model.extension.needLowLatency
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.media.fragment.VideoPlayerFactory
import com.cydara.media.info.AdNature
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController
import com.cydara.mytvsuper.R
import helper.user.UserAccountHelper
import java.util.Calendar
import java.util.UUID
import model.LowLatencyChannel
import model.VideoPath
import model.channel.channel_list.Channel
import model.isInSchedule

/**
 * Implements ConcurrentListener so that setVideoWatchStatus can register this fragment with
 * PlayerConcurrentHelper; onKickedOutUser is the callback that arrives through it.
 */
class PipPlayer : TVBPlayerFragment(), PlayerConcurrentHelper.ConcurrentListener {
    /**
     * Created only when the inflated layout has layout_player_action_background; showQuality,
     * showSubtitle and showAudioChannel return early while it is null.
     */
    private var playerActionLayoutManager: PlayerActionLayoutManager? = null
    /**
     * Assigned in setupChannelSelector; applyChannelList does nothing until then.
     */
    private var channelAdapter: PipChannelAdapter? = null

    /**
     * Plain var with no setter: only the fullscreen button listener updates views after changing
     * it. scheduleAutoHide, applyPlayerControlVisibility and the icon and header helpers read it.
     */
    var isFullscreen = false

    // Mute state is shared so it survives PipPlayer destroy/recreate; each player
    // applies it to its own player when playback starts.
    companion object {
        /**
         * Starts true, so the first playback in the process is muted until the user or the
         * hardware volume changes it.
         */
        var isMuted = true

        // Tracks a PIP button tap. `channelNo` is the optional numeric channel — included only
        // for channel-list buttons (ch1…chN), appended as a "channelNo" key.
        fun trackPipButtonEvent(label: String, channelNo: Int? = null) {
            // Flat key/value list that the spread passes to getTrackingHashMap as pairs; e.g.
            // ("ch2", 81) ends with "label","ch2","channelNo","81", and ("x") ends at "label","x".
            val data = mutableListOf(
                "event", "btnClick",
                "scnID", "Home",
                "scnLabel", "home",
                "scnName", "home",
                "type", "pip",
                "label", label
            )
            // A null channelNo adds no key at all rather than an empty value.
            if (channelNo != null) {
                data.add("channelNo")
                data.add(channelNo.toString())
            }
            TrackingManager.startTrack(
                App.curAct,
                TrackingManager.getTrackingHashMap(*data.toTypedArray())
            )
        }

        // Delay before auto-hiding overlay controls in inline mode.
        private const val AUTO_HIDE_DELAY_MS = 3500L
    }

    /**
     * Reset in onCreateView and set in updateChannel; while false, checkAndSetSelectedChannel and
     * updateChannel never skip a channel as already playing.
     */
    var isChannelSet = false
    /**
     * Set to true in updateChannel alongside isChannelSet.
     */
    var isChannelUpdated = false

    // When false, a touch overlay blocks direct interaction with the player.
    var isPlayerControllable = true
        set(value) {
            // The field is stored before the refresh because updatePlayerControllable reads
            // isPlayerControllable.
            field = value
            updatePlayerControllable()
        }

    var isDraggable = false
        set(value) {
            // Stored first for the same reason: updateDraggable reads isDraggable.
            field = value
            updateDraggable()
        }

    /**
     * Run by the "more" button after it is tracked.
     */
    var onGoToLive: (() -> Unit)? = null
    /**
     * Receives the new fullscreen value after the local views have been updated.
     */
    var onFullscreenToggle: ((Boolean) -> Unit)? = null

    /**
     * Every delayed runnable of this fragment is posted here, so onDestroyView can cancel them all
     * through this one handler.
     */
    private val controlsHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }
    /**
     * Posted twice by applyPlayerControlVisibilitySoon, at 300 ms and 1000 ms, to re-assert the
     * control state after the player view finishes its own updates.
     */
    private val enforceControlsRunnable = Runnable {
        applyPlayerControlVisibility()
        raiseExitButton()
        installPlayerControlEnforcer()
    }

    /**
     * The inflated view is assigned to rootView before super.onCreateView is called, and
     * playerActionLayoutManager is built from it right away.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isChannelSet = false
        rootView = inflater.inflate(if (App.getIsTablet()) R.layout.fragment_pip_tablet else R.layout.fragment_pip, container, false)
        rootView?.findViewById<View>(R.id.layout_player_action_background)?.let {
            playerActionLayoutManager = PlayerActionLayoutManager(it)
        }
        super.onCreateView(inflater, container, savedInstanceState)

        // When a player fragment already exists after super, the activity registration and
        // initView are skipped, so listeners and the channel row are not set up again.
        if (playerFragment != null) {
            return rootView
        }
        //setup player fragment
        (fragmentActivity as? TVBPlayerActivity)?.setPlayerFragment(this)
        initView()

        return rootView
    }

    /**
     * Filled by the checkout callback and read by isLowLatency; checkoutLive clears it first, so
     * no schedule applies while a checkout is still in flight.
     */
    private var lowLatencyChannel: LowLatencyChannel? = null
    private var lastOrientation = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the orientation that onConfigurationChanged compares against.
        lastOrientation = resources.configuration.orientation
        // Runs again here because rootView has no parent during onCreateView (it is inflated with
        // attachToRoot false), so the updateDraggable call in initView returns early before it can
        // add the drag overlay.
        updateDraggable()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Called by the close button before closePipPlayer stops playback.
     */
    var onCloseByUser: (() -> Unit)? = null

    fun initView() {
        // Close path: track "x", notify the owner, then stop the player and hide the container.
        rootView?.findViewById<ImageButton>(R.id.btn_close_pip)?.setOnClickListener {
            trackPipButton("x")
            onCloseByUser?.invoke()
            closePipPlayer()
        }
        // Flips the shared flag, pushes it to the player, redraws the icon, tracks the new state
        // ("mute" after muting) and restarts the hide timer.
        rootView?.findViewById<ImageButton>(R.id.btn_pip_mute)?.setOnClickListener {
            isMuted = !isMuted
            applyMuteState()
            updateMuteIcon()
            trackPipButton(if (isMuted) "mute" else "unmute")
            scheduleAutoHide()
        }
        rootView?.findViewById<ImageButton>(R.id.btn_pip_fullscreen)?.setOnClickListener {
            // Toggling writes both touch flags through their setters, so the overlays update
            // before the controls, icon and header do.
            isFullscreen = !isFullscreen
            // Apply: fullscreen → controllable, not draggable. Else the reverse.
            isPlayerControllable = isFullscreen
            isDraggable = !isFullscreen
            // Must run after isFullscreen changes, since it decides player-control visibility from
            // that flag.
            applyPlayerControlVisibilitySoon()
            updateFullscreenIcon()
            updateHeaderVisibility()

            onFullscreenToggle?.invoke(isFullscreen)

            // In fullscreen, showControls calls scheduleAutoHide, which only cancels the timer
            // there; the explicit removeCallbacks repeats that cancel.
            if (isFullscreen) {
                trackPipButton("fullscr")
                showControls() // always show overlay when entering fullscreen
                controlsHandler.removeCallbacks(hideControlsRunnable)
            } else {
                scheduleAutoHide()
            }
        }
        // The "more" button only tracks and calls onGoToLive; this fragment does no navigation
        // itself.
        rootView?.findViewById<TextView>(R.id.btn_go_to_live_more)?.setOnClickListener {
            trackPipButton("more")
            onGoToLive?.invoke()
        }

        // Builds the horizontal row and starts the asynchronous channel load.
        setupChannelSelector()

        // Sync icons and touch overlays with the current state
        updateMuteIcon()
        // These syncs let a recreated fragment show the current companion mute state and its own
        // flags.
        updateFullscreenIcon()
        updatePlayerControllable()
        updateDraggable()
    }

    // Thin wrapper over the shared Companion helper so call sites inside this class
    // can just say trackPipButton("x").
    private fun trackPipButton(label: String, channelNo: Int? = null) {
        // The optional channelNo is forwarded unchanged.
        trackPipButtonEvent(label, channelNo)
    }

    /** True if an in-stream ad is currently playing in the running player. */
    private fun isAdPlaying(): Boolean = try {
        // A missing player gives null, which the == true test turns into false; any exception from
        // the player also counts as "not playing".
        playerFragment?.player?.isAdPlaying == true
    } catch (e: Exception) {
        false
    }

    /**
     * Re-dispatches a touch to [layout_video_container] in that view's local coordinates.
     * Only called while an ad is playing.
     */
    private fun forwardTouchToPlayer(event: MotionEvent) {
        // Returns without dispatching when the layout has no video container.
        val container = rootView?.findViewById<ViewGroup>(R.id.layout_video_container) ?: return
        val loc = IntArray(2)
        container.getLocationOnScreen(loc)
        // Works on a copy, so the caller's event keeps its raw coordinates.
        val translated = MotionEvent.obtain(event).apply {
            // Subtracts the container's screen origin from the raw point; e.g. raw (500, 800) with
            // the container at (300, 600) becomes (200, 200).
            setLocation(event.rawX - loc[0], event.rawY - loc[1])
        }
        container.dispatchTouchEvent(translated)
        // The copy came from obtain and is returned to the pool once dispatched.
        translated.recycle()
    }

    /**
     * Created on first need as a sibling of the video container and reused afterwards; only its
     * visibility changes later.
     */
    private var playerOverlay: View? = null

    // Shows/hides a touch overlay over the video container that swallows touches.
    // Disabled → overlay absorbs touches. Enabled → overlay hidden.
    private fun updatePlayerControllable() {
        // Returns early when the container or its parent group is missing, leaving the overlay
        // state unchanged.
        val container = rootView?.findViewById<ViewGroup>(R.id.layout_video_container) ?: return
        val parent = container.parent as? ViewGroup ?: return

        if (!isPlayerControllable) {
            if (playerOverlay == null) {
                playerOverlay = View(container.context).apply {
                    // Shares the container's layout params, so it covers the same area inside the
                    // same parent.
                    layoutParams = container.layoutParams
                    // While an ad plays, each event is first copied to the player; then a short
                    // touch with little travel counts as a tap that toggles the overlay controls.
                    setOnTouchListener { _, event ->
                        if (isAdPlaying()) forwardTouchToPlayer(event)
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Uses the same start fields as the drag overlay; only one overlay
                                // handles a given gesture.
                                touchStartX = event.rawX
                                touchStartY = event.rawY
                            }
                            MotionEvent.ACTION_UP -> {
                                val dx = event.rawX - touchStartX
                                val dy = event.rawY - touchStartY
                                // Tap slop is 10 dp; at density 3 that is 30 px, so a tap needs
                                // dx² + dy² below 900.
                                val slop = resources.displayMetrics.density * 10
                                if (dx * dx + dy * dy < slop * slop) {
                                    onPlayerAreaTapped()
                                }
                            }
                        }
                        true // consume so the player view never receives the event
                    }
                }
                // Added last to the parent, so it sits above the video container.
                parent.addView(playerOverlay)
            }
            playerOverlay?.visibility = View.VISIBLE
            // The overlay controls and channel info are raised above the newly added blocker so
            // they stay visible and clickable.
            rootView?.findViewById<View>(R.id.pip_controls_overlay)?.bringToFront()
            rootView?.findViewById<View>(R.id.text_channel_info)?.bringToFront()
        } else {
            // Hidden, not removed, so the next disable reuses the same view.
            playerOverlay?.visibility = View.GONE
        }
    }

    // Full-bleed drag touch overlay. When enabled, acts as a drag handle and swallows its own
    // touches. Interactive controls remain clickable: we explicitly check whether the
    // raw touch is over one of those controls in isTouchOverInteractiveControl and allow those touches
    // to pass through to the control listener.
    private var dragOverlay: View? = null
    /**
     * Finger position at ACTION_DOWN in raw screen pixels.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Container translation at ACTION_DOWN; each move adds the finger's travel to it.
     */
    private var dragViewStartX = 0f
    private var dragViewStartY = 0f

    private fun updateDraggable() {
        // Both returns fire before the fragment view is attached to a parent, which is why
        // onViewCreated calls this again.
        val root = rootView ?: return
        val container = root.parent as? ViewGroup ?: return
        // Turning off clipping on the grandparent lets the translated container draw outside the
        // bounds of its parent's group.
        container.parent?.let { (it as? ViewGroup)?.clipChildren = false }

        if (isDraggable) {
            if (dragOverlay == null) {
                // Full-size and added last to the container, so it sits above the whole fragment
                // view.
                dragOverlay = View(root.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setOnTouchListener { _, event ->
                        // Determine whether the raw touch point is over any visible interactive
                        // control. If so, we let the control handle the event by NOT consuming it
                        // (returning false). Otherwise, we treat the event as a drag/tap for the
                        // PiP container and consume it.
                        val rawX = event.rawX.toInt()
                        val rawY = event.rawY.toInt()
                        // Touches on a visible control return false here before any drag or tap
                        // handling, so those controls keep working.
                        val anyTouchIsInteractiveView = isTouchOverInteractiveControl(rawX, rawY)

                        if (anyTouchIsInteractiveView) {
                            // Not consumed → event should reach underlying control.
                            return@setOnTouchListener false
                        }

                        // Forward to the player while an ad plays.
                        if (isAdPlaying()) forwardTouchToPlayer(event)

                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                touchStartX = event.rawX
                                touchStartY = event.rawY
                                // Drag moves the fragment's parent container by translation, which
                                // keeps its layout position fixed.
                                dragViewStartX = container.translationX
                                dragViewStartY = container.translationY
                            }

                            MotionEvent.ACTION_MOVE -> {
                                // New translation equals the start translation plus the finger's
                                // travel since ACTION_DOWN.
                                val newX = dragViewStartX + (event.rawX - touchStartX)
                                val newY = dragViewStartY + (event.rawY - touchStartY)

                                // compute parent bounds
                                val parentBounds = container.parent as? View
                                // Falls back to the screen size when the container's parent is not
                                // a View.
                                val parentW = parentBounds?.width ?: container.resources.displayMetrics.widthPixels
                                val parentH = parentBounds?.height ?: container.resources.displayMetrics.heightPixels
                                // The bottom tab's height is kept free, so the container cannot be
                                // dragged under the tab bar.
                                val bottomTabHeight =
                                    activity?.findViewById<View>(R.id.bottom_tab_fragment_container)?.height ?: 0

                                // Bounds keep the laid-out rect plus translation inside the
                                // parent; e.g. left 600, right 900, width 1080 allows translationX
                                // from -600 to 180.
                                val minX = -container.left.toFloat()
                                val maxX = (parentW - container.right).toFloat()
                                val minY = -container.top.toFloat()
                                val maxY = (parentH - container.bottom - bottomTabHeight).toFloat()

                                // Skipped when the container is larger than the space left (min >
                                // max), since coerceIn throws IllegalArgumentException for an
                                // empty range.
                                if (minX <= maxX) container.translationX = newX.coerceIn(minX, maxX)
                                if (minY <= maxY) container.translationY = newY.coerceIn(minY, maxY)
                            }

                            // Same 10 dp tap test as the player overlay, so a short press on a
                            // draggable PiP still toggles the controls.
                            MotionEvent.ACTION_UP -> {
                                val dx = event.rawX - touchStartX
                                val dy = event.rawY - touchStartY
                                val slop = resources.displayMetrics.density * 10
                                if (dx * dx + dy * dy < slop * slop) {
                                    onPlayerAreaTapped()
                                }
                            }

                            MotionEvent.ACTION_CANCEL -> {
                                // nothing special
                            }

                            else -> return@setOnTouchListener false
                        }
                        // Consume handled non-control touches to avoid passing them to underlying player
                        true
                    }
                }
                // Added once; later calls only flip visibility.
                container.addView(dragOverlay)
            }
            dragOverlay?.visibility = View.VISIBLE
        } else {
            dragOverlay?.visibility = View.GONE
        }
    }

    // Returns true if the supplied raw screen coordinates intersect any of the
    // currently visible interactive controls (close, more, mute, fullscreen, channel list).
    private fun isTouchOverInteractiveControl(rawX: Int, rawY: Int): Boolean {
        // Only these views pass touches through the drag overlay; other views under it get nothing
        // while it is visible.
        val tapTargetIds = intArrayOf(
            R.id.btn_close_pip,
            R.id.btn_go_to_live_more,
            R.id.btn_pip_mute,
            R.id.btn_pip_fullscreen,
            R.id.pip_channel_selector
        )

        val tmpRect = Rect()

        for (id in tapTargetIds) {
            val child = rootView?.findViewById<View>(id)
            // GONE or INVISIBLE controls are skipped, so a hidden button's area behaves as a drag
            // surface.
            if (child != null && child.visibility == View.VISIBLE) {
                // Fills the reused rect with the child's visible bounds, which are then tested
                // against the raw point.
                child.getGlobalVisibleRect(tmpRect)
                if (tmpRect.contains(rawX, rawY)) return true
            }
        }
        return false
    }

    // Single tap toggles the controls overlay.
    private fun onPlayerAreaTapped() {
        // Every tap is tracked as "click", whether it shows the controls or only extends the
        // timer.
        trackPipButton("click")
        val overlay = rootView?.findViewById<View>(R.id.pip_controls_overlay)
        if (overlay?.visibility == View.VISIBLE) {
            // Already visible — reset the hide timer (re-tap to extend).
            scheduleAutoHide()
        } else {
            showControls()
        }
    }

    /**
     * Shows both views, raises them above the overlays and starts the hide timer, which does not
     * run in fullscreen.
     */
    private fun showControls() {
        val overlay = rootView?.findViewById<View>(R.id.pip_controls_overlay)
        val channelInfo = rootView?.findViewById<View>(R.id.text_channel_info)
        overlay?.visibility = View.VISIBLE
        channelInfo?.visibility = View.VISIBLE
        overlay?.bringToFront()
        channelInfo?.bringToFront()
        scheduleAutoHide()
    }

    /**
     * Posted by scheduleAutoHide; hides only the overlay controls and channel info, not the
     * header.
     */
    private fun hideControls() {
        rootView?.findViewById<View>(R.id.pip_controls_overlay)?.visibility = View.GONE
        rootView?.findViewById<View>(R.id.text_channel_info)?.visibility = View.GONE
    }

    private fun scheduleAutoHide() {
        // Cancelling first means each call restarts the timer; a tap at 0 s and another at 2 s
        // hides at 5.5 s.
        controlsHandler.removeCallbacks(hideControlsRunnable)
        // Don't auto-hide in fullscreen mode — controls stay visible.
        if (isFullscreen) return
        controlsHandler.postDelayed(hideControlsRunnable, AUTO_HIDE_DELAY_MS)
    }

    // Applies the shared [isMuted] flag to the current player fragment.
    private fun applyMuteState() {
        // Does nothing until a player exists; onVideoStart, onVideoPlay and onInStreamAdStart call
        // this again once it does.
        val player = playerFragment?.player
        player?.setMute(isMuted)
    }

    // ── Player control visibility ────────────────────────────────────────

    // Looks up a view inside the player fragment by its resource id name.
    private fun findPlayerView(idName: String): View? {
        // Returns null when the player has no view or the name is not an id in this app's package
        // (getIdentifier gives 0).
        val root = playerFragment?.view ?: return null
        val resId = root.resources.getIdentifier(idName, "id", root.context.packageName)
        return if (resId != 0) root.findViewById(resId) else null
    }

    /**
     * Shows the player's own controls only in fullscreen ([isFullscreen]);
     * the player's own fullscreen button is always hidden.
     */
    private fun applyPlayerControlVisibility() {
        // Desired visibility for the player's own controller: VISIBLE in fullscreen, GONE inline.
        val visibility = if (isFullscreen) View.VISIBLE else View.GONE

        // Null when the player's controller is not a TimeShiftPlayerUIController.
        val timeShiftController = playerFragment?.controller as? TimeShiftPlayerUIController

        // Forcefully hide fullscreen_layout and fullscreen button in both inline and fullscreen modes
        findPlayerView("fullscreen_layout")?.takeIf { it.visibility != View.GONE }?.visibility = View.GONE
        findPlayerView("fullscreen")?.takeIf { it.visibility != View.GONE }?.visibility = View.GONE

        // Time-shift icon only shows in fullscreen when threshold met. In non-fullscreen, always hide.
        findPlayerView("time_shift_icon")?.takeIf { it.visibility != visibility }?.let { tsIcon ->
            tsIcon.visibility = if (isFullscreen) {
                if (timeShiftController?.mOffset!! >= 6000L) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        }

        // Player controller only shown in fullscreen
        findPlayerView("controller")?.takeIf { it.visibility != visibility }?.visibility = visibility
    }

    // Re-order the exit button to be last, ensuring it draws above player controls.
    private fun raiseExitButton() {
        // The "exit button" is the PiP fullscreen toggle, which must stay reachable over the
        // player controls in both modes.
        val exitButton = rootView?.findViewById<android.widget.ImageButton>(R.id.btn_pip_fullscreen) ?: return
        // Force the exit button to be visible again.
        exitButton.visibility = View.VISIBLE
        val parent = exitButton.parent as? ViewGroup ?: return
        // bringToFront runs only when the button is not already the last child, avoiding a
        // needless reorder.
        val lastIndex = parent.childCount - 1
        if (parent.getChildAt(lastIndex) != exitButton) {
            exitButton.bringToFront()
        }
    }

    /**
     * Listener currently registered by installPlayerControlEnforcer, with the observer and view it
     * was attached to.
     */
    private var controlEnforcer: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var controlEnforcerObserver: ViewTreeObserver? = null
    /**
     * Kept so a new player view can be told apart from the one already observed.
     */
    private var controlEnforcerView: View? = null

    // Re-applies the control visibility on every layout pass of the player view.
    private fun installPlayerControlEnforcer() {
        val playerView = playerFragment?.view ?: return
        // No-op when a listener is already attached to the same player view.
        if (controlEnforcer != null && controlEnforcerView === playerView) return

        // Any listener on an older player view is detached first, so at most one exists.
        removePlayerControlEnforcer()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            applyPlayerControlVisibility()
        }
        val observer = playerView.viewTreeObserver
        observer.addOnGlobalLayoutListener(listener)
        controlEnforcer = listener
        controlEnforcerObserver = observer
        controlEnforcerView = playerView
    }

    private fun removePlayerControlEnforcer() {
        val listener = controlEnforcer ?: return
        val observer = controlEnforcerObserver
        // Removes only from a live observer; either way the stored references are cleared.
        observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(listener)
        controlEnforcer = null
        controlEnforcerObserver = null
        controlEnforcerView = null
    }

    private fun applyPlayerControlVisibilitySoon() {
        // Applies at once and then again at 300 ms and 1000 ms through enforceControlsRunnable.
        applyPlayerControlVisibility()
        raiseExitButton()
        installPlayerControlEnforcer()
        // Removes every pending post of the runnable, so repeated toggles do not pile up retries.
        controlsHandler.removeCallbacks(enforceControlsRunnable)
        controlsHandler.postDelayed(enforceControlsRunnable, 300)
        controlsHandler.postDelayed(enforceControlsRunnable, 1000)
    }

    // Updates the mute toggle icon to reflect [isMuted].
    private fun updateMuteIcon() {
        val iconRes = if (isMuted) R.drawable.icon_volume_off_white else R.drawable.icon_volume_on_2_white
        rootView?.findViewById<ImageButton>(R.id.btn_pip_mute)?.setImageResource(iconRes)
    }

    // Sets and applies the mute state of the current player.
    private fun setMuted(muted: Boolean) {
        // Skips the player call and icon refresh when nothing changes, as the volume observer can
        // report the same state many times.
        if (isMuted == muted) return
        isMuted = muted
        applyMuteState()
        updateMuteIcon()
    }

    // Observes system stream-volume changes so a hardware key / system slider press flips
    // this player's mute state.
    private var volumeObserver: ContentObserver? = null
    private var volumeResolver: ContentResolver? = null
    /**
     * -1 means no baseline yet; registration replaces it with the current music volume.
     */
    private var lastStreamVolume: Int = -1

    private fun registerVolumeObserver() {
        // A second call while registered does nothing, so updateChannel and onResume can both call
        // it.
        if (volumeObserver != null) return
        val context = context ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        // The baseline stops the first onChange for an unchanged volume from altering the mute
        // state.
        lastStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // A main-looper handler means onChange runs on the UI thread, where setMuted updates the
        // icon.
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                // Any Settings.System change calls onChange; only a new music volume acts, and 0
                // mutes while any other level unmutes (e.g. 0 → 3 unmutes).
                val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (current == lastStreamVolume) return
                lastStreamVolume = current
                setMuted(current == 0)
            }
        }
        val resolver = context.contentResolver
        // Watches the whole Settings.System tree, including descendants, since volume changes are
        // written under it.
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        volumeResolver = resolver
        volumeObserver = observer
        // While registered, hardware volume keys adjust the music stream even when nothing is
        // playing.
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    private fun unregisterVolumeObserver() {
        // Unregistered only if registered; volume keys go back to the default stream.
        val observer = volumeObserver ?: return
        volumeResolver?.unregisterContentObserver(observer)
        volumeObserver = null
        volumeResolver = null
        activity?.volumeControlStream = AudioManager.USE_DEFAULT_STREAM_TYPE
    }

    // ── Fullscreen toggle ────────────────────────────────────────────────

    private fun updateFullscreenIcon() {
        val iconRes = if (isFullscreen) R.drawable.icon_shrink_to_small_screen_white else R.drawable.icon_full_screen_fill
        rootView?.findViewById<ImageButton>(R.id.btn_pip_fullscreen)?.setImageResource(iconRes)
    }

    private fun updateHeaderVisibility() {
        val header = rootView?.findViewById<View>(R.id.pip_header) ?: return
        // Cancelling first stops an earlier fade-out, whose end action would run only if it
        // finished, from hiding the header after returning inline.
        header.animate().cancel()
        if (isFullscreen) {
            header.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction { header.visibility = View.GONE }
                .start()
        } else {
            // Made visible before the fade-in because a previous fade-out may have left alpha at
            // 0.
            header.visibility = View.VISIBLE
            header.animate()
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    // ── Channel row selector ─────────────────────────────────────────────

    // Remote-config channels. Empty until loadPipChannels() fills them. The displayed list is
    // always RC channels plus the current channel if it is missing (see applyChannelList()).
    private var rcChannels: List<Channel> = emptyList()
    /**
     * Current channel appended to the row when it is not among rcChannels; null otherwise.
     */
    private var extraChannel: Channel? = null

    private fun setupChannelSelector() {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.pip_channel_selector) ?: return
        // Horizontal list with no reversed order, so the row follows the config order left to
        // right.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        channelAdapter = PipChannelAdapter()
        recyclerView.adapter = channelAdapter
        loadPipChannels()
    }

    // Loads the channel list and rebuilds the channel row when it arrives.
    private fun loadPipChannels() {
        // Comma-separated channel numbers from remote config; trimming and toIntOrNull drop
        // anything non-numeric, e.g. "81, 82,abc" becomes [81, 82].
        val rcString = FirebaseRemoteConfigHelper.getPipChannels()
        val orderedChannelNos = rcString.split(",").mapNotNull { it.trim().toIntOrNull() }
        // With no usable numbers no request is made, and the row holds at most the current
        // channel.
        if (orderedChannelNos.isEmpty()) return

        // A null response leaves the previous rcChannels in place.
        ApplicationApi.getInstance().getChannel(Platform.ANDROID) { _, channelListResponse ->
            val allChannels = channelListResponse?.channels ?: return@getChannel

            // Map RC order → matching Channel objects (preserving config order).
            val matched = orderedChannelNos.mapNotNull { channelNo ->
                allChannels.find { it.channelNo == channelNo }
            }
            rcChannels = matched

            // Rebuilt on the UI thread against the channel current at that moment; nothing runs
            // when the fragment has no activity.
            activity?.runOnUiThread { rebuildChannelList(App.curChannel) }
        }
    }

    // Rebuild the visible channel list = RC channels, plus the current channel
    // (shown as the last entry) if it isn't already in RC.
    private fun rebuildChannelList(current: Channel?) {
        // If the current channel is already part of the RC list, there is no extra entry to pin
        // at the end of the row.
        extraChannel = if (current != null && rcChannels.any { it.channelNo == current.channelNo }) null else current

        applyChannelList(current)
    }

    // Sets the adapter from the stored rcChannels ± extraChannel and updates selection
    private fun applyChannelList(current: Channel?) {
        val adapter = channelAdapter ?: return
        // E.g. config [81, 82] and extra 85 give a row 81, 82, 85; an extra already listed is not
        // added twice.
        val extended = rcChannels.toMutableList()
        extraChannel?.let { extra ->
            if (extended.none { it.channelNo == extra.channelNo }) {
                extended.add(extra)
            }
        }
        adapter.setChannels(extended)
        // A null channel number selects no cell.
        adapter.setSelectedChannelNo(current?.channelNo)
    }

    private fun onChannelRowTapped(channel: Channel) {
        // Force a switch through the standard channel update path.
        updateChannel(channel, true)
        // Selection is also set by applyChannelList inside updateChannel; this call then finds it
        // unchanged and returns early.
        channelAdapter?.setSelectedChannelNo(channel.channelNo)
    }

    private inner class PipChannelAdapter : RecyclerView.Adapter<PipChannelAdapter.ChannelViewHolder>() {
        /**
         * Owned copy; setChannels replaces it whole and refreshes every row.
         */
        private val channels = mutableListOf<Channel>()
        private var selectedChannelNo: Int? = null

        inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        fun setChannels(list: List<Channel>) {
            channels.clear()
            channels.addAll(list)
            notifyDataSetChanged()
        }

        fun setSelectedChannelNo(channelNo: Int?) {
            // Skips the full refresh when the selection is unchanged.
            if (selectedChannelNo == channelNo) return
            selectedChannelNo = channelNo
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val density = parent.resources.displayMetrics.density
            // Each cell is a 28 dp square with 2 dp side margins; at density 2 that is 56 px with
            // 4 px margins.
            val size = (28 * density).toInt()
            val view = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size).apply {
                    marginStart = (2 * density).toInt()
                    marginEnd = (2 * density).toInt()
                }
                gravity = Gravity.CENTER
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 12f
            }
            return ChannelViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            val channel = channels[position]
            val tv = holder.itemView as TextView
            // A channel without a number shows blank text and can never match the selection.
            tv.text = channel.channelNo?.toString() ?: ""
            tv.setBackgroundResource(
                if (channel.channelNo == selectedChannelNo)
                    R.drawable.pip_channel_row_selected
                else
                    R.drawable.pip_channel_row_normal
            )
            tv.setOnClickListener {
                // Track the tap with its 1-based row position, then switch channel.
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    trackPipButton("ch${adapterPosition + 1}", channel.channelNo)
                }
                onChannelRowTapped(channel)
            }
        }

        override fun getItemCount(): Int = channels.size
    }

    // ── Channel selection ────────────────────────────────────────────────

    // Stops the player and hides the PiP container.
    fun closePipPlayer() {
        try {
            // A stop failure is printed and the volume observer and container hiding still go
            // ahead.
            playerFragment?.forceStop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        unregisterVolumeObserver()
        // Hides the container in the parent fragment's view; this fragment's own views stay as
        // they are.
        parentFragment?.view?.findViewById<View>(R.id.pip_player_container)?.visibility = View.GONE
    }

    override fun getAdUnit(type: String): String {
        // No current channel gives an empty ad unit.
        if (App.curChannel == null) return ""
        return StateManager.getADUnit(type)
    }

    override fun getAdBundle(type: String): Bundle {
        // Ad parameters are built from a fresh Bundle with the current channel and video stage.
        return UtilPlayer.getLiveAdBundle(Bundle(), type, App.curChannel, this.videoStage)
    }

    fun checkAndSetSelectedChannel(channel: Channel, forceUpdate: Boolean) {
        // Switches when forced, when nothing was set yet, when there is no current channel, or
        // when the current channel differs by isSameChannel with false as its second argument.
        if (forceUpdate ||
            !isChannelSet ||
            App.curChannel == null ||
            App.curChannel?.isSameChannel(channel, false) == false) {
            updateChannel(channel, forceUpdate)
        }
    }

    fun updateChannel(channel: Channel) = updateChannel(channel, false)

    fun updateChannel(channel: Channel, forceUpdate: Boolean) {
        // Nothing happens, not even showing the container, once the activity is gone or finishing.
        if (activity == null || activity?.isFinishing == true) return

        // The container is shown, and the volume observer registered, even when the channel check
        // below then returns.
        parentFragment?.view?.findViewById<View>(R.id.pip_player_container)?.visibility = View.VISIBLE

        // Start observing device volume once the PiP container is shown.
        registerVolumeObserver()

        if (!forceUpdate) {
            // The same channel, by isSameChannel with true as its second argument, is not reloaded
            // unless forced.
            if (isChannelSet && App.curChannel?.isSameChannel(channel, true) == true) {
                return
            }
        }

        // Stores the channel's path under "live" before the switch continues.
        StateManager.setPath("live", channel.path)

        // Clear the isNotification extra once a channel is set.
        if (fragmentActivity?.intent?.extras?.containsKey("isNotification") == true) {
            fragmentActivity?.intent?.removeExtra("isNotification")
        }
        isChannelSet = true
        isChannelUpdated = true
        // The global current channel changes before the name, watch status and checkout steps,
        // which read it through App.curChannel.
        App.setCurChannel(channel)
        Log.d("PipPlayer", "PipPlayer updated LiveChannel $channel getActivity().isFinishing() ${activity?.isFinishing}")

        updateChannelName(channel)
        setVideoWatchStatus(channel)
        setSelectedChannel(channel)

        // Refresh the channel row with the new selection.
        applyChannelList(channel)
    }

    private fun updateChannelName(channel: Channel) {
        rootView?.findViewById<TextView>(R.id.text_channel_name)?.apply {
            // The name field is cleared and hidden; the channel info line carries the name
            // instead.
            text = ""
            visibility = View.GONE
        }
        rootView?.findViewById<TextView>(R.id.text_channel_info)?.apply {
            // Reads as "<number> <title> (<access label>)", with null number or title shown as
            // empty.
            text = "${channel.channelNo ?: ""} ${channel.getTitle() ?: ""} (${channelAccessTag(channel)})"
        }
    }

    // Access label for the channel info: free, the first non-blank subscription tag, or subscription.
    private fun channelAccessTag(channel: Channel): String {
        // A false or null showWithSubscription both take the first branch.
        if (channel.showWithSubscription != true) return "免費"
        return channel.getSubscriptionTag()
            ?.firstOrNull { it.isNotBlank() }
            ?: "訂閱"
    }

    private fun setVideoWatchStatus(channel: Channel) {
        // Pending live watch status for the concurrency check, keyed by the channel number as a
        // string.
        val status = VideoWatchedStatus(UserSubscriptionManager.getBossId(), App.getAppId(), "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(), "pending", null,
                "live", channel.nameTc ?: "", channel.nameEn ?: "", channel.channelNo.toString(), null, null, null)
        PlayerConcurrentHelper.videoWatchedStatus = status
        // Registers this fragment, so onKickedOutUser is called when the quota is exceeded.
        PlayerConcurrentHelper.setConcurrentListener(this)
    }

    override fun onNetworkStatusChanged() {
        // Only acts with wifi-only enabled and a known network type other than "wifi",
        // case-insensitive.
        if (App.videoConfig.isWifiOnly && !TextUtils.isEmpty(App.me.networkType) && !App.me.networkType.equals("wifi", true)) {
            playerFragment?.forceStop()
            val message = App.me.getAppString(R.string.TXT_MSG_Wifi_Only)
            val labelOpen = App.me.getAppString(R.string.TXT_Open_Setting)
            val options = arrayOf(labelOpen, App.me.getAppString(R.string.TXT_Cancel))
            // "Open setting" turns wifi-only off, saves it and replays the current channel; any
            // other choice finishes the activity.
            UtilDialog.getInstance().showGeneralDialog(activity, message, UtilDialog.getInstance().getOptionList(*options)) { option ->
                if (option == labelOpen) {
                    App.videoConfig.isWifiOnly = false
                    App.me.saveVideoConfig()
                    App.curChannel?.let { setSelectedChannel(it) }
                } else {
                    activity?.finish()
                }
            }
        }
    }

    fun setSelectedChannel(channel: Channel) = setSelectedChannel(channel, false)

    fun setSelectedChannel(channel: Channel, isInteractive: Boolean) {
        // Resets MGMHelper's play state before each new selection; onLPStartPlay starts it again.
        MGMHelper.resetPlayVideo()

        // Tracks a "scnOpen" event and a Firebase screen open before the checkout starts.
        TrackingManager.startTrackEvent(App.curAct, "scnOpen",
                TrackingManager.getTrackingHashMap(
                        "type", "video",
                        "label", "view",
                        "resID", "LIVE/${channel.nameEn}",
                        "channelNo", channel.channelNo.toString(),
                        "viewMode", "others",
                        "streamType", "live"))

        val bundle = Bundle()
        bundle.putString("screen_name", "LIVE/${channel.nameEn}")
        bundle.putString("screen_class", "live/${channel.channelNo}")
        TrackingHelper.trackFireBaseScreenOpen(bundle)

        checkoutLive(channel)
    }

    // Checks out the live stream for the channel and plays it.
    fun checkoutLive(channel: Channel) {
        // Returns before any tracking or request when the user is not logged in.
        if (!UserAccountHelper.isLoggedIn(true)) return

        lowLatencyChannel = null
        trackPlayerStateChange("sharpCut")
        // A new session id per checkout, so each stream attempt is tracked as its own session.
        trackingPlayerSessionId = UUID.randomUUID().toString()
        trackVideoViewEvent("loading", "playerLoading")
        // The callback gets the response, path, error and low-latency schedule; nothing happens
        // when responsePack is null.
        VideoCheckoutManager.getInstance().checkoutLive(channel.getNetworkCode(true), channel, VideoCheckoutManager.getLiveCheckoutExtraHeader()) { responsePack, path, error, lowLatencyChannel ->
            if (responsePack != null) {
                this.lowLatencyChannel = lowLatencyChannel
                // Only status 200 with a non-null path hides the no-access layout and plays.
                if (responsePack.status.value == 200) {
                    rootView?.findViewById<View>(R.id.layout_nontitled)?.visibility = View.GONE
                    path?.let {
                        // Non-pay videos drop the pending watch status, so the concurrency check
                        // does not track them.
                        if (!it.isPay()) {// unset the watch status of a non pay video immediately
                            PlayerConcurrentHelper.videoWatchedStatus = null
                        }

                        play(it)
                        setTrackingVideoID(channel.getChannelNum(true))
                    }
                }
                // An error is checked separately from the status, so both branches can run for one
                // response.
                error?.let {
                    trackVideoViewEvent("loading", "fail")

                    PlayerErrorManager.processVideoPathError(it, noAccessCallBack, channel.getSubscriptionTag())
                    // unset the watch status on error
                    PlayerConcurrentHelper.videoWatchedStatus = null
                    try {
                        playerFragment?.forceStop()
                        trackPlayerStateChange("stop")
                    } catch (ignore: Exception){}
                }
            }
        }
    }

    override fun isLowLatency(): Boolean {
        // Without a schedule from the last checkout this is always false.
        lowLatencyChannel?.let { it: LowLatencyChannel ->
            // Dynamically check if the current time is within the time period of the lowLatencyChannel
            val currentTimeMillis = Calendar.getInstance().timeInMillis
            // True only while the current time falls inside the channel's low-latency schedule.
            return it.isInSchedule(currentTimeMillis)
        }
        return false
    }

    override fun play(serverVideoPath: VideoPath) {
        val strVideoPath = VideoCheckoutManager.getInstance().getVideoPathUrl(serverVideoPath)
        // An empty URL leaves the current path and player untouched.
        if (!TextUtils.isEmpty(strVideoPath)) {
            mStrVideoPath = strVideoPath
            mVideoPath = serverVideoPath
            // The bundle is built after mVideoPath is set, since getLiveBundle reads it.
            setBundle(getLiveBundle())
            initPlayer(null, true, false, false)
        }
    }

    override fun trackProgress() {
        if (activity == null) return
        // Checks on the UI thread whether the player type still matches the schedule and re-checks
        // out the channel when it does not.
        activity?.runOnUiThread {
            val curChannel = App.curChannel
            if (curChannel != null && curChannel.needLowLatency() && VideoPlayerFactory.getQualityType() != null) {
                val isTencent = VideoPlayerFactory.getQualityType() == VideoPlayerFactory.QualityType.QUALITY_TENCENT
                val needLowLatency = isLowLatency()
                // E.g. a schedule that starts while a non-Tencent player runs triggers a checkout,
                // and its end while Tencent runs triggers another.
                if (needLowLatency && !isTencent) {
                    Log.i(TAG, "trackProgress change LowLatency player")
                    checkoutLive(curChannel)
                } else if (!needLowLatency && isTencent) {
                    Log.i(TAG, "trackProgress change non-LowLatency player")
                    checkoutLive(curChannel)
                }
            }
        }
        // The base tracking runs right away and does not wait for the posted check.
        super.trackProgress()
    }

    // Builds the player bundle for the current live video path, including ads, DRM and analytics.
    private fun getLiveBundle(): Bundle {
        val videoPathUrl = VideoCheckoutManager.getInstance().getVideoPathUrl(mVideoPath)
        val bundle = Bundle()
        bundle.putString("uuid",
                VideoPlayerFactory.getUniqueID(App.curAct,
                        if (App.getIsTablet()) VideoPlayerFactory.DeviceType.TABLET else VideoPlayerFactory.DeviceType.MOBILE))
        bundle.putBoolean("is_live", true)
        bundle.putBoolean("preview", false)
        bundle.putBoolean("is_from_push", false)
        bundle.putString("default_quality",
                mVideoPath?.getQualityDisplay(VideoConfig.getCurrentQualityKey(VideoCheckoutManager.currentVideoConfig)))
        App.curChannel?.let { curChannel ->
            mVideoPath?.let { path ->
                // timeshift is in minutes
                bundle.putInt("duration", if ((path.timeshift ?: 0) > 0) (path.timeshift ?: 0) * 60000 else 0)
            }
            // Subtitles and duration are added only when there is a current channel.
            SubtitleManager.putSubtitleBundle(bundle, mVideoPath, curChannel.networkCode)
        }
        bundle.putString("video_path", videoPathUrl)
        Log.d(TAG, "App.curChannel.getNetworkCode(): ${App.curChannel?.networkCode}")
        // Ad bundles need both the path's callAd flag and the remote switch for in-app PiP ads.
        if (mVideoPath?.callAd == true && FirebaseRemoteConfigHelper.isInAppPipAdEnabled()) {
            App.curChannel?.let { curChannel ->
                AdManager.putLiveLShapeBundle(bundle, getAdUnit("uwall"), getAdBundle("video"),
                        curChannel.channelNo.toString(), curChannel.networkCode)
                AdManager.putLiveOffRollBundle(bundle, getAdUnit("or"), "or", getAdBundle("or"))
                AdManager.putKeyupBundle(bundle, getAdUnit("keyup"), getAdBundle("keyup"), mVideoPath, true)
                // A null channel number is checked as channel 0 for each ad type.
                if (AdManager.needLiveLiveroll(curChannel.channelNo ?: 0)) {
                    PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtLive,
                            PlayerBundleManager.getLiveAdPrefix(getAdUnit("live"), "live", curChannel),
                            getAdUnit("live"), getAdBundle("video"), "live", mVideoPath, true)
                }
                if (AdManager.needLivePreroll(curChannel.channelNo ?: 0)) {
                    PlayerBundleManager.putAdBundles(bundle, AdNature.InStreamAd,
                            PlayerBundleManager.getLiveAdPrefix(getAdUnit("pr"), "pr", curChannel),
                            getAdUnit("pr"), getAdBundle("video"), "pr", mVideoPath, true)
                }
                if (AdManager.needLiveMidroll(curChannel.channelNo ?: 0)) {
                    PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtMidroll,
                            PlayerBundleManager.getLiveAdPrefix(getAdUnit("mr"), "mr", curChannel),
                            getAdUnit("mr"), getAdBundle("video"), "mr", mVideoPath, true)
                }
                if (AdManager.needLiveGIS(curChannel.channelNo ?: 0)) {
                    PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtRevertedLiveProg,
                            PlayerBundleManager.getLiveAdPrefix(getAdUnit("gis"), "gis", curChannel),
                            getAdUnit("gis"), getAdBundle("video"), "gis", mVideoPath, true)
                }
            }
        }
        AdManager.putAdvisorySlateBundle(bundle, mVideoPath)
        // DRM, default, Conviva and Youbora data are added whether or not ads were added.
        PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle)
        bundle.putBoolean("is_drm", mVideoPath?.isDrm() ?: false)
        PlayerBundleManager.putDefaultBundle(bundle, mVideoPath)
        ConvivaManager.putLiveBundle(bundle, mVideoPath)
        YouboraManager.putLiveBundle(bundle, mVideoPath)
        return bundle
    }

    override fun onPause() {
        // Stops the concurrency snapshot listener and the volume observer before pausing the
        // player.
        PlayerConcurrentHelper.pauseSnapshotListener()
        unregisterVolumeObserver()
        playerFragment?.player?.pause()
        super.onPause()
    }

    override fun onStop() {
        // Fully stops playback whenever the fragment is no longer visible.
        playerFragment?.forceStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancels every pending post and listener so none runs against a destroyed view.
        controlsHandler.removeCallbacks(hideControlsRunnable)
        controlsHandler.removeCallbacks(enforceControlsRunnable)
        removePlayerControlEnforcer()
        unregisterVolumeObserver()
        super.onDestroyView()
    }

    // ── Lifecycle ────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        // Only observe device volume while the PiP container is visible.
        val visible = parentFragment?.view?.findViewById<View>(R.id.pip_player_container)?.visibility == View.VISIBLE
        if (visible) registerVolumeObserver()
        // Refreshes the channel row in case the current channel changed while paused.
        rebuildChannelList(App.curChannel)
        if (UtilActivity.isApplicationBroughtToBackground()) {
            PlayerConcurrentHelper.traceVideoPlayerState(true)
        }
        // Resumes only when a player exists and a token is present.
        if (playerFragment?.player != null && !TextUtils.isEmpty(App.getToken())) playerFragment?.player?.resume()
    }

    // ── Player callbacks ─────────────────────────────────────────────────

    override fun onVideoStart() {
        // Mute and control visibility are applied once the video starts, since earlier calls may
        // have had no player.
        applyMuteState()
        applyPlayerControlVisibilitySoon()
        mVideoPath?.let {
            // With a positive time-shift window the gesture layer is shown; otherwise it is
            // hidden.
            if ((it.timeshift ?: 0) > 0 && playerFragment != null) {
                playerFragment?.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE)
            } else {
                playerFragment?.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.GONE)
            }
        } ?: run {
            if (playerFragment != null) {
                playerFragment?.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE)
            } else {
                playerFragment?.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.GONE)
            }
        }
    }

    // Re-apply the mute state once the video plays.
    override fun onVideoPlay() {
        applyMuteState()
    }

    // Re-apply the mute state when an in-stream ad starts.
    override fun onInStreamAdStart() {
        applyMuteState()
    }

    override fun onKickedOutUser(videoWatchedStatus: VideoWatchedStatus?) {
        // Stops playback first, then shows the quota message; dismissing it finishes the activity.
        playerFragment?.forceStop()
        // The server's popup hint wins; the local string is used when it is null.
        val message = videoWatchedStatus?.popupHint ?: getString(R.string.TXT_Exceed_Concurrent_Quota)
        Common.showMessageDialog(App.curAct, message, object : Handler() {
            override fun handleMessage(msg: Message) {
                activity?.finish()
            }
        })
    }

    override fun onPlayerInitErrorReload() {
        try {
            playerFragment?.let {
                // The broken player fragment is removed before the channel is replayed. Any
                // failure here is logged.
                fragmentManager?.beginTransaction()?.remove(it)?.commit()
            }
            // Re-play the current channel
            App.curChannel?.let { setSelectedChannel(it) }
        } catch (e: Exception) {
            Log.e(TAG, "onPlayerInitErrorReload failed", e)
        }
    }

    // ── Error UI ─────────────────────────────────────────────────────────

    fun hidePreview() {
        // Hides only the preview layout.
        rootView?.findViewById<View>(R.id.layout_preview)?.visibility = View.GONE
    }

    fun hideNoAccess() {
        rootView?.findViewById<View>(R.id.layout_nontitled)?.visibility = View.GONE
        // Hides the no-access layout and then the preview.
        hidePreview()
    }

    // Show “not titled” overlay and stop streaming — used when user lacks subscription.
    fun showNoAccess(subscriptionTags: List<String>?) {
        // Does nothing once the fragment is detached from its context.
        context ?: return
        try {
            playerFragment?.forceStop()
        } catch (e: Exception){}
        rootView?.findViewById<View>(R.id.layout_nontitled)?.visibility = View.VISIBLE
        TrackingManager.startTrack(activity, TrackingManager.getTrackingHashMap(
            "event", "scnPurchasable",
            "type", "channel",
            "programID", tracingProgramID)
        )
    }

    /**
     * "live" plus the channel number, e.g. "live81"; empty without a current channel or number.
     */
    private val tracingProgramID: String
        get() = App.curChannel?.channelNo?.let { "live$it" } ?: ""

    // Callback from PlayerErrorManager when the entitlement check fails.
    private val noAccessCallBack = object : PlayerErrorManager.Callback {
        override fun noAccess(subscriptionTags: List<String>?) {
            // Ignores the tags passed in and uses those of the current channel.
            App.curChannel?.let { showNoAccess(it.getSubscriptionTag()) }
        }

        // Live channels have no preview, so nothing happens when a preview ends.
        override fun onPreviewEnd() {}
    }

    override fun getVideoStage(): String {
        // Empty when no path has been played yet.
        return mVideoPath?.videoStage ?: ""
    }

    override fun getQualityLabel(): String {
        // Empty when no path has been played.
        return mVideoPath?.let { VideoConfig.getCurrentQualityKey(VideoCheckoutManager.currentVideoConfig)!! } ?: ""
    }

    override fun showQuality() {
        super.showQuality()
        // The base class runs first; the panel is skipped when no action layout exists.
        PlayerActionManager.showQuality(this, playerActionLayoutManager ?: return, mVideoPath, VideoCheckoutManager.currentVideoConfig)
    }

    override fun showSubtitle() {
        super.showSubtitle()

        // Live playback shows subtitles without path or config; otherwise both are passed.
        if (isPlayingLiveVideo()) {
            PlayerActionManager.showSubtitle(this, playerActionLayoutManager ?: return)
        } else {
            PlayerActionManager.showSubtitle(
                this,
                playerActionLayoutManager ?: return,
                mVideoPath,
                VideoCheckoutManager.currentVideoConfig
            )
        }
    }

    override fun showAudioChannel() {
        super.showAudioChannel()
        // Shows the audio-channel panel, with the final argument set to true.
        PlayerActionManager.showAudioChannel(this, playerActionLayoutManager ?: return, true)
    }

    /**
     * Same "live<number>" form as tracingProgramID.
     */
    override fun getProgrammeId(): String = App.curChannel?.channelNo?.let { "live$it" } ?: ""

    override fun onLPStartPlay() {
        // Starts MGMHelper's play state as "live" with the channel number, or null without a
        // channel.
        MGMHelper.startPlayVideo("live", App.curChannel?.channelNo?.toString())
    }

    /**
     * Live PiP exposes no universal link.
     */
    override fun getCurrentPageUniversalLink(): String = ""
}
