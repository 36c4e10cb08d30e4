/*
 * Extension functions on SearchFragment that run a draggable floating button with a slide-up
 * popup, optional voice clip, badge and click tracking. checkEventUpsell asks MPMFabHelper whether
 * the button is enabled, and setupFab then builds the drag wrapper, sizes and loads the images,
 * and calls setupFabPopup. setupFabPopup stores fabPopupHeight and fabPopupView and prepares
 * mediaPlayer, so show and close depend on setup having run first. The functions share
 * fabPopupOpened, draggableView, fabPopupView, fabPopupHeight, mediaPlayer and the two image URLs
 * on the fragment. Behaviour branches on MPMFabHelper.configFabMode: S6BO opens a web page and
 * hides the popup on a timer, while 6A toggles the popup.
 */
package com.ixletor.tvbmytv.fragment

import android.media.AudioAttributes
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.CustomFabManager
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.manager.MPMFabHelper
import com.ixletor.tvbmytv.manager.RemoteConfigKey
import com.ixletor.tvbmytv.model.MpmFabPopDetail
import com.ixletor.tvbmytv.widget.DraggableView.DraggableView
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import helper.S6BoHelper
import kotlin.math.min

// ── Entry point ───────────────────────────────────────────────────────────────

fun SearchFragment.checkEventUpsell() {
    // Only the enabled flag and popup content from the callback are used; both go straight to
    // setupFab.
    MPMFabHelper.checkFabButton(activity as? TVBFragmentActivity, false, true) { isEnabled, _, mpmFabPopupContent, _ ->
        setupFab(isEnabled, mpmFabPopupContent)
    }
}

// ── Setup ─────────────────────────────────────────────────────────────────────

fun SearchFragment.setupFab(isEnabledFab: Boolean, mpmFabPopDetail: MpmFabPopDetail?) {
    val currentMode = MPMFabHelper.configFabMode ?: ""
    // Once the user has closed the S6BO button, displayS6Bo is false and setup stops here, before
    // any drag wrapper or image is created.
    if (currentMode == MPMFabHelper.MODE_S6BO && !S6BoHelper.displayS6Bo) return

    val customFab: ConstraintLayout = binding!!.customFab
    // The drag wrapper is built even when the button ends up hidden, so draggableView is set
    // whenever this line is reached.
    draggableView = DraggableView.Builder(customFab)
        .setStickyMode(DraggableView.Mode.NON_STICKY)
        .setListener(draggableViewManager.dragListener)
        .build()

    if (isEnabledFab) {
        customFab.visibility = View.VISIBLE

        val customFabImage: ImageView = binding!!.customFabImage
        if (App.isTablet) {
            // The side is a fraction of the shorter screen edge. For example, a 1600×2560 tablet
            // gives 1600 / 5 = 320 px, and a 1080×1920 phone gives 1080 / 3.2 = 337.5, truncated
            // to 337 px.
            customFabImage.layoutParams.height = (min(App.screenWidth(), App.screenHeight()) / 5f).toInt()
            customFabImage.layoutParams.width  = (min(App.screenWidth(), App.screenHeight()) / 5f).toInt()
        } else {
            customFabImage.layoutParams.height = (min(App.screenWidth(), App.screenHeight()) / 3.2f).toInt()
            customFabImage.layoutParams.width  = (min(App.screenWidth(), App.screenHeight()) / 3.2f).toInt()
        }

        fabImageUrl      = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_MPM_FAB_IMAGE_URL)
        Glide.with(customFabImage).load(fabImageUrl).into(customFabImage)
        fabHoverImageUrl = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_MPM_FAB_IMAGE_URL_HOVER)
        // This only prefetches the hover image into Glide's cache, so the swap in changeFabImage
        // does not have to wait on the network.
        Glide.with(customFabImage).downloadOnly().load(fabHoverImageUrl).submit()

        setupFabPopup(mpmFabPopDetail)

        val mode = MPMFabHelper.configFabMode ?: ""
        if (mode == MPMFabHelper.MODE_S6BO) {
            setupFabBadge()
        }
    } else {
        customFab.visibility = View.GONE
    }
}

fun SearchFragment.setupFabPopup(fabPopContent: MpmFabPopDetail?) {
    fabPopupView = binding!!.fabPopup
    fabPopupView?.let { fabPopup ->
        fabPopup.visibility = View.VISIBLE
        fabPopup.background = ColorHelper.getMpmPopupBackground()

        // Popup height plus its bottom margin is both the offset that hides the popup below its
        // resting place and the space reserved at the bottom in showFabPopup.
        fabPopupHeight = binding!!.root.resources.getDimension(R.dimen.dimen_mpm_fab_popup_height) +
                binding!!.root.resources.getDimension(R.dimen.dimen_mpm_fab_popup_bottom_margin)

        val popupPositionY = fabPopupHeight
        // A zero duration moves the popup to the hidden position at once, which matches
        // fabPopupOpened starting out false.
        fabPopup.animate().translationY(popupPositionY).setDuration(0L)
        draggableView?.view?.animate()?.translationX(-App.dpToPx(10).toFloat())?.setDuration(0L)
        draggableView?.view?.animate()?.translationY(-App.dpToPx(10).toFloat())?.setDuration(0L)

        fabPopup.setOnClickListener { fabPopupOnClick() }
    }

    fabPopContent?.getVoiceUrl()?.let { url ->
        try {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            mediaPlayer.setDataSource(url)
            // Playback starts here only if the popup opened before preparation finished; otherwise
            // the start() in showFabPopup plays it.
            mediaPlayer.setOnPreparedListener { if (fabPopupOpened) it.start() }
            // prepareAsync() loads in the background. On failure the player stays unprepared,
            // so the later start() fails silently and the popup shows without sound.
            mediaPlayer.prepareAsync()
        } catch (_: Exception) {}
    }

    val descTextView: TextView = binding!!.fabPopupText
    descTextView.maxLines = 3
    descTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    descTextView.setTextColor(ColorHelper.getDefaultMenuTabTextColorCode(true, true))
    fabPopContent?.let { descTextView.text = it.getLabelUrl() }

    val mode = MPMFabHelper.configFabMode ?: ""
    // The popup opens by itself only while displayS6Bo is true, even in 6A mode with popup content
    // present.
    if ((mode == MPMFabHelper.MODE_S6BO || MPMFabHelper.fabPopupContent != null) && S6BoHelper.displayS6Bo) {
        // A 200 ms delay runs showFabPopup after setup returns, and the context is checked before
        // it is called.
        descTextView.postDelayed({
            if (descTextView.context != null) {
                showFabPopup()
            }
        }, 200L)
    }
}

// ── Show / hide popup ─────────────────────────────────────────────────────────

fun SearchFragment.showFabPopup() {
    try {
        // This guard keeps a repeat call from sending a second popUp tracking event or restarting
        // the animations.
        if (fabPopupOpened) return

        val descTextView: TextView = binding!!.fabPopupText
        val trackingParamPairs: Array<String> =
            arrayOf("resID", "popup", "type", "icon417", "label", descTextView.text.toString())
        TrackingManager.startTrackEvent(App.curAct, "popUp",
            TrackingManager.getTrackingHashMap(*trackingParamPairs))

        draggableView?.let { dragView ->
            val fabBottomYPosition = dragView.view.y + dragView.view.measuredHeight
            val screenBottomBoundary = binding!!.root.measuredHeight - fabPopupHeight
            if (fabBottomYPosition >= screenBottomBoundary) {
                dragView.view.animate().translationYBy(-(fabBottomYPosition - screenBottomBoundary))
                    .setDuration(CustomFabManager.SCALE_ANIMATION_DURATION)
            }
            dragView.view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(CustomFabManager.SCALE_ANIMATION_DURATION)
        }

        // Translation 0 returns the popup to its layout position, which is its shown state.
        fabPopupView?.animate()?.translationY(App.dpToPx(0).toFloat())?.setDuration(CustomFabManager.TRANSLATE_ANIMATION_DURATION)
        fabPopupOpened = true

        try {
            // stopAudio rewinds any clip that is already playing, so the voice always starts from
            // the beginning.
            stopAudio()
            mediaPlayer.start()
        } catch (_: Exception) {}

        changeFabImage(fabPopupOpened)

        val mode = MPMFabHelper.configFabMode ?: ""
        if (mode == MPMFabHelper.MODE_S6BO && S6BoHelper.displayS6Bo) {
            // In S6BO mode the popup closes itself after MPMFabHelper.autoHideTs ms. hideFabBadge
            // runs even when the context check fails.
            descTextView.postDelayed({
                if (descTextView.context != null) {
                    closeFabPopup()
                }
                hideFabBadge()
            }, MPMFabHelper.autoHideTs)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// ── Badge ─────────────────────────────────────────────────────────────────────

fun SearchFragment.setupFabBadge() {
    val badgeTextView: TextView = binding!!.fabBadge
    val closeBtn: ImageView     = binding!!.fabCloseBtn

    MPMFabHelper.getBadgeCount(badgeTextView, closeBtn)

    // Tapping the badge behaves like tapping the button.
    badgeTextView.setOnClickListener { fabOnClick() }

    closeBtn.setOnClickListener {
        Common.showYesNoDialog(requireActivity(), R.string.TXT_Close_Bo_Fab_Desc, R.string.TXT_Close_Bo_Fab_Close, R.string.TXT_Close_Bo_Fab_Keep, object : Handler() {
            override fun handleMessage(msg: Message) {
                // 1 = user confirmed closing the FAB
                if (msg.what == 1) {
                    binding!!.customFab.visibility = View.GONE
                    // Clearing this flag makes later setupFab calls return early and stops the
                    // popup from opening on its own.
                    S6BoHelper.displayS6Bo = false
                    TrackingManager.startTrackEvent(App.curAct, "btnClick",
                        TrackingManager.getTrackingHashMap("resID", "close",
                            "type", "s6bo"))
                }
            }
        })
    }
}

fun SearchFragment.hideFabBadge() {
    // The badge is swapped for the close button once the popup has auto-hidden.
    binding!!.fabBadge.visibility = View.GONE
    binding!!.fabCloseBtn.visibility = View.VISIBLE
}

// ── Close popup ───────────────────────────────────────────────────────────────

fun SearchFragment.closeFabPopup() {
    try {
        // This guard keeps a repeat close from re-running the animations or pausing audio again.
        if (!fabPopupOpened) return
        draggableView?.view?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(CustomFabManager.SCALE_ANIMATION_DURATION)
        // The popup moves back down by the same fabPopupHeight offset set in setupFabPopup.
        fabPopupView?.animate()?.translationY(fabPopupHeight)?.setDuration(CustomFabManager.TRANSLATE_ANIMATION_DURATION)
        fabPopupOpened = false
        stopAudio()
        changeFabImage(fabPopupOpened)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun SearchFragment.stopAudio() {
    try {
        if (mediaPlayer.isPlaying) {
            // pause and seekTo(0) are used instead of stop() because a stopped MediaPlayer must be
            // prepared again before start(), which would break replay in showFabPopup.
            mediaPlayer.pause()
            mediaPlayer.seekTo(0)
        }
    } catch (_: Exception) {}
}

// ── Click handlers ────────────────────────────────────────────────────────────

fun SearchFragment.fabOnClick() {
    Log.i("TAG_FAB", "    CLICK triggered")
    val mode = MPMFabHelper.configFabMode ?: ""
    // S6BO mode opens the campaign page in the current language. 6A mode toggles the popup. Any
    // other mode does nothing on a button click.
    if (mode == MPMFabHelper.MODE_S6BO) {
        TrackingManager.startTrackEvent(App.curAct, "btnClick",
            TrackingManager.getTrackingHashMap("resID", "icon", "type", "s6bo"))
        activity?.let {
            it.startActivity(SuperUpdateWebActivity.getIntent(
                it, "https://campaign.example/" + App.me.langStrShort, null, false
            ))
        }
    } else {
        val currentMode = MPMFabHelper.configFabMode ?: ""
        if (currentMode == MPMFabHelper.MODE_6A) {
            if (fabPopupOpened) closeFabPopup() else showFabPopup()
            TrackingManager.startTrackEvent(App.curAct, "btnClick",
                TrackingManager.getTrackingHashMap(
                    "resID",
                    "ok",
                    "type",
                    "home/icon417"
                )
            )
        }
    }
}

fun SearchFragment.fabPopupOnClick() {
    // The popup is closed first in every mode, before the mode decides what the click does next.
    closeFabPopup()
    val mode = MPMFabHelper.configFabMode ?: ""
    if (mode == MPMFabHelper.MODE_S6BO) {
        TrackingManager.startTrackEvent(App.curAct, "btnClick",
            TrackingManager.getTrackingHashMap("resID", "icon", "type", "s6bo"))
        activity?.let {
            it.startActivity(SuperUpdateWebActivity.getIntent(it, "https://campaign.example/" + App.me.langStrShort, null, false))
        }
    } else{
        // Outside S6BO mode, the action for a popup tap is left to MPMFabHelper.handleFabClick.
        MPMFabHelper.handleFabClick(activity as? TVBFragmentActivity)
        TrackingManager.startTrackEvent(App.curAct, "btnClick",
            TrackingManager.getTrackingHashMap("resID", "ok", "type",
                "home/icon417/popup"))
    }
}

// ── Image swap (hover / normal) ───────────────────────────────────────────────

fun SearchFragment.changeFabImage(isPopupShown: Boolean) {
    // Callers pass fabPopupOpened after updating it, so the hover image shows while the popup is
    // open and the normal image shows after it closes.
    val customFabImage: ImageView = binding!!.customFabImage
    Glide.with(customFabImage)
        .load(if (isPopupShown) fabHoverImageUrl else fabImageUrl)
        .into(customFabImage)
}
