/*
 * Runs the live chat overlay shown over a channel's player. It inflates a landscape or portrait
 * layout into a root container. It then fills the title, viewer count, message list, emoji grid,
 * canned-message grid and product list from room data held by LSSPlayerHelper. initView registers
 * callbacks on LSSPlayerHelper; while the fragment is added, these let server events (room data,
 * message batches, vote mode, products, errors) drive the views, and loadCacheData replays data
 * already cached. User actions go out through LSSPlayerHelper.lssManager behind per-action
 * frequency caps. The three action panels exclude each other and share one idle timer that closes
 * them, and close() clears session state, disconnects and hides the fragment.
 */
package com.ixletor.tvbmytv.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.activity.endLSSLottieAnimation
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.ItemDecoration
import com.ixletor.tvbmytv.listrow.recycler.im_chat.DanmakuTextRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.DanmakuTextRowData
import com.ixletor.tvbmytv.listrow.recycler.im_chat.EmojiRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.EmojiRowData
import com.ixletor.tvbmytv.listrow.recycler.im_chat.MessageRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.ProductRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.ProductRowData
import com.ixletor.tvbmytv.listrow.recycler.im_chat.SelfMessageRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.isIconAvailableToSend
import com.ixletor.tvbmytv.listrow.recycler.im_chat.isPurchasableIcon
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.manager.LSSLottieAnimationHelper
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.ixletor.tvbmytv.manager.LSSTrackingHelper
import com.ixletor.tvbmytv.manager.MGMHelper
import com.ixletor.tvbmytv.manager.OverlayPurchaseHelper
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.util.fadeVisibility
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.view_model.MyCustomViewBindingAdapter
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.CannedMessageForInit
import com.cydara.likesumshare.model.Icon
import com.cydara.likesumshare.model.IconForInit
import com.cydara.likesumshare.model.Product
import com.cydara.likesumshare.model.SuperIcon
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentImChatBinding
import com.cydara.mytvsuper.databinding.FragmentImChatPortraitBinding
import com.cydara.mytvsuper.databinding.FragmentImChatRootBinding
import helper.BossTempTokenHelper
import helper.ConfigHelper
import java.util.ArrayList
import java.util.Calendar
import model.channel.channel_list.Channel

/**
 * Every view access goes through binding, so updateRootView must run before anything else touches
 * the views. initView reassigns every LSSPlayerHelper callback, so the fragment that most recently
 * created its view is the one that receives server events.
 */
class IMChatFragment : TVBFragment() {
    companion object {
        /**
         * Scroll speed in the same units as DEFAULT_MILLISECONDS_PER_INCH; at 100 it is four times
         * slower than that default.
         */
        private const val MILLISECONDS_PER_INCH = 100f

        // This defaults to the elegant scroll speed of 25 milliseconds per inch.
        // The bigger this is, the slower the scroll is, and the smaller it is, the faster the scroll is.
        private const val DEFAULT_MILLISECONDS_PER_INCH = 25f

        /**
         * Takes no arguments and sets no Bundle, so everything the fragment shows comes from
         * LSSPlayerHelper and App state at run time.
         */
        fun newInstance(): IMChatFragment {
            return IMChatFragment()
        }
    }

    /**
     * Character cap for free-text input. The TextWatcher in initHostInput truncates longer text to
     * it and shows a counter such as "37/200".
     */
    val MAX_INPUT = 200

    /**
     * Throws until updateRootView has set bindingAdapter, which needs an attached activity.
     * Landscape and portrait layouts are both read through this one adapter, so the rest of the
     * class does not branch on orientation.
     */
    internal val binding
        get() = bindingAdapter!!
    /**
     * Inflated once and kept, so later calls to updateRootView re-add the same landscape view tree
     * instead of inflating a new one.
     */
    private var _binding: FragmentImChatBinding? = null
    /**
     * Portrait counterpart of _binding, also inflated once and reused.
     */
    private var _bingingPortrait: FragmentImChatPortraitBinding? = null
    /**
     * Inflated in onCreateView; its imChatRoot is the container that receives whichever
     * orientation layout updateRootView picks.
     */
    private var rootBinding: FragmentImChatRootBinding? = null
    private var bindingAdapter: MyCustomViewBindingAdapter? = null
    /**
     * Set in onAttach and used by updateMessageRecyclerView to animate to position 0, which is the
     * newest message in the reversed list.
     */
    private lateinit var linearSmoothScroller: LinearSmoothScroller
    /**
     * Backing list handed to the emoji adapter by reference. initEmojiRecyclerView clears and
     * refills it in place, so the existing adapter sees new rows after notifyDataSetChanged.
     */
    private val emojiRow = arrayListOf<EmojiRow>()
    /**
     * Row type names passed with the rows to BaseRecyclerAdapter; the canned and product type
     * lists below play the same role.
     */
    private val emojiRowType = arrayListOf("EmojiRow")
    /**
     * Backing list for the canned-message grid, refilled in place by initDanmakuTextRecyclerView.
     */
    private val danmakuTextRow = arrayListOf<DanmakuTextRow>()
    private val danmakuTextRowType = arrayListOf("DanmakuTextRow")
    /**
     * Backing list for the product list, refilled in place by initProductRecyclerView.
     */
    private val productRow = arrayListOf<ProductRow>()
    private val productRowType = arrayListOf("ProductRow")
    /**
     * Set by trackPV. consumePVTracking clears it only once room data exists, so a page view
     * requested before the room connects is sent by the first data callback that follows.
     */
    private var pendingTracking: Boolean = false

    private var textWatcher: TextWatcher? = null

    /**
     * Bound to the looper of the thread that constructs the fragment. showError posts
     * closeRunnable here for a delayed close, and hideError removes everything queued on it.
     */
    private val closeHandler = Handler()
    private val closeRunnable = Runnable { close() }


    /**
     * Time of the last message update that was acted on. updateMessageRecyclerView drops updates
     * arriving within 500 ms of it; 0 means no update has been handled yet.
     */
    private var lastMessageScrolledTs: Long = 0

    /**
     * Times of the last accepted canned, super-emoji and free-text actions, compared against the
     * per-action caps from LSSPlayerHelper; 0 means any first action passes.
     */
    private var lastUserCannedActionTs: Long = 0
    private var lastUserEmojiActionTs: Long = 0
    private var lastUserFreeTextActionTs: Long = 0

    /**
     * One toast shared by the frequency-cap and vote messages, so a new message can cancel the one
     * still showing.
     */
    private var toast: Toast? = null
    /**
     * The root binding must exist before initView, because updateRootView attaches the orientation
     * layout inside rootBinding's imChatRoot and every later step reads binding. The view returned
     * by super.onCreateView is not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView")
        rootBinding = FragmentImChatRootBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return rootBinding!!.root
    }

    /**
     * The scroller needs a context, so it is built here and not at construction. At 150 ms per
     * inch and 480 dpi, speed is 150 / 480 ≈ 0.31 ms per pixel, six times slower than the library
     * default of 25 ms per inch.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val millisecondsPerInch = 150f
        linearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return millisecondsPerInch / displayMetrics.densityDpi
            }
        }
    }

    /**
     * Input is re-enabled on every resume, whatever state it was left in before.
     */
    override fun onResume() {
        super.onResume()
        binding.hostDanmakuEdit.setEnabled(true)
    }

    /**
     * In time-shift playback the not-available layout is shown with isQuit false, so no close is
     * scheduled. Leaving time-shift hides the layout only when it is showing, and hideError itself
     * does nothing unless LSS is running.
     */
    fun updateIsTimeShift(isTimeShift: Boolean) {
        if (isTimeShift) {
            showError(SniperManager.getAppString("social_bar_message_2"), false)
        } else if (binding.layoutLssNotAvailable.visibility == View.VISIBLE) {
            hideError()
        }
    }


    /**
     * With isQuit true, close is scheduled after 3000 ms. The hasCallbacks check keeps repeated
     * errors from queuing a second close while one is pending.
     */
    private fun showError(errorMessage: String, isQuit: Boolean = true) {
        binding.layoutLssNotAvailable.visibility = View.VISIBLE
        binding.textLssNotAvailable.text = errorMessage

        if (isQuit && !HandlerCompat.hasCallbacks(closeHandler, closeRunnable)) {
            closeHandler.postDelayed(closeRunnable, 3000)
        }
    }

    /**
     * Maps server status strings to messages, each shown with a delayed close. A status not listed
     * here shows nothing. The empty string, which callers pass when the error or its status is
     * null, falls in the generic group with the server and token failures.
     */
    private fun handleLSSError(status: String) {
        when(status) {
            "unauthorized event" -> {
                showError(getString(R.string.TXT_IM_Unauthorized_Event))
            }
            "room full" -> { showError(SniperManager.getAppString("social_bar_message_6")) }
            "temporary ban" -> { showError(getString(R.string.TXT_IM_Banned)) }
            "invalid username" -> { showError(SniperManager.getAppString("social_bar_message_invalid_username", "請更改用戶名稱後再嘗試連接")) }
            "user banned" -> { showError(SniperManager.getAppString("social_bar_message_user_banned","你未能進入myTV SUPER Chat")) }
            "im_00001002" -> { showError(SniperManager.getAppString("social_bar_message_im_0001002","你正在離開myTV SUPER Chat")) }
            "", "internal server error", "invalid channel_no", "room unavailable", "platform not found", "invalid platform", "invalid token", "undefined token" -> { showError(SniperManager.getAppString("social_bar_message_4")) }
        }
    }

    /**
     * When LSS is not running it returns at once and the error stays up. Otherwise it drops every
     * pending close on closeHandler, hides the error, re-enables input and reapplies the cached
     * room data.
     */
    private fun hideError() {
        if (!LSSPlayerHelper.isLSSRunning()) return
        closeHandler.removeCallbacksAndMessages(null)
        binding.layoutLssNotAvailable.visibility = View.GONE
        binding.hostDanmakuEdit.isEnabled = true
        loadCacheData()
    }

    /**
     * Order matters. The layout must be attached before any binding access. The message adapter
     * must exist before loadCacheData pushes cached messages. Callbacks are registered last, so
     * early server events find the views ready.
     */
    private fun initView() {
        updateRootView()
        displayUI()
        updateBackground()
        initMessageRecyclerView()
        initHeading()
        initHostInput()
        loadCacheData()
        // Captured so the lambdas stored in LSSPlayerHelper refer to this fragment explicitly.
        // Each lambda checks isAdded and hops to the UI thread before touching views.
        val fragment = this
        // On a disconnect with an error, it maps the status to a message, notifies the helper's
        // own disconnect listener, clears the cached room data and shows the message with a
        // delayed close.
        LSSPlayerHelper.onServerDisconnectedWithError = { error ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    val errorMessage = LSSPlayerHelper.mapConnectionError(error?.status ?: "")
                    LSSPlayerHelper.onServerDisconnected?.invoke()
                    LSSPlayerHelper.clearChatRoomCache()
                    fragment.showError(errorMessage)
                }
            }
        }
        LSSPlayerHelper.onLSSError = { error ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    fragment.handleLSSError(error?.status ?: "")
                }
            }
        }
        // Full room data arrives here. It records the connection for tracking, sends any pending
        // page view, then rebuilds the heading, count, emoji, product and canned views. Margin is
        // recomputed last because it depends on which action buttons ended up visible. Null fields
        // fall back to empty values.
        LSSPlayerHelper.onChatRoomDataReceived = { data ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    LSSTrackingHelper.onChatRoomConnected(data?.roomId ?: "")
                    fragment.consumePVTracking()

                    fragment.updateChatRoomData(data?.roomName ?: "", data?.cannedMessageTnc ?: "")
                    fragment.updateCommentVisibility(data?.isArtist ?: false)
                    fragment.updateViewCount(data?.viewerCount ?: 0)

                    fragment.initMessageRecyclerViewListener()
                    fragment.initEmojiRecyclerView(data?.icons ?: listOf())

                    fragment.initProductRecyclerView(data?.products)

                    fragment.initDanmakuTextRecyclerView(data?.cannedMessages ?: listOf())

                    fragment.updateActionPanelMargin()
                }
            }
        }
        // A null update is ignored. Products are not rebuilt here, but both button icons are
        // refreshed, because vote mode and cart mode may have changed with the update.
        LSSPlayerHelper.onChatRoomInfoUpdated = { data ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    if (data != null) {
                        fragment.consumePVTracking()

                        fragment.updateChatRoomData(
                            data.roomName ?: "",
                            data.cannedMessageTnc
                        )
                        fragment.initMessageRecyclerViewListener()
                        fragment.initEmojiRecyclerView(data.icons)
                        fragment.initDanmakuTextRecyclerView(data.cannedMessages)
                        fragment.updateProductButtonImage(fragment.binding.containerProduct.visibility == View.VISIBLE)
                        fragment.updateDanmakuButtonImage(fragment.binding.containerDanmaku.visibility == View.VISIBLE)

                        fragment.updateActionPanelMargin()
                    }
                }
            }
        }
        LSSPlayerHelper.onViewerCountReceived = { data ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    if (data != null) {
                        fragment.updateViewCount(data)
                    }
                }
            }
        }
        // Passes the index and count from the helper straight to updateMessageRecyclerView, which
        // decides whether to insert and how to scroll.
        LSSPlayerHelper.onMessageRowUpdated = { latestMessageIndexToUpdate: Int, newMessagesCount: Int ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    fragment.updateMessageRecyclerView(
                        latestMessageIndexToUpdate,
                        newMessagesCount
                    )
                }
            }
        }
        // Vote mode changes only touch the sticky vote strip; see updateVoteMessage.
        LSSPlayerHelper.onVoteModeUpdated = { isVoteMode: Boolean, voteMessage: String? ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    fragment.updateVoteMessage(
                        isVoteMode,
                        voteMessage
                    )
                }
            }
        }
        LSSPlayerHelper.onLastVoteCannedMessageUpdated = {
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    fragment.updateLastVoteCannedMessage()
                }
            }
        }

        LSSPlayerHelper.onVoteCountUpdated = {  }
        // The product list is rebuilt from the new data only when at least one entry is on shelf.
        // Otherwise it is emptied, which hides the product button and closes its panel.
        LSSPlayerHelper.onLiveProductUpdated = { data ->
            if (fragment.isAdded) {
                fragment.activity?.runOnUiThread {
                    if (data.any { it?.isOnshelf == true }) {
                        fragment.initProductRecyclerView(data)
                    } else {
                        fragment.initProductRecyclerView(listOf())
                    }
                }
            }
        }

        // Rebinds every emoji row so changed ownership is redrawn; true also opens the emoji
        // panel. Unlike the other callbacks, this one is not posted through runOnUiThread and runs
        // on whichever thread invokes it.
        LSSPlayerHelper.onEmojiPackSubscriptionUpdated = { boolean ->
            if (fragment.isAdded) {
                val adapter = fragment.binding.emojiRecyclerView.adapter
                adapter?.notifyDataSetChanged()
                if(boolean) {
                    fragment.updateEmojiPanelVisibility(true)
                }
            }
        }
    }

    /**
     * Resets title and count, then applies chatRoomData and then chatRoomDataUpdate, so the
     * update's values win where both exist. Only the update path consumes page-view tracking, and
     * products are not restored here.
     */
    fun loadCacheData() {
        updateChatRoomData("")
        updateViewCount(0)

        val roomData = LSSPlayerHelper.chatRoomData
        if (roomData != null) {
            updateViewCount(roomData.viewerCount ?: 0)
            updateChatRoomData(roomData.roomName ?: "", roomData.cannedMessageTnc ?: "")
            initEmojiRecyclerView(roomData.icons)
            initDanmakuTextRecyclerView(roomData.cannedMessages)
            updateActionPanelMargin()
        }
        val dataUpdate = LSSPlayerHelper.chatRoomDataUpdate
        if (dataUpdate != null) {
            consumePVTracking()
            updateChatRoomData(dataUpdate.roomName ?: "", dataUpdate.cannedMessageTnc ?: "")
            initEmojiRecyclerView(dataUpdate.icons)
            initDanmakuTextRecyclerView(dataUpdate.cannedMessages)
            updateActionPanelMargin()
        }
        binding.hostDanmakuEdit.isEnabled = true

        // With 0 new messages no insert is notified. The call rebinds the cached list and scrolls
        // according to the current bottom state.
        if (LSSPlayerHelper.messageRows.isNotEmpty()) updateMessageRecyclerView(0, 0)
    }

    /**
     * The toggle button stays INVISIBLE, so it keeps its layout space without being tappable.
     * Tapping the cover area hides the chat UI.
     */
    private fun initHeading( ) {
        binding.closeButton.setOnClickListener { close() }
        binding.shareButton.setOnClickListener { share(App.curChannel) }
        binding.buttonDisplayToggle.visibility = View.INVISIBLE
        binding.layoutCover.setOnClickListener { hideUI() }
    }

    /**
     * Uses the root's visibility as the state: GONE means hidden, anything else counts as shown.
     */
    fun toggleDisplayUI() {
        if(binding.imChatRoot.visibility == View.GONE) {
            displayUI()
        } else {
            hideUI()
        }
    }

    /**
     * Cancels the panel idle timer so it cannot fire while hidden. The terms text goes INVISIBLE,
     * not GONE, so it keeps its measured height.
     */
    private fun hideUI() {
        clearActionPanelPendingAction()
        LSSPlayerHelper.isLSSUIDisplaying = false
        binding.imChatRoot.visibility = View.GONE
        if (binding.textTnc.visibility == View.VISIBLE) binding.textTnc.visibility = View.INVISIBLE
    }

    /**
     * Does nothing without an activity or root binding. PlayerRedirectHelper decides between
     * portrait and landscape. The chosen binding is inflated on first use and reused afterwards.
     * The binding adapter is rebuilt on every call with only the chosen binding non-null.
     */
    fun updateRootView() {
        activity?.layoutInflater?.let { inflater ->
            rootBinding?.imChatRoot?.let { root ->
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (!PlayerRedirectHelper.isCurrentChannelPortrait) {
                    if (_binding == null) {
                        _binding = FragmentImChatBinding.inflate(inflater, root, false)
                    }
                    val binding = _binding!!
                    (binding.root.parent as? ViewGroup)?.removeAllViews()
                    root.addView(binding.root, params)
                    bindingAdapter = MyCustomViewBindingAdapter(_binding, null)
                } else {
                    if (_bingingPortrait == null) {
                        _bingingPortrait = FragmentImChatPortraitBinding.inflate(inflater, root, false)
                    }
                    val binding = _bingingPortrait!!
                    (binding.root.parent as? ViewGroup)?.removeAllViews()
                    root.addView(binding.root, params)
                    bindingAdapter = MyCustomViewBindingAdapter(null, _bingingPortrait)
                }
            }

        }
    }

    /**
     * The terms text is shown only when it has content; empty text is GONE.
     */
    fun displayUI() {
        LSSPlayerHelper.isLSSUIDisplaying = true
        binding.imChatRoot.visibility = View.VISIBLE
        binding.buttonDisplayToggle.setImageResource(R.drawable.icon_im_ui_hide)
        binding.textTnc.visibility = if (binding.textTnc.text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns the last measured height: 0 before the first layout pass, and the previous height
     * while the text is INVISIBLE.
     */
    fun getTncHeight(): Int {
        return binding.textTnc.measuredHeight
    }

    /**
     * Tracking, the UI flag and animation cleanup run even when the fragment is not added; the
     * rest needs the view. Sticky rows are reset so the next session rebuilds them. The fragment
     * is hidden, not removed, so it can be shown again. commitAllowingStateLoss lets the delayed
     * close from showError run after state has been saved.
     */
    fun close() {
        LSSTrackingHelper.onChatRoomDisconnected()
        LSSPlayerHelper.isLSSUIDisplaying = false
        LSSLottieAnimationHelper.destory()

        if (isAdded) {
            hideUI()
            (activity as? TVBFragmentActivity)?.endLSSLottieAnimation()
            binding.layoutLssNotAvailable.visibility = View.GONE
            // Restores the initial scroll state so the next session starts at the newest end with
            // auto scroll on.
            isMessageScrolledToBottom = true
            currentArtistRow = null
            currentArtistRowSelf = null
            currentVoteMessageRow = null
            binding.messageRecyclerView.clearOnScrollListeners()
            textWatcher?.let { binding.hostDanmakuEdit.removeTextChangedListener(it) }
            messageRow.clear()
            LSSPlayerHelper.disconnect()
            val transaction = parentFragmentManager.beginTransaction()
            transaction.hide(this)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * The share text comes from a remote template, with "{0}" replaced by the current channel
     * title or an empty string. A live-page URL built from the short language code and the channel
     * number goes on a second line. The system chooser then picks the target app.
     */
    private fun share(channel: Channel) {
        val shareTemplate = SniperManager.getAppString("social_bar_message_1")
        val channelName: String = App.curChannel?.getTitle() ?: ""
        val shareText: String = shareTemplate.replace("{0}", channelName)

        val url = "https://www.mytvsuper.com/${App.me.getLangStrShort()}/live/${channel.channelNo ?: ""}"
        val message = String.format("%s\n%s", shareText, url)

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Only records the request; the event is sent by consumePVTracking once room data is
     * available.
     */
    fun trackPV() {
        pendingTracking = true
    }

    /**
     * Does nothing unless a page view is pending and room data exists. Then it starts chat-room
     * tracking with the channel number, room id and popup mode, and clears the flag so it fires
     * once per request. It also records a scnOpen view event labelled with the room name.
     */
    private fun consumePVTracking() {
        if (!pendingTracking) return
        val roomData = LSSPlayerHelper.chatRoomData
        if (roomData != null) {
            val parentChannelId: String? = App.curChannel?.channelNo?.toString()
            MGMHelper.startChatRoom(
                parentChannelId,
                roomData.roomId ?: "",
                LSSPlayerHelper.popupMode.toInt()
            )
            pendingTracking = false

            TrackingManager.startTrack(
                activity as Activity?,
                TrackingManager.getTrackingHashMap(
                    "event",
                    "scnOpen",
                    "scnID",
                    roomData.roomId ?: "",
                    "scnLabel",
                    LSSPlayerHelper.getChatRoomName(),
                    "type",
                    "chatroom",
                    "label",
                    "view"
                )
            )
        }
    }

    /**
     * Sets only the title; the overload below adds the terms text.
     */
    private fun updateChatRoomData(chatRoomName: String) {
        binding.titleTextView.text = chatRoomName
    }

    /**
     * Null or empty terms hide the text; otherwise it is shown. The info-updated listener is
     * invoked 100 ms later through a new Handler on the calling thread, not at once.
     */
    private fun updateChatRoomData(chatRoomName: String, chatRoomTnc: String? = null) {
        updateChatRoomData(chatRoomName)
        binding.textTnc.text = chatRoomTnc ?: ""
        binding.textTnc.visibility = if (TextUtils.isEmpty(chatRoomTnc)) View.GONE else View.VISIBLE
        Handler().postDelayed({
            LSSPlayerHelper.onChatFragmentInfoUpdated?.invoke()
        }, 100)
    }

    private fun updateViewCount(count: Int) {
        binding.countTextView.text = count.toString()
    }

    /**
     * Handler and runnable for the shared idle timer that closes every action panel.
     */
    private val actionPanelDisplayHandler = Handler()
    private var actionPanelDisplayRunnable: Runnable? = null


    /*
    * Action Panel Display Auto Hide Logic
    * */

    private fun clearActionPanelPendingAction() {
        // Removes the stored runnable. Every path that posts a new one clears first, so at most
        // one idle close is pending at a time.
        Log.i(TAG, TAG + " PanelIdleAction clear")
        actionPanelDisplayRunnable?.let { actionPanelDisplayHandler.removeCallbacks(it) }
    }

    private fun addPanelIdleAction() {
        Log.i(TAG, TAG + " PanelIdleAction add")
        // Idle time in seconds from remote config. A missing or non-numeric value falls back to
        // 60; a value of "30" closes the panels after 30 000 ms.
        val idleTime = FirebaseRemoteConfigHelper.getRemoteConfigString("im_chat_panel_auto_close_time").toLongOrNull() ?: 60
        actionPanelDisplayRunnable = Runnable {
            Log.i(TAG, TAG + " PanelIdleAction run")
            // Passes autoDismissed so a timed close of the emoji panel leaves any purchase overlay
            // open.
            updateEmojiPanelVisibility(false, true)
            updateDanmakuMsgPanelVisibility(false)
            updateProductPanelVisibility(false)
        }
        actionPanelDisplayHandler.postDelayed(actionPanelDisplayRunnable!!, idleTime * 1000)
    }
    private fun resetActionPanelPendingAction() {
        clearActionPanelPendingAction()
        addPanelIdleAction()
    }

    /**
     * Showing the emoji panel closes the other two and restarts the idle timer. A hide that is not
     * automatic also hides the purchase overlay.
     */
    private fun updateEmojiPanelVisibility(isDisplay: Boolean, autoDismissed: Boolean = false) {
        clearActionPanelPendingAction()

        if (isDisplay) {
            binding.containerEmoji.visibility = View.VISIBLE
            binding.buttonEmoji.setImageResource(R.drawable.icon_im_emoji_on)
            updateDanmakuMsgPanelVisibility(false)
            updateProductPanelVisibility(false)
            addPanelIdleAction()
        } else {
            if(!autoDismissed) OverlayPurchaseHelper.hideLayout(binding.overlayPurchaseView)
            binding.containerEmoji.visibility = View.GONE
            binding.buttonEmoji.setImageResource(R.drawable.icon_im_emoji_off)
        }
    }

    /**
     * Showing the canned panel closes the other two and restarts the idle timer. The button uses
     * game icons in vote mode and message icons otherwise.
     */
    private fun updateDanmakuMsgPanelVisibility(isDisplay: Boolean) {
        clearActionPanelPendingAction()
        if (isDisplay) {
            binding.containerDanmaku.visibility = View.VISIBLE
            if (LSSPlayerHelper.isVoteMode()) binding.buttonDanmaku.setImageResource(R.drawable.icon_im_game_on)
            else binding.buttonDanmaku.setImageResource(R.drawable.icon_im_msg_on)
            updateEmojiPanelVisibility(false)
            updateProductPanelVisibility(false)
            addPanelIdleAction()
        } else {
            binding.containerDanmaku.visibility = View.GONE
            if (LSSPlayerHelper.isVoteMode()) binding.buttonDanmaku.setImageResource(R.drawable.icon_im_game_off)
            else binding.buttonDanmaku.setImageResource(R.drawable.icon_im_msg_off)
        }
    }

    /**
     * isFirstOpen must be read before visibility changes; it is true only for a move from GONE to
     * shown, which sends one impression event. The idle timer is armed only when the cart list is
     * non-null and holds no live-promoted item, so a pinned product keeps the panel open.
     */
    private fun updateProductPanelVisibility(isDisplay: Boolean, position: Int = 0) {
        clearActionPanelPendingAction()

        updateProductButtonImage(isDisplay)
        val isFirstOpen = (binding.containerProduct.visibility == View.GONE) && isDisplay

        if (isDisplay) {
            binding.containerProduct.visibility = View.VISIBLE
            // Defaults to the first row; initProductRecyclerView passes the pinned product's index
            // instead.
            binding.productRecyclerView.scrollToPosition(position)
            updateDanmakuMsgPanelVisibility(false)
            updateEmojiPanelVisibility(false)
            if (LSSPlayerHelper.currentShoppingCarts?.none { it.isLivePromote == true } == true) addPanelIdleAction()
        } else {
            binding.containerProduct.visibility = View.GONE
        }

        if(isFirstOpen) {
            TrackingManager.startTrack(activity as Activity?, TrackingManager.getTrackingHashMap(
                "event", "impression",
                "scnID", LSSPlayerHelper.chatRoomData?.roomId ?: "",
                "scnLabel", LSSPlayerHelper.getChatRoomName(),
                "type", "chatRoom",
                "label", "autoProductList",
                "resID", App.curChannel?.nameTc ?: "",
                "streamType", "live",
                "channelNo", App.curChannel?.channelNo?.toString() ?: ""
            ))
        }
    }

    /**
     * Picks the icon by cart mode: "vote" uses the game icon, "other" the star icon, and any other
     * value, null included, the cart icon.
     */
    private fun updateProductButtonImage(isDisplay: Boolean) {
        if (isDisplay) {
            if ("vote" == LSSPlayerHelper.currentShoppingCartMode) binding.buttonProduct.setImageResource(R.drawable.icon_im_game_on)
            else if ("other" == LSSPlayerHelper.currentShoppingCartMode) binding.buttonProduct.setImageResource(R.drawable.icon_im_star_on)
            else binding.buttonProduct.setImageResource(R.drawable.icon_im_cart_on)
        } else {
            if ("vote" == LSSPlayerHelper.currentShoppingCartMode) binding.buttonProduct.setImageResource(R.drawable.icon_im_game_off)
            else if ("other" == LSSPlayerHelper.currentShoppingCartMode) binding.buttonProduct.setImageResource(R.drawable.icon_im_star_off)
            else binding.buttonProduct.setImageResource(R.drawable.icon_im_cart_off)
        }
    }

    /**
     * Same choice as in updateDanmakuMsgPanelVisibility, without changing the panel itself; used
     * after room updates that may flip vote mode.
     */
    private fun updateDanmakuButtonImage(isDisplay: Boolean) {
        if (isDisplay) {
            if (LSSPlayerHelper.isVoteMode()) binding.buttonDanmaku.setImageResource(R.drawable.icon_im_game_on)
            else binding.buttonDanmaku.setImageResource(R.drawable.icon_im_msg_on)
        } else {
            if (LSSPlayerHelper.isVoteMode()) binding.buttonDanmaku.setImageResource(R.drawable.icon_im_game_off)
            else binding.buttonDanmaku.setImageResource(R.drawable.icon_im_msg_off)
        }
    }

    /*
    * Display Message Logic
    * */
    private val messageRowType = arrayListOf("MessageRow", "SelfMessageRow")
    /**
     * Backing list for the message adapter, replaced by LSSPlayerHelper.messageRows on each
     * update. The list is laid out reversed, so index 0 is the newest message at the bottom.
     */
    private var messageRow = arrayListOf<BaseRecyclerRow>()
    /**
     * True while the user is at the newest end. It gates the sticky strip, getStickyArtistMessage
     * and the auto scroll to new messages.
     */
    private var isMessageScrolledToBottom = true

    /**
     * Row currently in the sticky strip; lets displayArtistMessage skip re-binding the same row.
     */
    private var displayingMessageRow: MessageRow? = null
    /**
     * In vote mode, this runnable swaps the artist strip for the vote strip 10 s after an artist
     * message is shown.
     */
    private var stickyMessageRunnable: Runnable? = null
    private val stickyMessageHandler = Handler()
    /**
     * The rows and holders below are created from the first row shown in each strip and then
     * reused to bind later messages into the fixed sticky layouts; close resets the rows to null.
     */
    private var currentArtistRow: MessageRow? = null
    private var currentArtistRowSelf: SelfMessageRow? = null
    private var currentVoteMessageRow: MessageRow? = null
    private var currentArtistRowHolder: MessageRow.ViewHolder? = null
    private var currentArtistRowHolderSelf: SelfMessageRow.ViewHolder? = null
    private var currentVoteMessageHolder: MessageRow.ViewHolder? = null

    /**
     * Hiding also forgets the displayed row and cancels the pending vote swap, so the same row can
     * be shown again later.
     */
    private fun updateStickyMessageVisibility(isDisplay: Boolean) {
        if (isDisplay) {
            binding.layoutStickyMessageContent.fadeVisibility(View.VISIBLE)
        } else {
            displayingMessageRow = null
            stickyMessageRunnable?.let { stickyMessageHandler.removeCallbacks(it) }
            binding.layoutStickyMessageContent.fadeVisibility(View.GONE)
        }
    }

    /**
     * Skips a row already displayed. It binds the message into the self or the other sticky layout
     * and shows only that one. In vote mode the row is marked as shown only when the vote strip
     * takes over 10 s later; otherwise it is marked at once.
     */
    private fun displayArtistMessage(messageRow: MessageRow? = null, isSelfMessage: Boolean = false) {
        if (displayingMessageRow == messageRow) return
        displayingMessageRow = messageRow

        if (messageRow != null) {
            if (isSelfMessage) {
                if (currentArtistRowSelf == null) {
                    // The cast holds because the only caller passes isSelfMessage as row is
                    // SelfMessageRow.
                    currentArtistRowSelf = messageRow as SelfMessageRow
                    currentArtistRowHolderSelf = SelfMessageRow.ViewHolder(binding.layoutStickyMessageSelf)
                }
                // The stored row acts only as a binder. Its resetLayout and bind methods draw the
                // current row's free-text or canned message into the sticky holder.
                currentArtistRowSelf?.let { rowSelf -> currentArtistRowHolderSelf?.let { holderSelf ->
                    rowSelf.resetLayout(holderSelf)

                    messageRow.freeTextMessage?.let { rowSelf.bindFreeTextMessage(holderSelf, it) }
                    messageRow.cannedMessage?.let { rowSelf.bindCannedMessage(holderSelf, it) } }
                }
                binding.layoutStickyMessageSelf.root.visibility = View.VISIBLE
                binding.layoutStickyMessage.root.visibility = View.GONE
                binding.layoutStickyMessageVote.root.visibility = View.GONE
            }
            if (!isSelfMessage) {
                if (currentArtistRow == null) {
                    currentArtistRow = messageRow
                    currentArtistRowHolder = MessageRow.ViewHolder(binding.layoutStickyMessage)
                }
                currentArtistRow?.let { row -> currentArtistRowHolder?.let { holder ->
                    row.resetLayout(holder)

                    messageRow.freeTextMessage?.let { row.bindFreeTextMessage(holder, it) }
                    messageRow.cannedMessage?.let { row.bindCannedMessage(holder, it) } }
                }
                binding.layoutStickyMessage.root.visibility = View.VISIBLE
                binding.layoutStickyMessageSelf.root.visibility = View.GONE
                binding.layoutStickyMessageVote.root.visibility = View.GONE
            }
            if (LSSPlayerHelper.isVoteMode()) {
                stickyMessageRunnable?.let { stickyMessageHandler.removeCallbacks(it) }
                stickyMessageRunnable =  Runnable {
                    messageRow.hasBeenStickyRow = true
                    binding.layoutStickyMessage.root.visibility = View.GONE
                    binding.layoutStickyMessageSelf.root.visibility = View.GONE
                    binding.layoutStickyMessageVote.root.visibility = View.VISIBLE
                }
                stickyMessageHandler.postDelayed(stickyMessageRunnable!!, 10 * 1000)
            } else messageRow.hasBeenStickyRow = true

            updateStickyMessageVisibility(true)
        }
    }

    /**
     * Null hides only the vote strip. Otherwise one vote row is created on first use, its text
     * updated and rebound, and the vote strip replaces both artist strips.
     */
    private fun displayVoteMessage(voteMessage: String? = null) {
        if (voteMessage != null) {
            if (currentVoteMessageRow == null) {
                currentVoteMessageRow = MessageRow(voteMessage)
                currentVoteMessageHolder = MessageRow.ViewHolder(binding.layoutStickyMessageVote)
            }
            currentVoteMessageRow?.let { row -> currentVoteMessageHolder?.let { holder ->
                // update message row
                row.updateVoteMessage(voteMessage)
                row.resetLayout(holder)

                row.bindVoteMessage(holder, voteMessage)
            } }
            binding.layoutStickyMessage.root.visibility = View.GONE
            binding.layoutStickyMessageSelf.root.visibility = View.GONE
            binding.layoutStickyMessageVote.root.visibility = View.VISIBLE

            updateStickyMessageVisibility(true)
        } else {
            binding.layoutStickyMessageVote.root.visibility = View.GONE
        }
    }

    /**
     * Runs when the list reaches the newest end. In vote mode, an artist row not yet shown takes
     * priority over the vote message. Outside vote mode any found artist row is shown, and nothing
     * changes when none is found.
     */
    private fun handleScrollToBottom() {
        val stickyMessageRow  = getStickyArtistMessage()
        if (LSSPlayerHelper.isVoteMode()) {
            if (stickyMessageRow != null && !stickyMessageRow.hasBeenStickyRow) {
                displayArtistMessage(stickyMessageRow, stickyMessageRow is SelfMessageRow)
            } else {
                displayVoteMessage(LSSPlayerHelper.getVoteMessage())
            }
        } else {
            if (stickyMessageRow != null) {
                displayArtistMessage(stickyMessageRow, stickyMessageRow is SelfMessageRow)
            }
        }
    }

    /**
     * Returns the first artist row, in list order, whose index lies beyond the last visible
     * position, so it is scrolled off above the screen. With rows 0–7 visible and artist rows at
     * 3, 12 and 20 it returns 12. Returns null when nothing is laid out or the user is away from
     * the bottom.
     */
    private fun getStickyArtistMessage(): MessageRow? {
        val layoutManager = binding.messageRecyclerView.layoutManager as LinearLayoutManager
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisiblePosition == RecyclerView.NO_POSITION) return null
        if (!isMessageScrolledToBottom) return null

        // Each candidate's position comes from indexOf on the same list, and any exception during
        // the search yields null.
        try {
            val stickyMsg = messageRow
                .find { it is MessageRow && it.isArtistMessage() && messageRow.indexOf(it) > lastVisiblePosition }

            return stickyMsg as? MessageRow
        } catch (e: Exception) { return null }
    }

    /**
     * Showing the button marks the user as away from the bottom and hides the sticky strip.
     * Tapping it jumps to position 0 (newest), hides the button and refreshes the sticky message.
     * Hiding it restores the bottom state and shows the strip.
     */
    private fun updateLatestMessageButtonVisibility(isDisplay: Boolean) {
        if (isDisplay) {
            binding.buttonLatestMessage.setOnClickListener {
                binding.messageRecyclerView.layoutManager?.scrollToPosition(0)
                updateLatestMessageButtonVisibility(false)
                handleScrollToBottom()
            }
            binding.buttonLatestMessage.visibility = View.VISIBLE

            isMessageScrolledToBottom = false
            updateStickyMessageVisibility(false)
        } else {
            binding.buttonLatestMessage.visibility = View.GONE

            isMessageScrolledToBottom = true
            updateStickyMessageVisibility(true)
        }
    }

    /*
    * Init View Logic
    * */
    private fun initEmojiRecyclerView(icons: List<IconForInit>?) {
        Log.e("testtest", TAG + " Testtest initEmojiRecyclerView count ${icons?.size} content ${icons} ")
        // Rows are rebuilt from scratch on every call; null icons leave the grid empty, which
        // hides the emoji button.
        emojiRow.clear()
        if (icons != null) {
            for (icon in icons) {
                emojiRow.add(
                    EmojiRow(
                        EmojiRowData(icon, {
                            resetActionPanelPendingAction()
                            if (LSSPlayerHelper.isLSSEventAvailable()) {
                                if (!icon.isIconAvailableToSend()) {
                                    (activity as? TVBFragmentActivity)?.let { activity ->
                                        OverlayPurchaseHelper.fetchPurchasableItem(activity, binding.overlayPurchaseView, icon)
                                    }
                                    return@EmojiRowData
                                }

                                if (!icon.isPurchasableIcon()) {
                                    icon.iconId?.let { id ->
                                        LSSPlayerHelper.onIconReceived?.let { callback ->
                                            callback.invoke(arrayListOf(Icon(id, Calendar.getInstance().timeInMillis)))
                                        }
                                    }
                                    LSSPlayerHelper.lssManager
                                        ?.sendIcon(icon.iconId)
                                } else {
                                    if ("super" == icon.type) {
                                        if (isEmojiActionTooFreq(icon.type ?: "")) return@EmojiRowData

                                        LSSPlayerHelper.lssManager?.sendSuperIcon(icon.iconId)

                                        // Play local lottie animation for super emoji
                                        val iconId = icon.iconId
                                        val userName =
                                            UserAccountProfileHelper.currentProfile?.profileName.orEmpty()
                                        val imgUrl = icon.purchaseImageInfo?.name.orEmpty()
                                        LSSLottieAnimationHelper.addSuperIcon(
                                            SuperIcon(
                                                iconId,
                                                userName,
                                                imgUrl
                                            ), true
                                        )
                                        updateEmojiPanelVisibility(false)
                                    } else if ("golden" == icon.type) {
                                        // Only the returned pack is used. The grid is redrawn once
                                        // the subscription refresh succeeds, and only if a pack
                                        // came back and the fragment is still added.
                                        ApplicationApi.getInstance().activateEmojiPacks(icon.packId ?: "") { _, pack, _ ->
                                            UserSubscriptionManager.getEmojiPackSubscription(object : UserSubscriptionManager.GetSubscriptionCallback {
                                                override fun onSubscriptionReady() {
                                                    if (pack != null && isAdded) {
                                                        binding.emojiRecyclerView.adapter?.notifyDataSetChanged()
                                                    }
                                                }

                                                override fun onSubscriptionFailed() {}
                                            })
                                        }
                                    }

                                }
                                LSSTrackingHelper.addPendingEmojis(icon)
                            } else {
                                Toast.makeText(
                                    App.me,
                                    SniperManager.getAppString(
                                        "chatroom_emoji_not_available_in_ad",
                                        "Emoji cannot be used in advertisement period"
                                    ),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                    )
                )

            }
        }

        // Adapter and 5-column grid are created once; later calls reuse them because the adapter
        // holds emojiRow by reference.
        if (binding.emojiRecyclerView.adapter == null || binding.emojiRecyclerView.layoutManager == null) {
            binding.emojiRecyclerView.adapter = BaseRecyclerAdapter(
                emojiRow as ArrayList<BaseRecyclerRow>,
                emojiRowType
            )
            binding.emojiRecyclerView.layoutManager = GridLayoutManager(
                context,
                5
            )
        }

        binding.emojiRecyclerView.adapter?.notifyDataSetChanged()
        binding.buttonEmoji.setOnClickListener {
            if (binding.containerEmoji.visibility == View.VISIBLE) updateEmojiPanelVisibility(false)
            else updateEmojiPanelVisibility(true)
        }
        // With no icons, both the button and the panel are hidden.
        if (emojiRow.isEmpty()) {
            binding.buttonEmoji.visibility = View.GONE
            updateEmojiPanelVisibility(false)
        } else {
            binding.buttonEmoji.visibility = View.VISIBLE
        }
    }

    /**
     * Messages without text are skipped. The row callback returns false when the canned cap blocks
     * the tap, and true once the option has been marked and sent. In vote mode a vote-answer toast
     * replaces any toast still showing.
     */
    private fun initDanmakuTextRecyclerView(cannedMessages: List<CannedMessageForInit>?) {
        danmakuTextRow.clear()
        if (cannedMessages != null) {
            for (msg in cannedMessages) {
                msg.text?.let {
                    danmakuTextRow.add(
                        DanmakuTextRow(
                            DanmakuTextRowData(it) { id ->
                                resetActionPanelPendingAction()
                                if (isCannedActionTooFreq()) return@DanmakuTextRowData false
                                // Marks the tapped option as selected in the grid before the
                                // message is sent.
                                DanmakuTextRow.didSelectedOption(binding.danmakuTextRecyclerView, id)

                                LSSPlayerHelper.lssManager?.sendCannedMessage(msg.msgId)

                                if (LSSPlayerHelper.isVoteMode()) {
                                    toast?.cancel()
                                    toast = Toast.makeText(
                                        requireContext(),
                                        SniperManager.getAppString(
                                            "social_bar_select_ans_msg",
                                            "多謝參與！系統將以最後提交之答案為準。"
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).also { it.show() }
                                }
                                return@DanmakuTextRowData true
                            }
                        )
                    )
                }
            }
        }

        // Adapter and 2-column grid are created once and then reused with the refilled list.
        if (binding.danmakuTextRecyclerView.adapter == null || binding.danmakuTextRecyclerView.layoutManager == null) {
            binding.danmakuTextRecyclerView.adapter = BaseRecyclerAdapter(
                danmakuTextRow as ArrayList<BaseRecyclerRow>,
                danmakuTextRowType
            )
            binding.danmakuTextRecyclerView.layoutManager = GridLayoutManager(
                context,
                2
            )
        }

        binding.danmakuTextRecyclerView.adapter?.notifyDataSetChanged()
        binding.buttonDanmaku.setOnClickListener {
            if (binding.containerDanmaku.visibility == View.VISIBLE) updateDanmakuMsgPanelVisibility(false)
            else updateDanmakuMsgPanelVisibility(true)
        }
        // With no canned messages, both the button and the panel are hidden.
        if (danmakuTextRow.isEmpty()) {
            binding.buttonDanmaku.visibility = View.GONE
            updateDanmakuMsgPanelVisibility(false)
        } else {
            binding.buttonDanmaku.visibility = View.VISIBLE
        }
    }

    /**
     * reverseLayout true puts index 0 at the bottom. New messages inserted at 0 therefore appear
     * at the newest end, and findLastVisibleItemPosition gives the oldest visible row.
     */
    private fun initMessageRecyclerView() {
        binding.messageRecyclerView.adapter = BaseRecyclerAdapter(messageRow, messageRowType)
        binding.messageRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
    }

    /**
     * Old listeners are cleared first so repeated room updates do not stack them. When scrolling
     * settles and the list cannot move further toward the bottom, the user is at the newest end,
     * so the button hides and the sticky message is refreshed.
     */
    private fun initMessageRecyclerViewListener() {
        binding.messageRecyclerView.clearOnScrollListeners()
        binding.messageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        updateLatestMessageButtonVisibility(false)
                        handleScrollToBottom()
                    }
                }

                (binding.messageRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val lastLayoutChild = layoutManager.findViewByPosition(lastVisiblePosition)
                    val lastChildBottom = lastLayoutChild?.bottom ?: 0
                    val bottom = lastLayoutChild?.top ?: 0
                }
            }

            // An upward step at least as large as dpToPx(-5) shows the latest-message button. If
            // that value is −15 px, a dy of −20 shows it and −10 does not.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offSet = App.dpToPx(-5)
                if (dy <= offSet) {
                    updateLatestMessageButtonVisibility(true)
                }
            }
        })
    }

    /**
     * Only on-shelf, non-null products become rows. A tap restarts the idle timer. In-app URLs
     * open in the web activity with liveChat UTM values. Other URLs get a temporary token with a
     * random purchase id mapped in, with loading shown during the mapping, and open through
     * ACTION_VIEW. Every tap is tracked, even without a URL.
     */
    private fun initProductRecyclerView(products: List<Product?>?) {
        productRow.clear()
        if (products != null) {
            for (product in products.filter { it?.isOnshelf == true }) {
                if (product == null) continue
                productRow.add(
                    ProductRow(
                        ProductRowData(product) {
                            resetActionPanelPendingAction()
                            val productUrl = product.productUrl;
                            if (productUrl != null) {
                                if (product.isInAppUrl == true) {
                                    getFragmentActivity()?.startActivity(
                                        SuperUpdateWebActivity.getIntent(
                                            App.curAct,
                                            LSSPlayerHelper.getLSSProductUrl(product),
                                            SuperUpdateWebActivity.getUTMHashMap(
                                                "liveChat",
                                                "liveChat"
                                            ),
                                            false
                                        )
                                    )
                                } else {
                                    val bossId = UserSubscriptionManager.getBossId()
                                    val purchaseId = BossTempTokenHelper.generateRandomPurchaseId(
                                        bossId,
                                        "chatroom"
                                    )
                                    val params = hashMapOf(
                                        "randomPurchaseID" to purchaseId,
                                        "platform" to ConfigHelper.platform.value,
                                        "status" to "pending",
                                        "chatroom_id" to (LSSPlayerHelper.chatRoomData?.roomId
                                            ?: "")
                                    )
                                    BossTempTokenHelper.mapUrlWithTempToken(
                                        LSSPlayerHelper.getLSSProductUrl(product),
                                        params,
                                        {showLoading  -> if (showLoading) {getFragmentActivity()?.showLoading()} else {getFragmentActivity()?.hideLoading()}},
                                        {url, token ->
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.data = Uri.parse(url)
                                            startActivity(intent)
                                        })
                                }
                            }
                            //scnID, resID
                            TrackingManager.startTrack(
                                activity as Activity?,
                                TrackingManager.getTrackingHashMap(
                                    "event",
                                    "btnClick",
                                    "scnID",
                                    LSSPlayerHelper.chatRoomData?.roomId ?: "",
                                    "scnLabel",
                                    LSSPlayerHelper.getChatRoomName(),
                                    "type",
                                    "chatRoom",
                                    "label",
                                    "product",
                                    "resID",
                                    App.curChannel?.nameTc ?: "",
                                    "ID",
                                    product.productId ?: "",
                                    "streamType",
                                    "live",
                                    "channelNo",
                                    App.curChannel?.channelNo?.toString() ?: ""
                                )
                            )
                        }
                    )
                )
            }
        }

        // Decoration, adapter and layout manager are set up only on the first call; later calls
        // reuse them with the refilled productRow.
        if (binding.productRecyclerView.adapter == null || binding.productRecyclerView.layoutManager == null) {
            binding.productRecyclerView.addItemDecoration(
                ItemDecoration(0, 0).apply {
                    topBottomSpace = App.dpToPx(
                        5
                    )
                }
            )
            binding.productRecyclerView.adapter = BaseRecyclerAdapter(
                productRow as ArrayList<BaseRecyclerRow>,
                productRowType
            )
            binding.productRecyclerView.layoutManager = LinearLayoutManager(context)
        }

        binding.productRecyclerView.adapter?.notifyDataSetChanged()
        binding.buttonProduct.setOnClickListener {
            if (binding.containerProduct.visibility == View.VISIBLE) updateProductPanelVisibility(false)
            else updateProductPanelVisibility(true)
            //scnID, resID
            TrackingManager.startTrack(
                activity as Activity?,
                TrackingManager.getTrackingHashMap(
                    "event",
                    "btnClick",
                    "scnID",
                    LSSPlayerHelper.chatRoomData?.roomId ?: "",
                    "scnLabel",
                    LSSPlayerHelper.getChatRoomName(),
                    "type",
                    "chatRoom",
                    "label",
                    "shoppingCart",
                    "resID",
                    App.curChannel?.nameTc ?: "",
                    "streamType",
                    "live",
                    "channelNo",
                    App.curChannel?.channelNo?.toString() ?: ""
                )
            )
        }
        // With no products, both the button and the panel are hidden; margin and icons are
        // refreshed afterwards because button visibility may have changed.
        if (productRow.isEmpty()) {
            binding.buttonProduct.visibility = View.GONE
            updateProductPanelVisibility(false)
        } else {
            binding.buttonProduct.visibility = View.VISIBLE
        }
        updateActionPanelMargin()
        updateProductButtonImage(binding.containerProduct.visibility == View.VISIBLE)
        updateDanmakuButtonImage(binding.containerDanmaku.visibility == View.VISIBLE)

        // The index is taken in the same on-shelf list as the rows, so it matches the adapter
        // position. Products [A off, B on, C on and promoted] give index 1. A pinned product opens
        // the panel scrolled to it; otherwise an already open panel restarts its idle timer.
        val pinnedProductIdx = products?.filter { it?.isOnshelf == true }?.indexOfFirst { it?.isLivePromote == true } ?: -1
        if (pinnedProductIdx != -1) {
            updateProductPanelVisibility(true, pinnedProductIdx)
        } else if (binding.containerProduct.visibility == View.VISIBLE) {
            clearActionPanelPendingAction()
            addPanelIdleAction()
        }
    }

    /**
     * Landscape only. The message list's bottom margin is 50 dp when any action button is visible
     * and 0 otherwise.
     */
    private fun updateActionPanelMargin() {
        if(PlayerRedirectHelper.isCurrentChannelPortrait) return
        val constraintParams = (binding.messageRecyclerView.layoutParams as? ConstraintLayout.LayoutParams)
        val hasActionButton = binding.buttonProduct.visibility == View.VISIBLE || binding.buttonEmoji.visibility == View.VISIBLE || binding.buttonDanmaku.visibility == View.VISIBLE
        val panelMargin = if (hasActionButton) App.dpToPx(50) else 0
        constraintParams?.bottomMargin = panelMargin
    }

    /**
     * Rebinds the adapter to the helper's current rows. It returns early while layout is
     * computing, while a smooth scroll runs, or within 500 ms of the last handled update; in those
     * cases no insert is notified. Otherwise it notifies the inserts at position 0 and scrolls.
     */
    private fun updateMessageRecyclerView(latestMessageIndexToUpdate: Int, newMessagesCount: Int) {
        messageRow = LSSPlayerHelper.messageRows
        (binding.messageRecyclerView.adapter as? BaseRecyclerAdapter)?.updateRow(messageRow)

        if (binding.messageRecyclerView.isComputingLayout) return

        //down scroll
        val layoutManager = binding.messageRecyclerView.layoutManager as? LinearLayoutManager
        val lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?:0
        val lastLayoutChild = layoutManager?.findViewByPosition(lastVisiblePosition)
        val lastChildBottom = lastLayoutChild?.bottom ?:0
        val currTs = Calendar.getInstance().timeInMillis

        if (layoutManager?.isSmoothScrolling == true) {
            Log.w(TAG, TAG + " messageScroll isSmoothScrolling, ignored")
            return
        }
        // An update 300 ms after the last handled one is dropped. One at 600 ms proceeds and
        // becomes the new reference time.
        if (lastMessageScrolledTs != 0.toLong() && currTs - lastMessageScrolledTs <= 500) {
            Log.w(TAG, TAG + " messageScroll too freq, ignored")
            return
        }
        lastMessageScrolledTs = currTs

        binding.messageRecyclerView.adapter?.notifyItemRangeInserted(0, newMessagesCount)

        if (isMessageScrolledToBottom) {
            // Posted so the sticky check and the smooth scroll to position 0 run after the insert
            // has been laid out.
            binding.messageRecyclerView.post {
                try {
                    handleScrollToBottom()

                    linearSmoothScroller.targetPosition = 0
                    layoutManager?.startSmoothScroll(linearSmoothScroller)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Keeps the reading position. The row previously at lastVisiblePosition has moved by
            // newMessagesCount and is placed back where it was. With height 1000 px, its old
            // bottom at 400 px, 2 new rows and last visible 5, this calls
            // scrollToPositionWithOffset(7, 600 − dpToPx(3)).
            try {
                val recyclerViewHeight = (layoutManager?.height) ?: 0

                if (recyclerViewHeight != 0) {
                    layoutManager?.scrollToPositionWithOffset(
                        lastVisiblePosition + newMessagesCount,
                        recyclerViewHeight - lastChildBottom - (App.dpToPx(3))
                    )
                } else {
                    layoutManager?.scrollToPosition(lastVisiblePosition + newMessagesCount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The vote strip appears only in vote mode with non-empty text; any other case hides it.
     */
    private fun updateVoteMessage(isVoteMode: Boolean, voteMessage: String?) {
        if (isVoteMode && !TextUtils.isEmpty(voteMessage)) {
            displayVoteMessage(voteMessage)
        } else {
            binding.layoutStickyMessageVote.root.visibility = View.GONE
        }
    }

    /**
     * Looks for the last voted canned message first in the room update, then in the original room
     * data, and marks that index as selected in the grid. Nothing happens outside vote mode or
     * when no index is found.
     */
    private fun updateLastVoteCannedMessage() {
        if (!LSSPlayerHelper.isVoteMode()) return

        val lastVoteMessage: CannedMessage? = LSSPlayerHelper.lastVoteCannedMessage
        if (lastVoteMessage != null) {
            val dataUpdate = LSSPlayerHelper.chatRoomDataUpdate
            var index = dataUpdate?.cannedMessages?.indexOfFirst {
                it.msgId == lastVoteMessage.cannedMessageId
            }
            if (index == null || index == -1) {
                index = LSSPlayerHelper.chatRoomData?.cannedMessages?.indexOfFirst {
                    it.msgId == lastVoteMessage.cannedMessageId

                }
            }

            if (index != null && index != -1) {
                DanmakuTextRow.didSelectedOption(binding.danmakuTextRecyclerView, index)
            }
        }
    }

    /*
    * Send Message Logic
    * */
    private fun initHostInput() {
        // Input goes through EmojiFilter, which drops any chunk containing symbol or surrogate
        // characters.
        binding.hostDanmakuEdit.filters = EmojiFilter.getFilter()
        // An existing watcher is reused on re-init, so close can remove the same instance it
        // registered.
        val textWatcher = textWatcher ?: object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // when text input more than 200, limit 200
                if (binding.hostDanmakuEdit.text.toString().length > MAX_INPUT) {
                    binding.hostDanmakuEdit.setText(s.subSequence(0, MAX_INPUT))
                    binding.hostDanmakuEdit.setSelection(MAX_INPUT)
                }

                // The counter turns red at 200 and grey below it.
                val currentLength = binding.hostDanmakuEdit.text.length
                binding.textRemain.text = "$currentLength/$MAX_INPUT"
                if (currentLength >= MAX_INPUT) {
                    binding.textRemain.setTextColor(
                        requireContext().resources.getColor(
                            R.color.red
                        )
                    )
                } else {
                    binding.textRemain.setTextColor(
                        requireContext().resources.getColor(
                            R.color.greyCC
                        )
                    )

                }
            }
        }
        this.textWatcher = textWatcher
        binding.hostDanmakuEdit.addTextChangedListener(textWatcher)
        // Losing focus restores the product panel's max height to 240 dp and hides the keyboard.
        // Gaining focus shrinks it to 120 dp after 300 ms, if the layout has height. It also
        // re-registers the watcher, removing it first so it stays attached once.
        binding.hostDanmakuEdit.setOnFocusChangeListener { view, hasFocus ->
            if(!hasFocus) {
                val productParams = (binding.containerProduct.layoutParams as? ConstraintLayout.LayoutParams)
                productParams?.matchConstraintMaxHeight = App.dpToPx(240)
                binding.productRecyclerView.adapter?.notifyDataSetChanged()
                hideKeyboard(view)
            } else {
                Handler().postDelayed({
                    if (binding.root.height != 0) {
                        val productParams =
                            (binding.containerProduct.layoutParams as? ConstraintLayout.LayoutParams)
                        productParams?.matchConstraintMaxHeight = App.dpToPx(120)
                        binding.productRecyclerView.adapter?.notifyDataSetChanged()
                    }
                }, 300)
                textWatcher?.let { binding.hostDanmakuEdit.removeTextChangedListener(it); binding.hostDanmakuEdit.addTextChangedListener(it) }
            }
        }
        // Blank text is ignored without touching the cap. Otherwise the free-text cap is checked,
        // the keyboard hidden, the text sent and the field cleared.
        binding.sendButton.setOnClickListener {
            if (!binding.hostDanmakuEdit.text.toString().isBlank()) {
                if (isFreeTextActionTooFreq()) return@setOnClickListener
                hideKeyboard(binding.hostDanmakuEdit)
                LSSPlayerHelper.lssManager?.sendMessage(binding.hostDanmakuEdit.text.toString())
                binding.hostDanmakuEdit.setText("")
            }
        }
        // Send and done both route through the send button's listener. Returning false leaves the
        // editor action unconsumed.
        binding.hostDanmakuEdit.setOnEditorActionListener { v, actionId, event ->
            hideKeyboard(v)
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                binding.sendButton.performClick()
            }
            false
        }
    }
    /**
     * Hides the soft keyboard for the window that holds the view.
     */
    private fun hideKeyboard(view: View) {
        val imm = ContextCompat.getSystemService(
            view.context,
            InputMethodManager::class.java
        )
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Only "super" icons are capped, and the cap is in seconds. With a cap of 5, a tap 3000 ms
     * after the last accepted one is refused with a toast showing 5. The timestamp is not moved,
     * so the wait counts from the last accepted tap. The toast reference is dropped after 3 s.
     */
    private fun isEmojiActionTooFreq(type: String): Boolean {
        if (type == "super") {
            if (Calendar.getInstance().timeInMillis - lastUserEmojiActionTs < LSSPlayerHelper.freqCapPaidEmoji * 1000) {
                toast?.cancel()
                toast = Toast.makeText(
                    requireContext(),
                    SniperManager.getAppString("social_bar_message_frequency_capped", "請於 %s 秒後再按").replace("%s", LSSPlayerHelper.freqCapPaidEmoji.toString()),
                    Toast.LENGTH_SHORT
                ).also { it.show() }
                Handler().postDelayed({ toast = null }, 3 * 1000)
                return true
            }
            lastUserEmojiActionTs = Calendar.getInstance().timeInMillis
        }
        return false
    }
    /**
     * Same rule as the emoji cap, for every canned message. A refused tap cancels any showing
     * toast and shows the wait in seconds; an accepted tap resets the timestamp.
     */
    fun isCannedActionTooFreq(): Boolean {
        if (Calendar.getInstance().timeInMillis - lastUserCannedActionTs < LSSPlayerHelper.freqCapCanned * 1000) {
            toast?.cancel()
            toast = Toast.makeText(
                requireContext(),
                SniperManager.getAppString(
                    "social_bar_message_frequency_capped",
                    "請於 %s 秒後再按"
                ).replace("%s", LSSPlayerHelper.freqCapCanned.toString()),
                Toast.LENGTH_SHORT
            ).also { it.show() }
            Handler().postDelayed({ toast = null}, 3 * 1000)
            return true
        }
        lastUserCannedActionTs = Calendar.getInstance().timeInMillis
        return false
    }

    /**
     * Unlike the other caps, an existing toast is not replaced. A new one is made only when the
     * field is null, and the field is nulled 3 s after each refused send.
     */
    private fun isFreeTextActionTooFreq(): Boolean {
        if (Calendar.getInstance().timeInMillis - lastUserFreeTextActionTs < LSSPlayerHelper.freqCapFreeText * 1000) {
            if(toast == null) {
                toast = Toast.makeText(requireContext(), SniperManager.getAppString("social_bar_message_frequency_capped", "請於 %s 秒後再按").replace("%s", LSSPlayerHelper.freqCapFreeText.toString()),
                    Toast.LENGTH_SHORT).also { it.show() }
            }
            Handler().postDelayed({ toast = null}, 3 * 1000)
            return true
        }
        lastUserFreeTextActionTs = Calendar.getInstance().timeInMillis
        return false
    }

    /*
    * View helpers
    * */
    object EmojiFilter {
        /**
         * Rejects the whole inserted chunk when any character is a surrogate (such as half of an
         * emoji outside the basic plane), an other-symbol or a non-spacing mark; returning null
         * keeps the input as typed. Pasting text with one emoji drops the entire paste.
         */
        fun getFilter() : Array<InputFilter> {
            return arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                for (index in start until end) {
                    val type = Character.getType(source[index])
                    if (type == Character.SURROGATE.toInt() ||
                        type == Character.OTHER_SYMBOL.toInt() ||
                        type == Character.NON_SPACING_MARK.toInt()
                    ) {
                        return@InputFilter ""
                    }
                }
                null
            })
        }
    }

    private fun updateCommentVisibility(canComment: Boolean) {
    }

    /**
     * A portrait layout gets a transparent container; landscape gets a solid grey background.
     */
    fun updateBackground() {
        if (PlayerRedirectHelper.isCurrentChannelPortrait) {
            binding.imChatContainer.setBackgroundResource(android.R.color.transparent)
        } else {
            binding.imChatContainer.setBackgroundResource(R.color.grey33)
        }
    }
}
