/*
 * Drives an on-screen set-top-box remote. Each button's touch and long-click listeners turn
 * presses into numeric key codes sent through FireLightyManager, and every send also vibrates and
 * logs a tracking event. A held key repeats on a Handler timer, or, for a button flagged as
 * time-shift, steps a local seek bar. Three local broadcast receivers are registered in onResume
 * and removed in onPause; they feed box state, ad tracking data, ad links and the skip-ads flag
 * into fields that later sends and layouts read. The box list is rebuilt from FireLightyManager's
 * user list on each resume and on each row tap, and the zoom code scales the remote area to fit
 * the screen.
 */
package com.ixletor.tvbmytv.feature.remotecontrol

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.manager.StbRemoteHelper
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.stbId
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentRemoteControlBinding
import com.cydara.mytvsuper.databinding.PartRemoteStbListBinding
import helper.BossUpsellHelper
import model.boss.ResponseSTB

class RemoteControlFragment : TVBFragment() {
    companion object {
        fun newInstance(): RemoteControlFragment = RemoteControlFragment()

        const val TAG = "RemoteControlFragment"

        /**
         * Delay in milliseconds between repeated sends of a held key, used both for the first
         * repeat and for each later one.
         */
        const val KEY_FREQ = 200L

        /**
         * Delay in milliseconds between seek-bar steps while a time-shift button is held.
         */
        const val TIMESHIFT_FREQ = 100L
    }

    /**
     * Set in onCreateView; all later view access goes through ?. or let, so a call that arrives
     * before inflation changes nothing.
     */
    private var binding: FragmentRemoteControlBinding? = null

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or any other action. The long-click
     * listener and both repeating runnables check it, so a release stops a repeat at its next tick
     * even if the callback was not removed.
     */
    var isRemotePressingDown: Boolean = false

    /**
     * Runs keyEventRunnable. removeCallbacks matches by instance, so keyEventRunnable must still
     * hold the runnable that was posted when removeKeyRunnable runs.
     */
    var keyEventHandler: Handler = Handler()
    var keyEventRunnable: Runnable? = null

    /**
     * Runs timeShiftEventRunnable, kept apart from the key handler so cancelling one loop leaves
     * the other alone.
     */
    var timeShiftEventHandler: Handler = Handler()
    var timeShiftEventRunnable: Runnable? = null

    /**
     * Obtained in onAttach; every vibrate call goes through ?., so nothing vibrates while it is
     * null.
     */
    var vibrator: Vibrator? = null

    /**
     * Vibration length in milliseconds, used for the one-shot effect on O to P and for the plain
     * vibrate call below O.
     */
    val VIBRATE_TS: Long = 5L

    /**
     * Last "state" value from the box; setTimeShiftLayout shows the time-shift bar only while it
     * equals "vod".
     */
    var stbState: String = ""

    /**
     * Normal fitted scale for the remote area. maxZoomLevel changes from 1 only when
     * setupZoomLevel runs on a tablet in portrait, and scaleRemoteArea compares its target with it
     * to pick which layout to scale.
     */
    var initZoomLevel = 1f
    var maxZoomLevel = 1f

    /**
     * Last ad tracking map from the box. While it is null, startTrackAdsButton sends empty strings
     * for every ad field.
     */
    var pendingTrackingAdsMap: HashMap<String, String>? = null

    /**
     * When false, the box list shows only its head row; a row tap flips it when more than one box
     * exists.
     */
    var isListExpanded = false

    /**
     * Set by the skip-ads broadcast; while true, each "skip" key send also sends an ad tracking
     * event.
     */
    var canSkipAds = false

    /**
     * Routes one status broadcast by the first matching key, in the order url, tracking_type,
     * state, timeshiftmode. A map holding both url and state is handled only as an ad link.
     * Content that is missing or not a HashMap makes the as? cast yield null, and the broadcast is
     * dropped.
     */
    var remoteStatusUpdateBoardCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("content")) {
                (intent.getSerializableExtra("content") as? HashMap<String, String>)?.let {
                    when {
                        it.containsKey("url") -> {
                            this@RemoteControlFragment.getSTBAdOnClickAction(it)
                        }
                        it.containsKey("tracking_type") -> {
                            // A map with no advertiser_id, or an empty one, is ignored, so
                            // pendingTrackingAdsMap keeps the previous map.
                            if (it.containsKey("advertiser_id") && !TextUtils.isEmpty(it["advertiser_id"])) {
                                this@RemoteControlFragment.getSTBAdTrackingStatus(it)
                            }
                        }
                        it.containsKey("state") -> {
                            this@RemoteControlFragment.getSTBStatus(it)
                        }
                        it.containsKey("timeshiftmode") -> {
                            this@RemoteControlFragment.getSTBTimeShift(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles ad-open broadcasts; only a content map that holds url is acted on.
     */
    var stbConnectionOpenAdsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("content")) {
                (intent.getSerializableExtra("content") as? HashMap<String, String>)?.let {
                    when {
                        it.containsKey("url") -> {
                            this@RemoteControlFragment.getSTBAdOnClickAction(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * canSkipAds changes only when the extra is present.
     */
    var stbConnectionUpdateSkipsAdsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("canSkip")) {
                this@RemoteControlFragment.canSkipAds = intent.getBooleanExtra("canSkip", false)
                Log.d(RemoteControlFragment.TAG, "RemoteControlFragment updateCanSkipAds ${this@RemoteControlFragment.canSkipAds}")
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Override function">
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Cached for sendFirestoreCommand, which vibrates once per key send.
        this.vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // rootView is set before the super call and setTopNav, because setTopNav looks up the
        // upgrade button through rootView.
        this.binding = FragmentRemoteControlBinding.inflate(inflater, container, false)
        this.rootView = this.binding?.root
        super.onCreateView(inflater, container, savedInstanceState)
        this.setTopNav()
        this.setupView()

        // binding was assigned two steps above, so the !! does not throw here.
        return this.binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Zoom is computed once the view exists, and onConfigurationChanged computes it again for
        // each new orientation.
        this.setupZoomLevel()
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            // All three receivers live only between onResume and onPause, so broadcasts that
            // arrive while paused are not seen.
            LocalBroadcastManager.getInstance(it).registerReceiver(remoteStatusUpdateBoardCastReceiver, IntentFilter(FireLightyManager.Broadcast_Remote_Status_Update))
            LocalBroadcastManager.getInstance(it).registerReceiver(stbConnectionUpdateSkipsAdsReceiver, IntentFilter(FireLightyManager.Broadcast_Remote_Skip_Ads_Update))
            LocalBroadcastManager.getInstance(it).registerReceiver(stbConnectionOpenAdsReceiver, IntentFilter(FireLightyManager.Broadcast_Remote_Open_Ads))
        }

        // The list is rebuilt and the connection restarted on every resume, once the list has come.
        this.setupStbList(true)
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(remoteStatusUpdateBoardCastReceiver)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(stbConnectionUpdateSkipsAdsReceiver)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(stbConnectionOpenAdsReceiver)
        }

        // Calls closeFirestore on every pause with a callback that ignores both results; onDestroy
        // calls it again.
        FireLightyManager.instance.closeFirestore { _, _ -> }
    }

    override fun onDestroy() {
        super.onDestroy()
        FireLightyManager.instance.closeFirestore { _, _ -> }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // setupZoomLevel must run first, because setupZoomButton reads the initZoomLevel and
        // maxZoomLevel that it sets.
        this.setupZoomLevel()
        this.setupZoomButton()
    }

    // </editor-fold>

    fun setTopNav() {
        this.setTitle(App.me.getAppString(R.string.TXT_MENU_Remote))
        // The upgrade button stays visible only when BossUpsellHelper asks for the setting top-nav
        // upgrade view.
        if (!BossUpsellHelper.isShowUpgradeView(BossUpsellHelper.UpgradeViewType.SETTING_TOP_NAV)) {
            this.rootView.findViewById<AppCompatButton>(R.id.upgradeButton).visibility = View.GONE
        }
    }

    fun setupView() {
        this.binding?.let {
            // Binds every key to a code, which is sent as its decimal string, and to the resID
            // used in tracking. The last argument is false for the four coloured keys and defaults
            // to false for the rest, so every key here uses the repeating-key path on a long
            // press.
            this.setRemoteAction(it.imagePower, KeyEvent.KEYCODE_POWER, "power")
            this.setRemoteAction(it.imageTVVOD, 138, "VODtoLive")
            this.setRemoteAction(it.imageMenu, KeyEvent.KEYCODE_MENU, "menu")
            this.setRemoteAction(it.imageBack, KeyEvent.KEYCODE_BACK, "back")
            this.setRemoteAction(it.imageHome, 141, "home")
            this.setRemoteAction(it.imageMute, 139, "mute")
            this.setRemoteAction(it.imageDel, KeyEvent.KEYCODE_DEL, "skip")
            this.setRemoteAction(it.imageOK, KeyEvent.KEYCODE_DPAD_CENTER, "ok")
            this.setRemoteAction(it.imageLeft, KeyEvent.KEYCODE_DPAD_LEFT, "left")
            this.setRemoteAction(it.imageRight, KeyEvent.KEYCODE_DPAD_RIGHT, "right")
            this.setRemoteAction(it.imageUp, KeyEvent.KEYCODE_DPAD_UP, "up")
            this.setRemoteAction(it.imageDown, KeyEvent.KEYCODE_DPAD_DOWN, "down")
            this.setRemoteAction(it.imageBlue, KeyEvent.KEYCODE_PROG_BLUE, "blue", false)
            this.setRemoteAction(it.imageYellow, KeyEvent.KEYCODE_PROG_YELLOW, "yellow", false)
            this.setRemoteAction(it.imageGreen, KeyEvent.KEYCODE_PROG_GREEN, "green", false)
            this.setRemoteAction(it.imageRed, KeyEvent.KEYCODE_PROG_RED, "red", false)
            this.setRemoteAction(it.image1, KeyEvent.KEYCODE_1, "1")
            this.setRemoteAction(it.image2, KeyEvent.KEYCODE_2, "2")
            this.setRemoteAction(it.image3, KeyEvent.KEYCODE_3, "3")
            this.setRemoteAction(it.image4, KeyEvent.KEYCODE_4, "4")
            this.setRemoteAction(it.image5, KeyEvent.KEYCODE_5, "5")
            this.setRemoteAction(it.image6, KeyEvent.KEYCODE_6, "6")
            this.setRemoteAction(it.image7, KeyEvent.KEYCODE_7, "7")
            this.setRemoteAction(it.image8, KeyEvent.KEYCODE_8, "8")
            this.setRemoteAction(it.image9, KeyEvent.KEYCODE_9, "9")
            this.setRemoteAction(it.image0, KeyEvent.KEYCODE_0, "0")

            // The cover is shown together with the time-shift bar; tapping it hides both.
            it.layoutCover.setOnClickListener {
                this.hideTimeShiftLayouts()
            }
        }

        this.setupZoomButton()
    }

    fun setupZoomLevel() {
        binding?.let { binding ->

            if (App.getIsTablet())
            {
                // On tablets the scroll content is centred in portrait and not in landscape. The
                // params are assigned back to the view so the changed rule is applied.
                binding.layoutScrollContent.layoutParams.also {
                    var params = it as? RelativeLayout.LayoutParams
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params?.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    }
                    else {
                        params?.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    binding.layoutScrollContent.layoutParams = params
                }
            }

            // dy is the remote's reference height of 650 dp in pixels, and dx is the screen height
            // less 180 dp. Example: if dpToPx(650) is 1300, dpToPx(180) is 360 and the screen is
            // 1600 px tall, then dx = 1240 and the phone scale is 1240 / 1300 ≈ 0.95.
            val dy = App.dpToPx(650)
            val dx = App.screenHeight() - App.dpToPx(180)

            // Tablet portrait fits the width as the normal scale and the height as the zoomed
            // scale. Example: with width 1200, height 1900 and the pixel values above, init = 840
            // / 1300 ≈ 0.65 and max = 1540 / 1300 ≈ 1.18. Other cases leave maxZoomLevel at its
            // earlier value.
            if (App.getIsTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                initZoomLevel = (App.screenWidth() - App.dpToPx(180)).toFloat() / dy
                maxZoomLevel = dx.toFloat() / dy
            }
            else {
                initZoomLevel = (dx.toFloat() / dy)
            }

            // A zero result, for example when the screen height equals 180 dp, falls back to 1 so
            // the remote stays visible.
            if (initZoomLevel == 0f) {
                initZoomLevel = 1f
            }

            this.scaleRemoteArea(initZoomLevel)
        }
    }

    fun setupZoomButton() {
        binding?.let { binding ->
            if (App.getIsTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.imageZoom.visibility = View.VISIBLE

                // The zoom-in icon is set only while the outer scroll content is unscaled, which
                // is the normal, not zoomed, state.
                if (binding.layoutScrollContent.scaleX == 1f) {
                    binding.imageZoom.setImageResource(R.mipmap.remote_zoom_big)
                }

                binding.imageZoom.setOnClickListener {
                    binding.layoutScrollContent.layoutParams.also {
                        var params = it as? RelativeLayout.LayoutParams
                        // The inner layoutContent holds initZoomLevel in the normal state, because
                        // scaleRemoteArea puts every non-max target there. Zooming in drops the
                        // centring rule and moves the scale onto the outer scroll content; zooming
                        // out restores centring and the inner scale.
                        if (binding.layoutContent.scaleX == initZoomLevel) {
                            params?.removeRule(RelativeLayout.CENTER_IN_PARENT)
                            binding.layoutScrollContent.layoutParams = params
                            this.scaleRemoteArea(maxZoomLevel)
                            binding.imageZoom.setImageResource(R.mipmap.remote_zoom_small)
                        }
                        else {
                            params?.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                            this.scaleRemoteArea(initZoomLevel)
                            binding.layoutScrollContent.layoutParams = params
                            binding.imageZoom.setImageResource(R.mipmap.remote_zoom_big)
                        }
                    }
                }
            }
            else {
                // Outside tablet portrait the button is hidden, and the remote returns to the
                // fitted scale in case it was zoomed before rotating.
                this.scaleRemoteArea(initZoomLevel)
                binding.imageZoom.visibility = View.GONE
            }
        }
    }

    fun scaleRemoteArea(target: Float) {
        Log.e("Testtest", "testtest scaleRemoteArea $target")

        // Exactly one of the two nested layouts carries the scale, and the other is reset to 1.
        // maxZoomLevel goes on layoutScrollContent so the scrolling area itself grows; any other
        // target goes on the inner layoutContent. Both pivot at the horizontal screen centre and
        // the top edge, so the remote stays centred and anchored at the top.
        binding?.let { binding ->
            if (target == maxZoomLevel) {
                binding.layoutScrollContent.pivotX = (App.screenWidth() / 2).toFloat()
                binding.layoutScrollContent.pivotY = 0f
                binding.layoutScrollContent.scaleX = target
                binding.layoutScrollContent.scaleY = target

                binding.layoutContent.pivotX = (App.screenWidth() / 2).toFloat()
                binding.layoutContent.pivotY = 0f
                binding.layoutContent.scaleX = 1f
                binding.layoutContent.scaleY = 1f
            }
            else {
                binding.layoutScrollContent.pivotX = (App.screenWidth() / 2).toFloat()
                binding.layoutScrollContent.pivotY = 0f
                binding.layoutScrollContent.scaleX = 1f
                binding.layoutScrollContent.scaleY = 1f

                binding.layoutContent.pivotX = (App.screenWidth() / 2).toFloat()
                binding.layoutContent.pivotY = 0f
                binding.layoutContent.scaleX = target
                binding.layoutContent.scaleY = target
            }
        }
    }

    /**
     * A tap sends on ACTION_UP. A long click starts the repeat only if the finger is still down.
     * Both listeners return false, so the view's default handling, including long-click detection,
     * still runs.
     */
    fun setRemoteAction(view: View, code: Int, trackingResID: String, isTimeShiftButton: Boolean = false) {
        view.setOnLongClickListener {
            if (this.isRemotePressingDown) {
                Log.d(RemoteControlFragment.TAG, "RemoteControlFragment onLongClick")
                // The time-shift path first asks the box to start time shift, then steps the local
                // seek bar while the button is held.
                if (isTimeShiftButton) {
                    this.sendTimeShiftStart()
                    this.setupTimeShiftRunnable(code)
                } else {
                    this.setupKeyRunnable(code, trackingResID)
                }
            }
            false
        }

        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> this.isRemotePressingDown = true
                MotionEvent.ACTION_UP -> {
                    // The release always sends once. A key held 500 ms past the long click
                    // therefore sends at the long click, at 200 ms, at 400 ms and once more on
                    // release.
                    this.sendFirestoreCommand(code, trackingResID)
                    this.isRemotePressingDown = false
                    if (isTimeShiftButton) {
                        this.hideTimeShiftLayouts()
                        this.removeTimeShiftRunnable()
                    } else {
                        removeKeyRunnable()
                    }
                }
                else -> {
                    this.isRemotePressingDown = false
                    if (isTimeShiftButton) {
                        this.hideTimeShiftLayouts()
                        this.removeTimeShiftRunnable()
                    } else {
                        removeKeyRunnable()
                    }
                }
            }
            false
        }
    }

    fun removeKeyRunnable() {
        this.keyEventRunnable?.let {
            this.keyEventHandler.removeCallbacks(it)
        }
    }

    /**
     * Each run sends once and posts itself again after KEY_FREQ, but only while
     * isRemotePressingDown is true, so the loop ends by itself after a release.
     */
    fun createKeyRunnable(code: Int, trackingResID: String) {
        this.keyEventRunnable = Runnable {
            if (this.isRemotePressingDown) {
                this.sendFirestoreCommand(code, trackingResID)
                keyEventRunnable?.let {
                    this.keyEventHandler.postDelayed(it, KEY_FREQ)
                }
            }
        }
    }

    /**
     * Removes any earlier runnable first so an old loop is not left running beside the new one.
     */
    fun setupKeyRunnable(code: Int, trackingResID: String) {
        removeKeyRunnable()
        createKeyRunnable(code, trackingResID)
        keyEventRunnable?.let {
            // postDelayed() starts the repeat after KEY_FREQ. With the direct send below, a long
            // press emits one command at once, then one every KEY_FREQ (200 ms) while held.
            this.keyEventHandler.postDelayed(it, KEY_FREQ)
        }
        this.sendFirestoreCommand(code, trackingResID)
    }

    fun removeTimeShiftRunnable() {
        this.timeShiftEventRunnable?.let {
            this.timeShiftEventHandler.removeCallbacks(it)
        }
    }

    /**
     * Each run moves the seek bar one step and reposts itself every TIMESHIFT_FREQ while the press
     * lasts.
     */
    fun createTimeShiftRunnable(code: Int) {
        this.timeShiftEventRunnable = Runnable {

            if (this.isRemotePressingDown) {
                updateTimeShiftLayoutByCode(code)
                timeShiftEventRunnable?.let {
                    this.timeShiftEventHandler.postDelayed(it, TIMESHIFT_FREQ)
                }
            }
        }
    }

    /**
     * post() queues the first step right away, and the direct call below steps once more, so the
     * bar moves twice at the start before the 100 ms rhythm begins.
     */
    fun setupTimeShiftRunnable(code: Int) {
        removeTimeShiftRunnable()
        createTimeShiftRunnable(code)
        timeShiftEventRunnable?.let {
            this.timeShiftEventHandler.post(it)
        }
        updateTimeShiftLayoutByCode(code)
    }

    /**
     * Vibration depends on the API level: Q and later use the predefined tick, O to P a 5 ms
     * one-shot at amplitude 50, and older releases a plain 5 ms vibration.
     */
    fun sendFirestoreCommand(code: Int, trackingResID: String) {
        // Remote onclick vibrate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var vibe = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
                this.vibrator?.vibrate(vibe)
            } else {
                this.vibrator?.vibrate(VibrationEffect.createOneShot(VIBRATE_TS, 50))
            }
        } else {
            this.vibrator?.vibrate(VIBRATE_TS)
        }

        Log.d(RemoteControlFragment.TAG, "RemoteControlFragment sendFirestoreCommand code $code")

        // The code goes out as its decimal string together with the tracking primary id; the
        // callback only logs the result.
        FireLightyManager.instance.sendFirestoreCommand(
            code.toString(),
            TrackingHelper.getTrackingPrimaryId()
        ) { isSuccess, result ->
            Log.d(RemoteControlFragment.TAG, "RemoteControlFragment sendFirestoreCommand isSuccess $isSuccess result $result")
        }

        // The event's ID is the selected box's stbId, or empty when no box is selected.
        val itemActivity = App.curAct
        TrackingManager.startTrack(
            itemActivity,
            TrackingManager.getTrackingHashMap(
                "event",
                "btnClick",
                "scnID",
                "remote/simRemote",
                "scnLabel",
                "remote/simRemote",
                "type",
                "remoteUI",
                "label",
                "simUI",
                "resID",
                trackingResID,
                "ID",
                StbRemoteHelper.selectedStb?.stbId ?: "",
            )
        )

        // A skip sent while the box allows skipping also reports the pending ad.
        if (trackingResID == "skip" && this.canSkipAds) {
            this.startTrackAdsButton("skip")
        }
    }

    /**
     * Each of the seven ad fields is read from the last tracking map and is empty when the map or
     * the key is absent. The tracking arguments alternate key and value.
     */
    fun startTrackAdsButton(resID: String) {
        val itemActivity = App.curAct
        val type = this.pendingTrackingAdsMap?.get("tracking_type").orEmpty()
        val label = this.pendingTrackingAdsMap?.get("tracking_label").orEmpty()
        val id = this.pendingTrackingAdsMap?.get("tracking_id").orEmpty()
        val creativeId = this.pendingTrackingAdsMap?.get("tracking_creative_id").orEmpty()
        val orderId = this.pendingTrackingAdsMap?.get("tracking_order_id").orEmpty()
        val advertiserId = this.pendingTrackingAdsMap?.get("tracking_advertiser_id").orEmpty()
        val assetPath = this.pendingTrackingAdsMap?.get("tracking_assetPath").orEmpty()
        TrackingManager.startTrack(
            itemActivity,
            TrackingManager.getTrackingHashMap(
                "event",
                "btnClick",
                "scnID",
                "remote/simRemote",
                "scnLabel",
                "remote/simRemote",
                "type",
                "remoteUI",
                "label",
                "simUI",
                "resID",
                resID,
                "type",
                type,
                "label",
                label,
                "ID",
                id,
                "creativeID",
                creativeId,
                "orderID",
                orderId,
                "advertiserID",
                advertiserId,
                "assetPath",
                assetPath,
            )
        )
    }

    /**
     * Everything runs in the getUserSTBList callback, so the list reflects
     * FireLightyManager.userStbList at the time the callback runs.
     */
    fun setupStbList(connect: Boolean = false) {
        FireLightyManager.getUserSTBList {

            // Without the remote feature, a dialog is shown and its handler finishes the activity;
            // nothing is listed or connected.
            if (!StbRemoteHelper.hasRemoteFeature()) {
                Common.showMessageDialog(
                    this.activity,
                    SniperManager.getAppString("remote_connection_no_stb"),
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            this@RemoteControlFragment.activity?.finish()
                        }
                    }
                )
                return@getUserSTBList
            }

            this.binding?.let { binding ->

                binding.layoutSTBLists.removeAllViews()

                // The box whose id equals the saved preference becomes selectedStb. With no match,
                // or no list, selectedStb is set to null.
                val connectedStbIDs = App.me.getPref("PREF_REMOTE_CONNECTED_STB").orEmpty()

                FireLightyManager.userStbList?.firstOrNull { it.stbId == connectedStbIDs }.also {
                    StbRemoteHelper.selectedStb = it
                }

                // The selected box is added first as the head row. When none is selected, the
                // first listed box becomes the head, because childCount is still 0 when it is
                // added.
                StbRemoteHelper.selectedStb?.let {
                    this.addStbToList(true, FireLightyManager.userStbList?.size ?: 0, it)
                }

                // Row count is passed so each row can decide whether to show the expand arrow and
                // whether a tap toggles the list.
                FireLightyManager.userStbList?.forEach {
                    if (it != StbRemoteHelper.selectedStb) {
                        this.addStbToList(
                            binding.layoutSTBLists.childCount == 0,
                            FireLightyManager.userStbList?.size ?: 0,
                            it
                        )
                    }
                }
            }

            // Only onResume passes true; row taps rebuild the list without reconnecting.
            if (connect) {
                StbRemoteHelper.startRemoteConnection(activity)
            }
        }
    }

    fun addStbToList(isFirstSTB: Boolean, stbCount: Int, stbInfo: ResponseSTB) {

        // A collapsed list keeps only the head row.
        if (!this.isListExpanded && !isFirstSTB) {
            return
        }

        binding?.let { binding ->

            val item = PartRemoteStbListBinding.inflate(LayoutInflater.from(requireContext()), binding.layoutSTBLists, false)
            binding.layoutSTBLists.addView(item.root)

            // The hint keeps the raw id. The text shows the saved name when one is mapped,
            // otherwise the id.
            item.textStbName.apply {
                hint = stbInfo.stbId
                text = StbRemoteHelper.stbNameMapping.takeIf { it.containsKey(stbInfo.stbId) }?.get(stbInfo.stbId)
                    ?: stbInfo.stbId

                this.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // On Done an empty name is put back to the id. Focus is cleared for any
                        // action, and returning false lets the default action continue.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (TextUtils.isEmpty(item.textStbName.text)) {
                                item.textStbName.text = stbInfo.stbId
                            }
                        }
                        item.textStbName.clearFocus()

                        return false
                    }
                })

                this.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    // Each edit stores the name, or the id when the field is empty, and saves the
                    // whole mapping, so every keystroke writes it. The text set above came before
                    // this watcher was added and does not trigger a save.
                    override fun afterTextChanged(s: Editable?) {
                        StbRemoteHelper.stbNameMapping[stbInfo.stbId] = if (!TextUtils.isEmpty(s?.toString().orEmpty())) {
                            s.toString()
                        }
                        else {
                            stbInfo.stbId
                        }

                        StbRemoteHelper.saveRemoteNameMapping()
                    }
                })
            }

            // In the expanded list the selected row's name cannot be edited and gets the filled
            // marker. Other rows are editable and grey, and tapping their name forwards to the
            // row's click.
            if (this.isListExpanded) {
                item.textStbName.isEnabled = false
                item.textStbName.isFocusable = false
                item.imageStbSelected.visibility = View.VISIBLE
                if (stbInfo.stbId == StbRemoteHelper.selectedStb?.stbId.orEmpty()) {
                    item.imageStbSelected.setImageResource(R.mipmap.remote_combined_shape)
                } else {
                    item.textStbName.apply {
                        isEnabled = true
                        isFocusable = true
                        setOnClickListener {
                            item.root.performClick()
                        }
                    }

                    item.imageStbSelected.setImageResource(R.mipmap.remote_combined_shape_gray)
                }
                item.imageExpand.setImageResource(R.mipmap.remote_down_btn)
            } else {
                item.imageStbSelected.visibility = View.GONE
                item.imageExpand.setImageResource(R.mipmap.remote_up_btn)
            }
            // The expand arrow shows only on the head row, and only when more than one box exists.
            item.imageExpand.visibility = if (isFirstSTB && stbCount > 1) View.VISIBLE else View.GONE

            // A tap on a different box selects it and connects. With more than one box, the tap
            // also flips the expanded state and refetches and rebuilds the list without
            // reconnecting.
            item.root.setOnClickListener {
                if (stbInfo != StbRemoteHelper.selectedStb) {
                    StbRemoteHelper.selectedStb = stbInfo
                    StbRemoteHelper.startRemoteConnection(this@RemoteControlFragment.activity)
                }

                if (stbCount > 1) {
                    this.isListExpanded = !this.isListExpanded
                    this.setupStbList()
                }
            }
        }
    }

    fun getSTBAdTrackingStatus(content: HashMap<String, String>) {
        Log.e("testtest", "testtest getSTBAdTrackingStatus $content ")
        // Kept until the next tracking broadcast replaces it; startTrackAdsButton reads it on a
        // skip or when an ad link opens.
        this.pendingTrackingAdsMap = content
    }


    /**
     * Opens the ad URL with a VIEW intent and then reports an "ok" ad click. If startActivity
     * throws, for example when no app handles the URI, the exception is caught and printed and no
     * tracking is sent.
     */
    fun getSTBAdOnClickAction(content: HashMap<String, String>) {
        try {
            content["url"]?.let {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
                startActivity(intent)
                this.startTrackAdsButton("ok")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any state other than "vod" hides the time-shift bar, and the state is stored for
     * setTimeShiftLayout.
     */
    fun getSTBStatus(content: HashMap<String, String>) {
        content["state"]?.let {
            this.stbState = it
            Log.d(RemoteControlFragment.TAG, "RemoteControlFragment getSTBStatus $it")
            if ("vod" == it) {
                val epID = content["epId"]
            } else {
                this.hideTimeShiftLayouts()
            }
        }
    }

    /**
     * Builds {api: send_intent, content: {data: json}, sender_id: id}, where json is the Gson
     * string of {Arguments: [{Key: StartTimeShift, Value: {target: id}}], deviceId: id}. The inner
     * map therefore travels as a JSON string, not as nested maps.
     */
    fun sendTimeShiftStart() {
        val responseMap: HashMap<String, Any> = HashMap()

        responseMap["api"] = "send_intent"
        responseMap["content"] = kotlin.run {
            val map = HashMap<String, Any>()
            map["Arguments"] = kotlin.run {
                val list = ArrayList<Any>()
                list.add(
                    kotlin.run {
                        val map = HashMap<String, Any>()
                        map["Key"] = "StartTimeShift"
                        map["Value"] = kotlin.run {
                            val map = HashMap<String, String>()
                            map["target"] = TrackingHelper.getTrackingPrimaryId()
                            map
                        }

                        map
                    }
                )
                list
            }
            map["deviceId"] = TrackingHelper.getTrackingPrimaryId()

            val converter = Gson()
            converter.toJson(map)
        }.let {
            val map = HashMap<String, String>()
            map["data"] = it
            map
        }
        responseMap["sender_id"] = TrackingHelper.getTrackingPrimaryId()

        FireLightyManager.instance.sendFirestoreData(
            responseMap,
        ) { isSuccess, result ->
            Log.d(RemoteControlFragment.TAG, "RemoteControlFragment sendTimeShiftStart isSuccess $isSuccess result $result")
        }
    }

    fun getSTBTimeShift(content: HashMap<String, String>) {
        Log.e("Testtest", "testtesttest getSTBTimeShift")
        val timeshiftMode = content["timeshiftmode"]
        // The layout changes only when duration, timeshift and startTimeShift are all present.
        if (content.containsKey("duration") && content.containsKey("timeshift") && content.containsKey("startTimeShift")) {
            val duration = content["duration"]?.toDouble() ?: 0.0
            val timeshift = content["timeshift"]?.toLong() ?: 1L
            this.setTimeShiftLayout(duration, timeshift)
        }
    }

    /**
     * The seek bar max is the duration truncated to an Int, and timeshift is divided by 1000
     * before use; for example, 95500 gives progress 95. getDisplayedTimeShift reads progress as
     * seconds, so timeshift is taken as milliseconds.
     */
    fun setTimeShiftLayout(duration: Double = 0.0, timeshift: Long = 1L) {
        if ("vod" == this.stbState) {
            this.showTimeShiftLayouts()
            this.binding?.seekBarTimeshift?.max = duration.toInt()
            this.updateTimeShiftLayout((timeshift / 1000).toInt())
            this.binding?.seekBarTimeshift?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
        } else {
            this.hideTimeShiftLayouts()
        }
    }

    /**
     * Yellow steps back and any other code steps forward, by max / 150 per step. Example: max 3600
     * gives 24 per step, so a held button moves 240 per second at 100 ms per step. With a max
     * below 150 the integer step is 0 and the bar does not move.
     */
    fun updateTimeShiftLayoutByCode(code: Int) {
        var currentProgress = this.binding?.seekBarTimeshift?.progress ?: 0
        val max = this.binding?.seekBarTimeshift?.max ?: 100

        if (code == KeyEvent.KEYCODE_PROG_YELLOW) {
            currentProgress -= (max / 150)
        } else {
            currentProgress += (max / 150)
        }
        // Clamps progress to the range 0 to max so repeated steps stop at either end.
        currentProgress = max.coerceAtMost(currentProgress)
        currentProgress = 0.coerceAtLeast(currentProgress)

        this.updateTimeShiftLayout(currentProgress)
    }

    /**
     * Places the current-time label over the thumb with a left margin of progress / max times the
     * bar's measured width. Example: progress 900, max 3600 and width 800 px give 200 px. Before
     * layout the measured width is 0, so the label stays at the left.
     */
    fun updateTimeShiftLayout(current: Int) {
        this.binding?.seekBarTimeshift?.progress = current
        this.binding?.textTimeshiftCurrent?.text = getDisplayedTimeShift()

        val progress: Double = this.binding?.seekBarTimeshift?.progress?.toDouble() ?: 0.0
        val max: Double = this.binding?.seekBarTimeshift?.max?.toDouble() ?: 100.0
        val ratio: Double = progress / max

        val seekbarWidth: Int = this.binding?.seekBarTimeshift?.measuredWidth ?: 0
        val positionW: Int = (ratio * seekbarWidth).toInt()

        val lp = this.binding?.textTimeshiftCurrent?.layoutParams as? ConstraintLayout.LayoutParams
        lp?.setMargins(positionW, 0, 0, 0)
    }

    /**
     * Formats progress seconds as mm:ss and adds an hh: part only from one hour up. Example: 3725
     * gives 01:02:05, and 125 gives 02:05.
     */
    fun getDisplayedTimeShift(): String {

        val totalseconds = this.binding?.seekBarTimeshift?.progress ?: 0

        val totalminutes = totalseconds / 60
        val hours = totalminutes / 60
        val minutes = totalminutes % 60
        val seconds = totalseconds % 60

        return if (hours != 0) {
            this.formatInt(hours) + ":" + this.formatInt(minutes) + ":" + this.formatInt(seconds)
        } else {
            this.formatInt(minutes) + ":" + this.formatInt(seconds)
        }
    }

    /**
     * Pads to at least two digits, so 5 gives "05"; larger values print in full.
     */
    fun formatInt(input: Int): String {
        return String.format("%02d", input)
    }

    /**
     * The cover is shown together with the bar so that a tap outside the bar closes it.
     */
    fun showTimeShiftLayouts() {
        this.binding?.layoutCover?.visibility = View.VISIBLE
        this.binding?.seekBarTimeshift?.visibility = View.VISIBLE
        this.binding?.textTimeshiftCurrent?.visibility = View.VISIBLE
    }

    fun hideTimeShiftLayouts() {
        this.binding?.seekBarTimeshift?.visibility = View.GONE
        this.binding?.layoutCover?.visibility = View.GONE
        this.binding?.textTimeshiftCurrent?.visibility = View.GONE
    }
}
