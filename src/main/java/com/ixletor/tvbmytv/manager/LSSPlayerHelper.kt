/*
 * Keeps process-wide state for an in-player live chat room and turns its events into callbacks for
 * the player UI. A Firestore snapshot listener fills a per-channel config list. That list decides
 * whether the chat button shows and supplies frequency caps and popup mode. setup then opens a
 * chat connection through LSSManager, whose ChatRoomListener caches room data, inserts incoming
 * messages into the shared messageRows list by timestamp, and forwards events to the nullable
 * callback properties. Player-state flags (ads, key-up, L-shape, time shift, video start) decide
 * through isLSSEventAvailable which events pass through.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.gson.Gson
import com.ixletor.app.AppConstant
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.MessageRow
import com.ixletor.tvbmytv.listrow.recycler.im_chat.SelfMessageRow
import com.ixletor.tvbmytv.util.FoldDeviceHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.KmmUtil
import com.redsoapp.sniper.SniperManager
import com.cydara.likesumshare.LSSManager
import com.cydara.likesumshare.interfaces.ChatRoomListener
import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.ChatRoomData
import com.cydara.likesumshare.model.ChatRoomDataUpdate
import com.cydara.likesumshare.model.GoldenIcon
import com.cydara.likesumshare.model.Icon
import com.cydara.likesumshare.model.LSSError
import com.cydara.likesumshare.model.Message
import com.cydara.likesumshare.model.Product
import com.cydara.likesumshare.model.ServerCloseConnection
import com.cydara.likesumshare.model.SubscriptionUpdate
import com.cydara.likesumshare.model.SuperIcon
import com.cydara.likesumshare.model.VoteCount
import com.cydara.mytvsuper.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import model.channel.channel_list.Channel

/**
 * All members live in the companion object, so every caller shares one chat connection, one
 * message list and one set of callbacks; the class itself holds no instance state.
 */
class LSSPlayerHelper {

    /**
     * Per-channel rate limits parsed from the Firestore document; freq_cap_paid_emoji falls back
     * to 30 when the key is absent, while the other two have no default.
     */
    @Serializable
    data class LSSConfigItem(
        @SerialName("freq_cap_canned") val freqCapCanned: Int,
        @SerialName("freq_cap_free_text") val freqCapFreeText: Int,
        @SerialName("freq_cap_paid_emoji") val freqCapPaidEmoji: Int = 30,
    )

    /**
     * One entry of the document's items array; isChannelHasImChat matches it on channelNo and
     * requires "android" in platform, and the snapshot listener copies config and popupMode from
     * the entry for the current channel.
     */
    @Serializable
    data class LSSConfig(
        @SerialName("channel_no") val channelNo: Int,
        val config: LSSConfigItem?,
        val platform: List<String>? = null,
        val qrcode: List<String>? = null,
        @SerialName("popup_mode") val popupMode: Int?,
    )

    /**
     * Root of the decoded document; items may hold null entries, which isChannelHasImChat skips
     * and the current-channel lookup treats as channel 0.
     */
    @Serializable
    data class LSSConfigResponse(
        val items: List<LSSConfig?> = emptyList()
    )

    companion object {
        /**
         * Callback properties are single slots: assigning replaces any earlier listener, and null
         * means nobody is notified.
         */
        var isLSSUIDisplayingUpdated: (() -> Unit)? = null

        var onLSSAvailableUpdated: ((isANI: Boolean) -> Unit)? = null

        var onLSSFirebaseAvailable: (() -> Unit)? = null

        /**
         * Every assignment, even of the same value, invokes isLSSUIDisplayingUpdated.
         */
        var isLSSUIDisplaying: Boolean = false
            set(value) {
                field = value
                isLSSUIDisplayingUpdated?.invoke()
            }

        var onIconReceived: ((List<Icon>) -> Unit)? = null

        var onReceivedLottieIcon: ((SuperIcon?, GoldenIcon?) -> Unit)? = null

        /**
         * Receives the insertion index in messageRows and the size of the batch that was added.
         */
        var onMessageRowUpdated: ((Int, Int) -> Unit)? = null

        var onVoteCountUpdated: ((List<VoteCount>) -> Unit)? = null

        var onLastVoteCannedMessageUpdated: (() -> Unit)? = null

        var onServerDisconnected: (() -> Unit)? = null

        var onServerDisconnectedWithError: ((ServerCloseConnection?) -> Unit)? = null

        var onChatFragmentInfoUpdated: (() -> Unit)? = null

        var onArtistMessageReceived: ((String, String) -> Unit)? = null

        var onVoteModeUpdated: ((isVotingMode: Boolean, message: String?) -> Unit)? = null

        var onAdPlayingUpdated: (() -> Unit)? = null

        /**
         * Availability is sampled before and after the write, so onAdPlayingUpdated fires only
         * when isLSSEventAvailable actually flips; for example, while isMainVideoStarted is false
         * the result stays false and no callback fires. Setting true also calls
         * LSSLottieAnimationHelper.goAds() whether or not availability changed.
         */
        var isAdPlaying: Boolean = false
            set(value) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper isDDTAdPlaying $value")
                val isAvailable = isLSSEventAvailable()
                field = value
                if (isAvailable != isLSSEventAvailable()) {
                    onAdPlayingUpdated?.invoke()
                }
                if (value) LSSLottieAnimationHelper.goAds()
            }

        /**
         * Same before/after comparison as isAdPlaying, including the goAds() call when set to
         * true.
         */
        var isInstreamAdPlaying: Boolean = false
            set(value) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper isInstreamAdPlaying $value")
                val isAvailable = isLSSEventAvailable()
                field = value
                if (isAvailable != isLSSEventAvailable()) {
                    onAdPlayingUpdated?.invoke()
                }
                if (value) LSSLottieAnimationHelper.goAds()
            }

        /**
         * Same availability comparison as isAdPlaying, but without touching the Lottie helper.
         */
        var isKeyupShowing: Boolean = false
            set(value) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper isKeyupShowing $value")
                val isAvailable = isLSSEventAvailable()
                field = value
                if (isAvailable != isLSSEventAvailable()) {
                    onAdPlayingUpdated?.invoke()
                }
            }

        /**
         * Plain field with no setter: writing it fires no callback, so updateTimeShift is the path
         * that notifies listeners.
         */
        var isTimeShiftMode: Boolean = false

        /**
         * Also a plain field; a change here alters isLSSEventAvailable without firing
         * onAdPlayingUpdated.
         */
        var isMainVideoStarted: Boolean = false

        /**
         * Same availability comparison as isKeyupShowing.
         */
        var isLShapeShowing: Boolean = false
            set(value) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper isLShapeShowing $value")
                val isAvailable = isLSSEventAvailable()
                field = value
                if (isAvailable != isLSSEventAvailable()) {
                    onAdPlayingUpdated?.invoke()
                }
            }

        var isKeyboardShowing: Boolean = false
            set(value) {
                Log.w(TAG, "$TAG, isKeyboardShowing $value")
                field = value
            }


        /**
         * Non-null between setup and disconnect; isLSSRunning reports exactly this.
         */
        var lssManager: LSSManager? = null

        var isPlayerFullScreen: Boolean = false
            set(value) {
                Log.w(TAG, "$TAG, isPlayerFullScreen $value")
                field = value
            }


        var lastVoteCannedMessage: CannedMessage? = null

        /**
         * onVoteModeUpdated fires only on a real change, with true when the new value is non-null;
         * going from null to "Q1" sends (true, "Q1"), and setting "Q1" again sends nothing.
         */
        var lastVoteMessage: String? = null
            set(value) {
                val isChanged = field != value
                field = value
                if (isChanged) onVoteModeUpdated?.invoke(lastVoteMessage != null, lastVoteMessage)
            }

        var lastArtistMessage: String? = null

        /**
         * Defaults used until the Firestore config for the current channel overrides them; held as
         * Long though the config fields are Int.
         */
        var freqCapCanned = 3L
        var freqCapFreeText = 5L
        var freqCapPaidEmoji = 30L

        /**
         * Handle of the Firestore snapshot listener; removed on re-setup and in
         * clearFirestoreListener.
         */
        private var registration: ListenerRegistration? = null

        /**
         * Channel configs from the latest snapshot; every read and write happens inside
         * synchronized(lssChannelList), so a lookup never sees the list half replaced.
         */
        private var lssChannelList: ArrayList<LSSConfig?> = ArrayList()


        /**
         * Index returned by the last canned-message add; free-text adds do not update it.
         */
        var latestUpdateMessageRowIndex: Int = 0

        /**
         * Reset to 0 on each listener setup and overwritten from the current channel's popup_mode.
         */
        var popupMode = 0L

        var onLiveProductUpdated: ((List<Product>) -> Unit)? = null

        var onLSSError: ((LSSError?) -> Unit)? = null

        var onEmojiPackSubscriptionUpdated: ((Boolean) -> Unit)? = null

        /**
         * Assigning a listener immediately replays the cached viewerCount, possibly null, so a
         * late subscriber still gets the current value.
         */
        var onViewerCountReceived: ((Int?) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(viewerCount)
        }

        var viewerCount: Int? = null

        /**
         * Each write rebuilds chatRoomArtistBgDrawable, because the colour comes from this object
         * when no update is cached.
         */
        var chatRoomData: ChatRoomData? = null
        set(value) {
            field = value
            updateChatRoomArtistBgDrawable()
        }

        /**
         * Like onViewerCountReceived, registering replays the cached chatRoomData at once.
         */
        var onChatRoomDataReceived: ((ChatRoomData?) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(chatRoomData)
        }

        /**
         * Registering replays the cached chatRoomDataUpdate at once.
         */
        var onChatRoomInfoUpdated: ((ChatRoomDataUpdate?) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(chatRoomDataUpdate)
        }

        /**
         * Takes precedence over chatRoomData in the lookups and getters below; each write rebuilds
         * the artist background drawable.
         */
        var chatRoomDataUpdate: ChatRoomDataUpdate? = null
        set(value) {
            field = value
            updateChatRoomArtistBgDrawable()
        }

        /**
         * Secondary Firestore instance created once and reused across listener setups.
         */
        private var lssFirestore: FirebaseFirestore? = null


        val TAG = "LSSPlayerHelper"

        /**
         * Writes go through the setters, so this may fire onVoteModeUpdated(false, null) and
         * rebuilds the artist drawable to null; lastArtistMessage becomes an empty string rather
         * than null.
         */
        fun clearChatRoomCache() {
            chatRoomData = null
            chatRoomDataUpdate = null
            viewerCount = null
            lastVoteMessage = null
            lastArtistMessage = ""
            synchronized(messageRows) {
                messageRows.clear()
            }
        }

        /**
         * Resets through the flag setters too, so clearing an ad or overlay flag can fire
         * onAdPlayingUpdated if availability flips; isMainVideoStarted and popupMode are left as
         * they are.
         */
        fun clearChannelStatusCache() {
            clearChatRoomCache()
            isTimeShiftMode = false
            isAdPlaying = false
            isInstreamAdPlaying = false
            isKeyupShowing = false
            isLShapeShowing = false
            isPlayerFullScreen = false
            isKeyboardShowing = false
        }

        @JvmStatic
        fun setupFirestore() {
            setupFirestoreListener()
        }

        @JvmStatic
        fun setup(activity: Activity, channel: Channel) {
            Log.w("LSSPlayerHelper", "LSSPlayerHelper setup")

            clearChannelStatusCache()
            lssManager = LSSManager(activity)
            lssManager?.initializeChatRoomConnection(
                connectionUrl = System.getProperty("mytv.chat") ?: "https://im-ws.example",
                userToken = App.getToken(),
                channelNo = channel.channelNo.toString(),
                platform = "android",
                profileName = UserAccountProfileHelper.currentProfile?.profileName ?: "",
                profileIconId = UserAccountProfileHelper.currentProfile?.profileIconId,
                playerViewWidth = App.screenWidth(),
                playerViewHeight = App.screenHeight(),
                fontSize = 14,
                noOfRow = 4,
                iconHeight = App.dpToPx(20),
                timeIntervalBtwSendIconEvent = 5000L,
                listener = chatRoomListener
            )
        }

        fun isLSSRunning() = lssManager != null


        @JvmStatic
        fun disconnect() {
            clearChatRoomCache()
            onServerDisconnected?.invoke()
            lssManager?.closeChatRoomConnection()
            lssManager = null
        }

        @JvmStatic
        fun onDestroy() {
            disconnect()
            clearChannelStatusCache()
            clearFirestoreListener()
            onChatFragmentInfoUpdated = null
            isLSSUIDisplayingUpdated = null
            onServerDisconnected = null
            onServerDisconnectedWithError = null
            onIconReceived = null
            onArtistMessageReceived = null
            onLSSAvailableUpdated = null
            onVoteModeUpdated = null
            onAdPlayingUpdated = null
            LSSLottieAnimationHelper.destory()
        }

        @JvmStatic
        fun isLSSButtonAvailable(): Boolean {
            if (App.curChannel == null) {
                return false
            }
            val result = isChannelHasImChat(App.curChannel)
            Log.w("LSSPlayerHelper", "LSSPlayerHelper isLSSButtonAvailable $result")
            return result
        }

        @JvmStatic
        fun isLSSEventAvailable(): Boolean {
            if (App.curChannel == null) {
                return false
            }
            val result = isChannelHasImChat(App.curChannel) &&
                    !isTimeShiftMode &&
                    !isAdPlaying &&
                    isMainVideoStarted &&
                    !isInstreamAdPlaying &&
                    !isLShapeShowing &&
                    !isKeyupShowing
            Log.w("LSSPlayerHelper", "LSSPlayerHelper isLSSEventAvailable $result")
            return result
        }

        @JvmStatic
        fun updateTimeShift(isTimeShift: Boolean) {
            isTimeShiftMode = isTimeShift
            onLSSAvailableUpdated?.invoke(isLSSButtonAvailable())
        }

        @JvmStatic
        fun updateMainVideoStart(hasVideoStart: Boolean) {
            Log.w("LSSPlayerHelper", "LSSPlayerHelper updateMainVideoStart $hasVideoStart")
            isMainVideoStarted = hasVideoStart
        }


        @JvmStatic
        fun updateIsAdPlaying(isAdPlaying: Boolean) {
            Log.w("LSSPlayerHelper", "LSSPlayerHelper isAdPlaying $isAdPlaying")
            this.isAdPlaying = isAdPlaying
        }

        @JvmStatic
        fun getImPopupMode(): String {
            return "$popupMode"
        }

        @JvmStatic
        fun isChannelHasImChat(channel: Channel?): Boolean {
            if (channel == null) {
                return false
            }
            synchronized(lssChannelList) {
                lssChannelList.forEach { lssConfig ->
                    if (lssConfig != null && channel.channelNo == lssConfig.channelNo) {
                        if (lssConfig.platform?.contains("android") == true) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun clearFirestoreListener() {
            currentShoppingCartMode = null
            currentShoppingCarts = emptyList()
            registration?.remove()
            registration = null
            synchronized(lssChannelList) {
                lssChannelList.clear()
            }
        }

        private fun setupFirestoreListener() {
            // Re-registering first removes the old listener, so two snapshot listeners never
            // update the same list.
            if (registration != null) {
                registration?.remove()
            }
            popupMode = 0L
            // Created lazily under its own name, so it sits beside the app's default Firebase
            // instance instead of replacing it.
            if (lssFirestore == null) {
                lssFirestore = FirestoreHelper.getSecondaryInstance(
                    app = App.me,
                    name = "lss",
                    applicationId = "com.cydara.mytvsuper",
                    appId = AppConstant.LSS_GOOGLE_APP_ID,
                    apiKey = AppConstant.LSS_GOOGLE_API_KEY,
                    projectId = AppConstant.LSS_GOOGLE_PROJECT_ID,
                    databaseUrl = AppConstant.LSS_GOOGLE_DB_URL,
                )
            }
            // Memory-only local cache: config is not persisted to disk between launches.
            val settings = FirebaseFirestoreSettings.Builder().apply {
                setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
            }.build()

            lssFirestore?.setFirestoreSettings(settings)

            // Listens to a single document; each snapshot replaces the whole channel list.
            registration = lssFirestore?.collection("im_live_channels")?.document("live_channels")
                ?.addSnapshotListener(fireStoreSnapShotListener)
        }

        /**
         * On error the previous list is kept and only a log line is written. On success the
         * document map goes through Gson to JSON and is decoded by kotlinx before the list lock is
         * taken, so a malformed document throws into the catch and leaves the old list in place.
         * Callbacks run while the lock is held; the nested isLSSButtonAvailable calls re-enter the
         * same monitor on the same thread.
         */
        private val fireStoreSnapShotListener = EventListener<DocumentSnapshot> { value, e ->
            if (e != null) {
                Log.e(
                    LiveInteractiveHelper.TAG,
                    "debugdebugg [fireStoreSnapShotListener] exception is found: ${e.message}",
                    e
                )
                return@EventListener
            }

            if (value != null) {
                try {
                    val documentJson = Gson().toJson(value.data)
                    val result = KmmUtil.kotlinxJson.decodeFromString<LSSConfigResponse?>(documentJson)
                    synchronized(lssChannelList) {
                        lssChannelList.clear()
                        // Null entries are copied as they are; the lookup below treats them as
                        // channel 0.
                        result?.items?.let {
                            lssChannelList.addAll(it)
                        }
                        (if (App.curChannel != null) lssChannelList.find { (it?.channelNo ?: 0) == App.curChannel?.channelNo } else null)?.let {
                            // Values are applied only for the entry matching the current channel;
                            // with no match or no current channel the previous caps and popupMode
                            // stay.
                            it.config?.freqCapCanned?.let {
                                freqCapCanned = it.toLong()
                            }
                            it.config?.freqCapFreeText?.let {
                                freqCapFreeText = it.toLong()
                            }
                            it.config?.freqCapPaidEmoji?.let {
                                freqCapPaidEmoji = it.toLong()
                            }
                            LSSPlayerHelper.popupMode = (it.popupMode ?: 0).toLong()
                        }
                        // onLSSAvailableUpdated fires on every successful snapshot, whether or not
                        // availability changed; onLSSFirebaseAvailable fires only when the current
                        // channel is enabled.
                        onLSSAvailableUpdated?.invoke(isLSSButtonAvailable())
                        if (isLSSButtonAvailable()) {
                            onLSSFirebaseAvailable?.invoke()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Looks in the latest update first and falls back to the initial room data; the first icon
         * with a matching iconId wins, and null comes back when neither list has it.
         */
        fun mapIcon(iconId: String) = chatRoomDataUpdate?.icons?.find { it.iconId == iconId }
            ?: chatRoomData?.icons?.find { it.iconId == iconId }

        /**
         * Same lookup, keyed by the received icon's id.
         */
        fun mapIcon(icon: Icon) =
            chatRoomDataUpdate?.icons?.find { it.iconId == icon.id }
                ?: chatRoomData?.icons?.find { it.iconId == icon.id }

        /**
         * Resolves a received canned message to its definition, preferring the update's list over
         * the initial room data.
         */
        fun mapCannedMessage(cannedMessage: CannedMessage) =
            chatRoomDataUpdate?.cannedMessages?.find { it.msgId == cannedMessage.cannedMessageId }
                ?: chatRoomData?.cannedMessages?.find { it.msgId == cannedMessage.cannedMessageId }

        fun mapCannedMessage(id: String) =
            chatRoomDataUpdate?.cannedMessages?.find { it.msgId == id }
                ?: chatRoomData?.cannedMessages?.find { it.msgId == id }

        /**
         * Once an update exists only its cannedListType counts, even if null, so an update without
         * a type ends vote mode even though chatRoomData says "vote".
         */
        fun isVoteMode() = if (chatRoomDataUpdate != null) {
            chatRoomDataUpdate?.cannedListType == "vote"
        } else {
            chatRoomData?.cannedListType == "vote"
        }

        /**
         * Uses the update's colour before the initial data's. A missing colour, or a string
         * Color.parseColor cannot read such as "red-ish", is caught and gives no drawable. The 10f
         * corner radius is in pixels.
         */
        fun updateChatRoomArtistBgDrawable() {
            chatRoomArtistBgDrawable = getArtistMessageBg()?.let { colorCode ->
                try {
                    GradientDrawable().apply {
                        setColor(Color.parseColor(colorCode))
                        cornerRadius = 10f
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }

        var currentShoppingCarts: List<Product>? = null

        var currentShoppingCartMode: String? = null

        var chatRoomArtistBgDrawable: GradientDrawable? = null

        /**
         * Receives every chat event from LSSManager; most handlers update the cached state first
         * and then forward to the callback properties, so a callback that reads helper state sees
         * the new values.
         */
        var chatRoomListener: ChatRoomListener = object : ChatRoomListener {
            // Cart state comes from the initial data. lastVoteMessage is set after
            // onChatRoomDataReceived, so vote-mode listeners hear after data listeners, and
            // isVoteMode checks any cached update before this data.
            override fun onConnectionSuccess(socketId: String?, chatRoomData: ChatRoomData?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onConnectionSuccess onViewerCountReceived ${chatRoomData?.viewerCount}")
                LSSPlayerHelper.chatRoomData = chatRoomData
                currentShoppingCartMode = chatRoomData?.mode
                currentShoppingCarts = chatRoomData?.products
                onChatRoomDataReceived?.invoke(chatRoomData)
                lastVoteMessage =
                    if (isVoteMode() && chatRoomData != null) chatRoomData.cannedQuestion else null
            }

            override fun onViewerCountReceived(viewerCount: Int?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onViewerCountReceived ${viewerCount}")
                LSSPlayerHelper.viewerCount = viewerCount
                onViewerCountReceived?.invoke(viewerCount)
            }

            // Empty batches are ignored, and in vote mode other viewers' canned messages are not
            // added at all.
            override fun onCannedMessageReceived(cannedMessages: List<CannedMessage>?) {
                Log.w(
                    "LSSPlayerHelper",
                    "LSSPlayerHelper onCannedMessageReceived ${cannedMessages?.size} isLSSEventAvailable ${isLSSEventAvailable()}"
                )
                if (cannedMessages.isNullOrEmpty()) {
                    return
                }
                if (isVoteMode()) {
                    return
                }
                val index = addReceivedCannedMessage(cannedMessages, false)
                latestUpdateMessageRowIndex = index
                onMessageRowUpdated?.invoke(index, cannedMessages.size)
            }

            // In vote mode the user's own canned reply is not added to the list; the last one in
            // the batch is kept as lastVoteCannedMessage for the vote UI.
            override fun onSelfCannedMessageReceived(cannedMessages: List<CannedMessage>?) {
                Log.w(
                    "LSSPlayerHelper",
                    "LSSPlayerHelper onSelfCannedMessageReceived ${cannedMessages?.size} isLSSEventAvailable ${isLSSEventAvailable()}"
                )
                if (cannedMessages.isNullOrEmpty()) {
                    return
                }
                if (isVoteMode()) {
                    lastVoteCannedMessage = cannedMessages.lastOrNull()
                    onLastVoteCannedMessageUpdated?.invoke()
                    return
                }
                val index = addReceivedCannedMessage(cannedMessages, true)
                latestUpdateMessageRowIndex = index
                onMessageRowUpdated?.invoke(index, cannedMessages.size)
            }

            // Free text is added even in vote mode. Only the first artist message in the batch
            // updates lastArtistMessage, formatted as "name: text", and the index passed on is not
            // stored in latestUpdateMessageRowIndex.
            override fun onMessageReceived(message: List<Message>?) {
                Log.w(
                    "LSSPlayerHelper",
                    "LSSPlayerHelper onMessageReceived ${message?.size} isLSSEventAvailable ${isLSSEventAvailable()}"
                )
                if (message.isNullOrEmpty()) {
                    return
                }
                val index = addReceivedFreeTextMessage(message, false)
                val artistMessage = message.find { it.isArtist == true }
                if (artistMessage != null) {
                    lastArtistMessage = "${artistMessage.username}: ${artistMessage.text}"
                    onArtistMessageReceived?.invoke(artistMessage.username, artistMessage.text)
                }
                onMessageRowUpdated?.invoke(index, message.size)
            }

            override fun onSelfMessageReceived(message: List<Message>?) {
                Log.w(
                    "LSSPlayerHelper",
                    "LSSPlayerHelper onSelfMessageReceived ${message?.size} isLSSEventAvailable ${isLSSEventAvailable()}"
                )
                if (message.isNullOrEmpty()) {
                    return
                }
                val index = addReceivedFreeTextMessage(message, true)
                val artistMessage = message.find { it.isArtist == true }
                if (artistMessage != null) {
                    lastArtistMessage = "${artistMessage.username}: ${artistMessage.text}"
                    onArtistMessageReceived?.invoke(artistMessage.username, artistMessage.text)
                }
                onMessageRowUpdated?.invoke(index, message.size)
            }

            // Icons are dropped while events are unavailable; chunked(20).first() keeps at most
            // the first 20, so a batch of 45 forwards 20 and discards 25.
            override fun onIconReceived(icons: List<Icon>?) {
                if (!isLSSEventAvailable()) {
                    return
                }
                if (!icons.isNullOrEmpty()) {
                    onIconReceived?.invoke(icons.chunked(20).first())
                }
            }

            // A null list is forwarded as empty so listeners need no null check.
            override fun onVoteCountUpdated(voteCounts: List<VoteCount>?) {
                onVoteCountUpdated?.invoke(voteCounts ?: emptyList())
            }

            override fun onLiveProductUpdated(products: List<Product>?) {
                currentShoppingCarts = products
                onLiveProductUpdated?.invoke(products ?: emptyList())
            }

            // The icon is queued for Lottie playback before listeners hear of it; listeners get
            // null in the super-icon slot.
            override fun onGoldenIconReceived(goldenIcon: GoldenIcon?) {
                goldenIcon?.let { LSSLottieAnimationHelper.addGoldenIcon(it) }
                onReceivedLottieIcon?.invoke(null, goldenIcon)
            }

            override fun onSuperIconReceived(superIcon: SuperIcon?) {
                superIcon?.let { LSSLottieAnimationHelper.addSuperIcon(it) }
                onReceivedLottieIcon?.invoke(superIcon, null)
            }

            // The packId is only logged. After the emoji-pack subscription is reloaded, the
            // callback gets this event's subscribed flag; nothing is reported if the reload fails.
            override fun onSubscriptionUpdateReceived(subscriptionUpdate: SubscriptionUpdate?) {
                val packId = subscriptionUpdate?.packId ?: ""
                val subscribed = subscriptionUpdate?.subscribed ?: false
                Log.e("testtest", "testtest onSubscriptionUpdateReceived $packId")
                UserSubscriptionManager.getEmojiPackSubscription(object : UserSubscriptionManager.GetSubscriptionCallback {
                    override fun onSubscriptionReady() {
                        onEmojiPackSubscriptionUpdated?.invoke(subscribed)
                    }

                    override fun onSubscriptionFailed() {

                    }

                })
            }

            // The error callback fires before disconnect, and disconnect then also fires
            // onServerDisconnected, so listeners hear both.
            override fun onServerCloseConnection(close: ServerCloseConnection?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onServerCloseConnection ")
                onServerDisconnectedWithError?.invoke(close)
                disconnect()
            }

            // The exception is not passed on; listeners get a null LSSError.
            override fun onConnectionError(exception: Exception?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onConnectionError ")
                onLSSError?.invoke(null)
            }

            override fun onLSSError(error: LSSError?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onLSSError ")
                onLSSError?.invoke(error)
            }

            // Only logged; no state is cleared here.
            override fun onConnectionClose(reason: String?) {
                Log.w("LSSPlayerHelper", "LSSPlayerHelper onConnectionClose reason $reason")
            }

            // Replaces the cached update, which then wins over chatRoomData in the getters; the
            // vote question comes from this update alone, and lastVoteMessage is set before
            // onChatRoomInfoUpdated fires.
            override fun onChatRoomInfoUpdated(dataUpdate: ChatRoomDataUpdate?) {
                chatRoomDataUpdate = dataUpdate
                LSSPlayerHelper.currentShoppingCartMode = dataUpdate?.mode
                lastVoteMessage = if (isVoteMode()) dataUpdate?.cannedQuestion else null
                onChatRoomInfoUpdated?.invoke(dataUpdate)
            }

        }

        /**
         * Maps server status codes to app strings through SniperManager; "room full" passes a
         * built-in fallback text, and any unknown status gets the same string as im_00005000.
         */
        fun mapConnectionError(status: String): String = when (status) {
            "im_00001000" -> SniperManager.getAppString("social_bar_message_3")
            "im_00001001" -> SniperManager.getAppString("social_bar_message_5")
            "im_00005000" -> SniperManager.getAppString("social_bar_message_4")
            "room full" -> SniperManager.getAppString(
                "social_bar_message_6",
                "\u800c\u5bb6\u597d\u591a\u4eba\u73a9\u7dcaSocial\u5427\uff0c\u8acb\u7b49\u4e00\u7b49\u7a0d\u5f8c\u518d\u8a66\u3002"
            )
            else -> SniperManager.getAppString("social_bar_message_4")
        }

        /**
         * Null when neither source has a colour, which updateChatRoomArtistBgDrawable turns into
         * no drawable.
         */
        fun getArtistMessageBg() = chatRoomDataUpdate?.artistMessageBackgroundColorCode
            ?: chatRoomData?.artistMessageBackgroundColorCode

        /**
         * This and the getters below take the update's value, then the initial data's, then a
         * default: empty text, or white "#FFFFFF" for colours.
         */
        fun getVoteMessage() = chatRoomDataUpdate?.cannedQuestion ?: chatRoomData?.cannedQuestion
            ?: ""

        fun getArtistColorCode() =
            chatRoomDataUpdate?.artistMessageColorCode ?: chatRoomData?.artistMessageColorCode
            ?: "#FFFFFF"

        fun getChatMessageTextColor() =
            chatRoomDataUpdate?.chatMessageColorCode ?: chatRoomData?.chatMessageColorCode
            ?: "#FFFFFF"

        fun getUserNameColor() =
            chatRoomDataUpdate?.usernameColorCode ?: chatRoomData?.usernameColorCode
            ?: "#FFFFFF"

        fun getArtistUserNameColor() =
            chatRoomDataUpdate?.artistUsernameColorCode ?: chatRoomData?.artistUsernameColorCode
            ?: "#FFFFFF"

        fun getChatRoomName() =
            chatRoomDataUpdate?.roomName ?: chatRoomData?.roomName
            ?: ""

        /**
         * Keeps messageRows ordered newest-first by startTime and returns the index of the last
         * message placed. If the batch's first message is at least as new as row 0, each message
         * is pushed to the front in turn; the batch ends up reversed with its last item at index
         * 0, and 0 is returned. Otherwise each message goes before the first row not newer than
         * it: with startTimes [50, 40, 30] and createdAt 35, rows 0 and 1 are passed and it lands
         * at index 2, giving [50, 40, 35, 30].
         */
        fun addReceivedCannedMessage(
            cannedMessages: List<CannedMessage>,
            isSelfMessage: Boolean = false
        ): Int {
            // An empty batch returns 0 without touching the list.
            if (cannedMessages.isNullOrEmpty()) {
                Log.e("LSSPlayerHelper", "LSSPlayerHelper addReceivedCannedMessage empty")
                return 0
            }
            var index = 0
            synchronized(messageRows) {
                // A null createdAt counts as 0, and an empty list compares as startTime 0.
                if (cannedMessages.first().createdAt ?: 0 >= (messageRows.firstOrNull() as? MessageRow)?.startTime ?: 0) {
                    cannedMessages.forEach { cannedMessage ->
                        messageRows.add(0, createMessageRow(cannedMessage, isSelfMessage))
                    }
                } else {
                    // Each message is placed on its own, so later messages in the batch see rows
                    // inserted for earlier ones.
                    cannedMessages.forEachIndexed { cannedMessageIndex, cannedMessage ->
                        // Stop scanning the rows once this message is placed or dropped
                        run concurrentMsgLoop@{
                            // The add happens inside forEachIndexed over the same list; returning
                            // right after it keeps the iteration from continuing over the modified
                            // list.
                            messageRows.forEachIndexed { currentMessageRowIndex, row ->
                                if (cannedMessage.createdAt ?: 0 >= (messageRows[currentMessageRowIndex] as MessageRow).startTime) {
                                    // Both branches insert at currentMessageRowIndex; index 0 is
                                    // written out separately but behaves the same.
                                    if (currentMessageRowIndex == 0) {
                                        messageRows.add(0, createMessageRow(cannedMessage, isSelfMessage))
                                    } else {
                                        messageRows.add(currentMessageRowIndex, createMessageRow(cannedMessage, isSelfMessage))
                                    }
                                    index = currentMessageRowIndex
                                    return@concurrentMsgLoop
                                } else {
                                    // Past 1000 newer rows, a message whose isArtist is false is
                                    // skipped; artist messages and those with null isArtist keep
                                    // scanning.
                                    if (currentMessageRowIndex >= 1000) {
                                        if (cannedMessage.isArtist == false) {
                                            Log.d("LSSPlayerHelper", "LSSPlayerHelper Dropped ReceivedCannedMessage ${cannedMessage.cannedMessageId} as it is 1000 msg before}")
                                            return@concurrentMsgLoop
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Log.d("LSSPlayerHelper", "LSSPlayerHelper addReceivedCannedMessage messageRows ${messageRows.size} latestIndex: $index")
            return index
        }

        /**
         * Same placement rules as addReceivedCannedMessage, applied to free-text messages: front
         * insert when newest, timestamp scan otherwise, and the 1000-row cut-off for non-artist
         * messages.
         */
        fun addReceivedFreeTextMessage(freeTextMessages: List<Message>, isSelfMessage: Boolean): Int {
            if (freeTextMessages.isEmpty()) {
                Log.e("LSSPlayerHelper", "LSSPlayerHelper addReceivedCannedMessage empty")
                return 0
            }
            var index = 0
            synchronized(messageRows) {
            if (freeTextMessages.first().createdAt ?: 0 >= (messageRows.firstOrNull() as? MessageRow)?.startTime ?: 0) {
                freeTextMessages.forEach { freeTextMessage ->
                    messageRows.add(0, createMessageRow(freeTextMessage, isSelfMessage))
                }
            } else {
                freeTextMessages.forEachIndexed { freeTextMessageIndex, freeTextMessage ->
                    // Stop scanning the rows once this message is placed or dropped
                    run concurrentMsgLoop@{
                        messageRows.forEachIndexed { currentMessageRowIndex, row ->
                            if (freeTextMessage.createdAt ?: 0 >= (messageRows[currentMessageRowIndex] as MessageRow).startTime) {
                                if (currentMessageRowIndex == 0) {
                                    messageRows.add(0, createMessageRow(freeTextMessage, isSelfMessage))
                                } else {
                                    messageRows.add(currentMessageRowIndex, createMessageRow(freeTextMessage, isSelfMessage))
                                }
                                index = currentMessageRowIndex
                                return@concurrentMsgLoop
                            } else {
                                if (currentMessageRowIndex >= 1000) {
                                    if (freeTextMessage.isArtist == false) {
                                        Log.d("LSSPlayerHelper", "LSSPlayerHelper Dropped ReceivedFreeTextMessage ${freeTextMessage.text} as it is 1000 msg before}")
                                        return@concurrentMsgLoop
                                    }
                                }
                            }
                        }
                    }
                }
            }
            }
            return index
        }

        /**
         * Picks SelfMessageRow for the user's own messages and MessageRow otherwise; both take the
         * message in their constructor.
         */
        fun createMessageRow(cannedMessage: CannedMessage, isSelfMessage: Boolean) = if (isSelfMessage) {
            SelfMessageRow(cannedMessage)
        } else {
            MessageRow(cannedMessage)
        }

        fun createMessageRow(freeTextMessage: Message, isSelfMessage: Boolean) = if (isSelfMessage) {
            SelfMessageRow(freeTextMessage)
        } else {
            MessageRow(freeTextMessage)
        }

        /**
         * Removes the fragment in its own transaction and commits it synchronously, so the passed
         * transaction can add it to a container without it still being attached. Foldables and
         * landscape tablets switch to pan input mode; foldables and phones place the chat in
         * fragment_container_sub, landscape tablets in fragment_container_side. The fragment is
         * always added hidden, and the returned transaction is left for the caller to commit.
         */
        fun setupFragmentTransactionForLSS(
            activity: TVBFragmentActivity,
            fragmentManager: FragmentManager,
            fragmentTransaction: FragmentTransaction,
            imChatFragment: Fragment): FragmentTransaction {
            fragmentManager.beginTransaction().apply {
                remove(imChatFragment)
                commitNow()
            }

            if (FoldDeviceHelper.hasFoldableFeature) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                fragmentTransaction.add(R.id.fragment_container_sub, imChatFragment)
                fragmentTransaction.hide(imChatFragment)
            }
            else if (App.getIsTablet() && !App.me.isPortrait) {
                if (!App.me.isPortrait) {
                    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                fragmentTransaction.add(R.id.fragment_container_side, imChatFragment)
                fragmentTransaction.hide(imChatFragment)
            } else {
                fragmentTransaction.add(R.id.fragment_container_sub, imChatFragment)
                fragmentTransaction.hide(imChatFragment)
            }
            return fragmentTransaction
        }

        /**
         * The hidden state is read before removal so it can be reapplied after the move into
         * fragment_container_sub_overlay; a visible fragment stays visible. Soft input is always
         * set to pan here.
         */
        fun setupFragmentTransactionOverlayForLSS(
            activity: TVBFragmentActivity,
            fragmentTransaction: FragmentTransaction,
            imChatFragment: Fragment): FragmentTransaction {

            val currentFragmentIsHidden = imChatFragment.isHidden

            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            fragmentTransaction.remove(imChatFragment)
            fragmentTransaction.commitNow()

            fragmentTransaction.add(R.id.fragment_container_sub_overlay, imChatFragment)
            if (currentFragmentIsHidden) {
                fragmentTransaction.hide(imChatFragment)
            }
            return fragmentTransaction
        }


        /**
         * Shared row list with the newest at index 0, written only inside
         * synchronized(messageRows); clearChatRoomCache empties it in place rather than replacing
         * it.
         */
        var messageRows = ArrayList<BaseRecyclerRow>()

        /**
         * Fills the utm placeholders, matching case exactly: a productUrl of
         * "a?m=[[utmMedium]]&s=[[utmSource]]" with productId "P1" becomes "a?m=P1&s=android". A
         * null URL gives an empty string, and a null productId an empty medium.
         */
        fun getLSSProductUrl(product: Product): String {
            return (product.productUrl ?: "").replace("[[utmMedium]]", product.productId ?: "", false)
                .replace("[[utmSource]]", "android", false)
                .replace("[[utmCampaign]]", "chatroom", false)
        }


    }


}
