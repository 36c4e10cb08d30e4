package com.cydara.likesumshare

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydara.likesumshare.interfaces.ChatRoomListener
import com.cydara.likesumshare.interfaces.LSSInterface
import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.CannedMessageForInit
import com.cydara.likesumshare.model.ChatRoomData
import com.cydara.likesumshare.model.ChatRoomDataUpdate
import com.cydara.likesumshare.model.ConnectError
import com.cydara.likesumshare.model.Count
import com.cydara.likesumshare.model.DisplayObject
import com.cydara.likesumshare.model.GoldenIcon
import com.cydara.likesumshare.model.Icon
import com.cydara.likesumshare.model.IconData
import com.cydara.likesumshare.model.LSSError
import com.cydara.likesumshare.model.Message
import com.cydara.likesumshare.model.Product
import com.cydara.likesumshare.model.ReceiveData
import com.cydara.likesumshare.model.SendCannedMessage
import com.cydara.likesumshare.model.SendGoldenIcon
import com.cydara.likesumshare.model.SendIcon
import com.cydara.likesumshare.model.SendMessage
import com.cydara.likesumshare.model.SendSuperIcon
import com.cydara.likesumshare.model.ServerCloseConnection
import com.cydara.likesumshare.model.SubscriptionUpdate
import com.cydara.likesumshare.model.SuperIcon
import com.cydara.likesumshare.model.VoteCount
import com.cydara.likesumshare.utils.addAndPop

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * This class does the following:-
 * 1) connect / close the socket connection with LSS
 * 2) listen to all the events emitted by LSS, transform them to a standard data object which applications use
 * 3) collect and send icon that are sent by the users
 */
class LSSManager(private var context: Context) : LSSInterface {

    companion object {
        const val TMP_SELF_MSG_LIMITED_SIZE = 100 // ~100 msg
    }

    private val TAG: String = LSSManager::class.java.simpleName

    private val gson: Gson by lazy {
        Gson()
    }

    private lateinit var mSocket: Socket
    private var playerViewWidth = 0
    private var playerViewHeight = 0
    private var fontSize = 14
    private var noOfRow = 5
    private var iconHeight = 20
    private var timeIntervalBtwSendIconEvent = 2000L
    private var timeIntervalBtwReceiveIconEvent = 1000L
    private var timeIntervalBtwReceiveMsgEvent = 1000L
    private var disposables: CompositeDisposable? = null
    private val pendingIcons: MutableList<String> = mutableListOf()
    private val tmpSelfMessages: MutableList<Message> = mutableListOf()
    private val tmpSelfCannedMessages: MutableList<String> = mutableListOf() // store as username + text + icon id
    private var cannedMessages: List<CannedMessageForInit>? = null
    private lateinit var listener: ChatRoomListener

    /**************************************** Public Functions from LSSInterface ************************************/
    /**
     * @param connectionUrl    The URL used for initiating the socket connection with server
     * @param userToken The token used to initiate the connection to the server
     * @param channelNo The channel no you want to retrieve chat room content
     * @param playerViewWidth The width of player view in pixels for displaying message, provided by
     * Application
     * @param playerViewHeight The height of player view in pixels for displaying message, provided by
     * Application
     * @param fontSize The font size for displaying Chat messages
     * @param noOfRow The no. of row messages
     * @param iconHeight The height of an icon in pixels
     * @param timeIntervalBtwSendIconEvent The minimum time interval (in millisecond) between successive
     * send of icons. The SDK will cluster all the icons being sent and send them in a batch, within
     * a single send event
     * @param listener All the events that are being sent by the server, the SDK will deliver them to Application
     * via this listener
    */
    override fun initializeChatRoomConnection(
        connectionUrl: String?,
        userToken: String?,
        channelNo: String?,
        platform: String?,
        profileName: String?,
        profileIconId: String?,
        playerViewWidth: Int,
        playerViewHeight: Int,
        fontSize: Int,
        noOfRow: Int,
        iconHeight: Int,
        timeIntervalBtwSendIconEvent: Long,
        listener: ChatRoomListener?
    ) {
        // The listener is assigned first because the timer and every socket event call it through
        // a lateinit property.
        try {
            this.listener = requireNotNull(listener)
            this.playerViewWidth = playerViewWidth
            this.playerViewHeight = playerViewHeight
            this.fontSize = fontSize
            this.noOfRow = noOfRow
            this.iconHeight = iconHeight
            this.timeIntervalBtwSendIconEvent = timeIntervalBtwSendIconEvent
            // A fresh CompositeDisposable is needed on each initialization because
            // closeChatRoomConnection disposes the previous one, and a disposed composite can't
            // take new subscriptions.
            this.disposables = CompositeDisposable()
            startIntervalTimer()

            val options = IO.Options()
            // Forces the websocket transport only, so there is no polling transport.
            options.transports = arrayOf("websocket")
            // icon_id is sent in the auth map only when profileIconId is non-null.
            options.auth = profileIconId?.let {
                mapOf(
                    "token" to userToken,
                    "channel_no" to channelNo,
                    "platform" to platform,
                    "username" to profileName,
                    "icon_id" to profileIconId)
            } ?: mapOf(
                    "token" to userToken,
                    "channel_no" to channelNo,
                    "platform" to platform,
                    "username" to profileName)

            mSocket = IO.socket(connectionUrl, options).apply { // create the socket
                connect() // connect the socket
                on(Socket.EVENT_CONNECT, onConnect)
                on(Socket.EVENT_DISCONNECT, onDisconnect)
                on(Socket.EVENT_CONNECT_ERROR, onConnectError)
                on("error", onError)
                on("connectInfo", onConnectInfo)
                on("close", onServerCloseConnection)
                on("updateNumOfUsers", onViewerCountReceived)
                on("receiveIcon", onIconReceived)
                on("receiveSuperIcon", onSuperIconReceived)
                on("receiveGoldenIcon", onGoldenIconReceived)
                on("updateRoomInfo", onChatRoomUpdateReceived)
                on("receiveMessage", onMessageReceived)
                on("receiveSelfMessage", onSelfMessageReceived)
                on("receiveCannedMessage", onCannedMessageReceived)
                on("receiveSelfCannedMessage", onSelfCannedMessageReceived)
                on("updateVoteCount", onVoteCountUpdateReceived)
                on("updateLiveProduct", onLiveProductUpdateReceived)
                on("receiveSubscriptionUpdate", onSubscriptionUpdateReceived)
            }
        } catch (e: Exception) {
            // Failures are only logged and the listener is not told. If this fails before mSocket
            // is assigned, any later call that uses mSocket throws, because the property is
            // lateinit.
            e.printStackTrace()
            Log.d(TAG, "Failed to initialize connection")
        }
    }

    /**
     * @param msg           The message being sent
     */
    override fun sendMessage(msg: String?) {
        // A null message is only logged, and nothing is emitted.
        msg?.let {
            Log.d(TAG, "sendMessage: $it")
            mSocket.emit("sendMessage", gson.toJson(SendMessage(it)), Ack { error ->
                handleSendError(error)
            })
        } ?: kotlin.run {
            Log.d(TAG, "sendMessage msg is null")
        }
    }

    /**
     * @param msgId         Send the selected canned message upon user's clicks it
     */
    override fun sendCannedMessage(msgId: String?) {
        if (msgId.isNullOrEmpty()) {
            Log.d(TAG, "sendCannedMessage msgId is null")
            return
        }
        Log.d(TAG, "sendCannedMessage $msgId")
        mSocket.emit("sendCannedMessage", gson.toJson(SendCannedMessage(msgId)), Ack { error ->
            handleSendError(error)
        })
    }

    /**
     * @param iconId        Collecting and sending the icons sent by the user, the SDK sends them to the server at the
     * interval specified by timeIntervalBtwSendIconEvent
     *
     */
    override fun sendIcon(iconId: String?) {
        if (iconId.isNullOrEmpty()) {
            Log.d(TAG, "sendIcon iconId is null")
            return
        }
        Log.d(TAG, "sendIcon $iconId")
        synchronized(pendingIcons) {
            pendingIcons.add(iconId)
        }
    }

    /**
     * @param superIconId        Send super icon upon user's taps it
     */
    override fun sendSuperIcon(superIconId: String?) {
        if (superIconId.isNullOrEmpty()) {
            Log.d(TAG, "sendSuperIcon superIconId is null")
            return
        }
        Log.d(TAG, "sendSuperIcon $superIconId")

        mSocket.emit("sendSuperIcon", gson.toJson(SendSuperIcon(superIconId)), Ack { error ->
            handleSendError(error)
        })
    }

    /**
     * @param goldenIconId        Send golden icon upon user's taps it
     */
    override fun sendGoldenIcon(goldenIconId: String?) {
        if (goldenIconId.isNullOrEmpty()) {
            Log.d(TAG, "sendGoldenIcon goldenIconId is null")
            return
        }
        Log.d(TAG, "sendGoldenIcon $goldenIconId")
        mSocket.emit("sendGoldenIcon", gson.toJson(SendGoldenIcon(goldenIconId)), Ack { error ->
            handleSendError(error)
        })
    }

    /**
     * The period is read once here, so timeIntervalBtwSendIconEvent must be set before this call,
     * and disposables must exist so the subscription can be disposed on close.
     */
    private fun startIntervalTimer() {
        val disposable = Observable.interval(timeIntervalBtwSendIconEvent, TimeUnit.MILLISECONDS)
            .doOnNext {
                // Read outside the lock only as a quick skip, and sendIconsToServer rechecks the
                // list under the lock.
                if (pendingIcons.isNotEmpty()) {
                    sendIconsToServer()
                }
            }
            .doOnError {
                listener.onLSSError(LSSError(it.message))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { Log.d(TAG, "Icon send timer stopped: ${it.message}") })
        disposables?.add(disposable)
    }

    // user can send 1 icon at a time, we can send multiple icon together at a certain interval
    private fun sendIconsToServer() {
        // The lock covers grouping, emit and clear together, so an icon added by sendIcon on
        // another thread can't slip in after the emit and then be cleared unsent.
        synchronized(pendingIcons) {
            Log.d(TAG, "sendIconsToServer: $pendingIcons")
            val iconList = mutableListOf<SendIcon>()
            // Duplicate ids are folded into one SendIcon, and each later repeat adds one to its
            // iconCount. For example, a, a and b produce two entries, with a raised once.
            pendingIcons.forEach { iconId ->
                if (iconList.find {
                    it.iconId == iconId
                } != null) {
                    iconList.forEach {
                        if (it.iconId == iconId)
                            it.iconCount += 1
                    }
                } else {
                    iconList.add(SendIcon(iconId))
                }
            }
            mSocket.emit("sendIcon", gson.toJson(iconList), Ack { error ->
                handleSendError(error)
            })
            pendingIcons.clear()
        }
    }

    override fun sendCustomEventForTesting(eventName: String?, data: String?) {
        mSocket.emit(eventName, data)
    }

    override fun closeChatRoomConnection() {
        Log.d(TAG, "closeChatRoomConnection")
        // off() removes every event listener, so no callbacks arrive after closing. Disposing also
        // stops the send timer, and icons still pending are not sent.
        mSocket.disconnect()
        mSocket.off()
        disposables?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**************************************** Socket Events & Sub Functions ************************************/
    private val onConnect = Emitter.Listener {
        Log.d(TAG, "onConnect: " + mSocket.id())
    }

    private val onDisconnect = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "disconnected reason: ${it[0]}")
            // The first argument carries the disconnect reason.
            listener.onConnectionClose(it[0].toString())
        }
    }

    private val onConnectError = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onConnectError：${it[0]}")
            // The socket client passes an Exception for transport failures, and any other payload
            // is parsed as a ConnectError JSON.
            if (it[0] is Exception) {
                listener.onConnectionError(it[0] as Exception)
            } else {
                val error = gson.fromJson(it[0].toString(), ConnectError::class.java)
                listener.onLSSError(LSSError(error.message))
            }
        }
    }

    private val onError = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onError：${it[0]}")
            listener.onLSSError(LSSError(it[0].toString()))
        }
    }

    private val onConnectInfo = Emitter.Listener {
        // The payload is ignored unless the socket has an id.
        if (mSocket.id() == null) {
            return@Listener
        }
        if (it.isNotEmpty()) {
            Log.d(TAG, "connection success: ${it[0]}")
            val data = gson.fromJson(it[0].toString(), ChatRoomData::class.java)
            cannedMessages = data.cannedMessages
            // Intervals the server leaves out fall back to 1000 ms.
            timeIntervalBtwReceiveMsgEvent = data.timeIntervalBtwReceiveMsgEvent ?: 1000L
            timeIntervalBtwReceiveIconEvent = data.timeIntervalBtwReceiveIconEvent ?: 1000L
            listener.onConnectionSuccess(mSocket.id(), data)
        }
    }

    private val onServerCloseConnection = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onServerCloseConnection ${it[0]}")
            val connection = gson.fromJson(it[0].toString(), ServerCloseConnection::class.java)
            listener.onServerCloseConnection(connection)
        }
    }

    private val onChatRoomUpdateReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onChatRoomUpdateReceived ${it[0]}")
            val updateChatRoomData = gson.fromJson(it[0].toString(), ChatRoomDataUpdate::class.java)
            // The stored canned messages are replaced wholesale by each room update.
            cannedMessages = updateChatRoomData.cannedMessages
            listener.onChatRoomInfoUpdated(updateChatRoomData)
        }
    }

    private val onViewerCountReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onViewerCountReceived ${it[0]}")
            val count = gson.fromJson(it[0].toString(), Count::class.java)
            listener.onViewerCountReceived(count.value)
        }
    }

    // Each received message is compared with the synchronized list of tmp self messages; if there is a match,
    // the message was sent by self and is delivered via onSelfMessageReceived instead of onMessageReceived
    private val onMessageReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onMessageReceived  ${it[0]}")
            val typeToken = object : TypeToken<List<Message>>() {}.type
            val messages = gson.fromJson<List<Message>>(it[0].toString(), typeToken)

            if (messages.isNotEmpty()) {
                // Each received message is matched to a stored self copy by username, text and
                // iconId, and the copy is removed so that it matches only once. Two identical self
                // messages therefore need two stored copies.
                synchronized(tmpSelfMessages) {
                    val selfMessages = mutableListOf<Message>() // these messages are sent by self
                    val otherMessages = mutableListOf<Message>() // these messages are sent by others

                    messages.forEach {
                        val index = tmpSelfMessages.indexOfFirst { message ->
                            message.username == it.username && message.text == it.text && message.iconId == it.iconId
                        }
                        if (index == -1) {
                            otherMessages.add(it)
                        } else {
                            // The stored copy from receiveSelfMessage is delivered, not the one
                            // just received.
                            selfMessages.add(tmpSelfMessages[index])
                            tmpSelfMessages.removeAt(index)
                        }
                    }

                    val resultOfOtherMessages = otherMessages.toMutableList()

                    // Both callbacks fire on every batch, even when one of the lists is empty.
                    listener.onSelfMessageReceived(selfMessages)
                    listener.onMessageReceived(resultOfOtherMessages)
                }
            }
        }
    }

    private val onSelfMessageReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onSelfMessageReceived  ${it[0]}")
            val typeToken = object : TypeToken<List<Message>>() {}.type
            val messages = gson.fromJson<List<Message>>(it[0].toString(), typeToken)

            if (messages.isNotEmpty()) {
                // Self messages are only recorded here and are not passed to the listener. They
                // reach onSelfMessageReceived when the matching receiveMessage arrives.
                synchronized(tmpSelfMessages) {
                    messages.forEach {
                        tmpSelfMessages.addAndPop(it)
                    }
                }
            }
        }
    }

    private val onCannedMessageReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onCannedMessageReceived  ${it[0]}")
            val typeToken = object : TypeToken<List<CannedMessage>>() {}.type
            val messages = gson.fromJson<List<CannedMessage>>(it[0].toString(), typeToken)

            if (messages.isNotEmpty()) {
                // The key must be built exactly as in onSelfCannedMessageReceived, with a null
                // iconId becoming an empty string. A match drops the message because it was
                // already delivered as a self canned message.
                synchronized(tmpSelfCannedMessages) {
                    val otherMessages = mutableListOf<CannedMessage>() // these messages are sent by others
                    messages.forEach {
                        val index = tmpSelfCannedMessages.indexOfFirst { msg ->
                            msg == "${it.username}${it.text}${it.iconId ?: ""}"
                        }
                        if (index != -1) {
                            tmpSelfCannedMessages.removeAt(index)
                        } else {
                            otherMessages.add(it)
                        }
                    }
                    listener.onCannedMessageReceived(otherMessages.toMutableList())
                }
            }
        }
    }

    private val onSelfCannedMessageReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onSelfCannedMessageReceived  ${it[0]}")
            val typeToken = object : TypeToken<List<CannedMessage>>() {}.type
            val messages = gson.fromJson<List<CannedMessage>>(it[0].toString(), typeToken)

            if (messages.isNotEmpty()) {
                synchronized(tmpSelfCannedMessages) {
                    messages.forEach {
                        // Self canned messages go to the listener at once, and the stored key
                        // keeps the later receiveCannedMessage copy from being delivered a second
                        // time.
                        tmpSelfCannedMessages.add("${it.username}${it.text}${it.iconId ?: ""}")
                    }
                    listener.onSelfCannedMessageReceived(messages.toMutableList())
                }
            }
        }
    }

    private val onIconReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onIconReceived ${it[0]}")
            val typeToken = object : TypeToken<List<IconData>>() {}.type
            val iconList = gson.fromJson<List<IconData>>(it[0].toString(), typeToken)

            if (iconList.isNotEmpty()) {
                listener.onIconReceived(
                    resizeAndShuffleIcons(iconList.toMutableList())
                )
            }
        }
    }

    private val onSuperIconReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onSuperIconReceived ${it[0]}")
            val superIcon = gson.fromJson(it[0].toString(), SuperIcon::class.java)
            listener.onSuperIconReceived(superIcon)
        }
    }

    private val onGoldenIconReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onGoldenIconReceived ${it[0]}")
            val goldenIcon = gson.fromJson(it[0].toString(), GoldenIcon::class.java)
            listener.onGoldenIconReceived(goldenIcon)
        }
    }

    private val onSubscriptionUpdateReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onSubscriptionUpdateReceived ${it[0]}")
            val updateData = gson.fromJson(it[0].toString(), SubscriptionUpdate::class.java)
            listener.onSubscriptionUpdateReceived(updateData)
        }
    }

    private val onVoteCountUpdateReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onUpdateVoteCount ${it[0]}")
            val typeToken = object : TypeToken<List<VoteCount>>() {}.type
            val votesMap = gson.fromJson<List<VoteCount>>(it[0].toString(), typeToken)
            listener.onVoteCountUpdated(votesMap.toMutableList())
        }
    }

    private val onLiveProductUpdateReceived = Emitter.Listener {
        if (it.isNotEmpty()) {
            Log.d(TAG, "onUpdateLiveProduct ${it[0]}")
            val typeToken = object : TypeToken<List<Product>>() {}.type
            val products = gson.fromJson<List<Product>>(it[0].toString(), typeToken)
            listener.onLiveProductUpdated(products.toMutableList())
        }
    }

    /**
     * @param originalList: the original icons
     *
     * 1) we want to calculate the max no. of icons we can show in the given player size at the same time
     * 2) treat each icon has no overlap, all icons are in the same height, there are no scaling factor
     */
    private fun resizeAndShuffleIcons(originalList: MutableList<IconData>) : MutableList<Icon> {
        // Allows at least one icon even when the view is shorter than one icon. For example, a
        // height of 400 and an iconHeight of 20 give 20 icons. playerViewHeight and iconHeight
        // come from initializeChatRoomConnection.
        val maxNoOfIcon = max(1, playerViewHeight / iconHeight)
        Log.d(TAG, "playerViewHeight: $playerViewHeight iconHeight: $iconHeight maxNoOfIcon: $maxNoOfIcon")
        val resizedList = byProportion(::Icon, originalList, maxNoOfIcon) // icon displayed with even distribution

        Log.d(TAG, "resizedList: ${gson.toJson(resizedList)}")

        // The server-sent receive interval, 1000 ms by default, is the window the icons are spread
        // across.
        return addRandomStartTime(
            resizedList,
            timeIntervalBtwReceiveIconEvent,
            maxNoOfIcon
        )
    }

    /**
     * @param maxNoOfObj:        max no. of icons or messages (we make them equal as we want to treat them as objects)
     * @param createObject: creates a display object from the given id
     * @param originalList      the original objects
     */
    private fun <T : ReceiveData, K : DisplayObject> byProportion(
        createObject: (String) -> K,
        originalList: List<T>,
        maxNoOfObj: Int
    ): MutableList<K> {
        // When the summed counts exceed maxNoOfObj, each id gets max(1, count * maxNoOfObj /
        // totalSize) copies, rounded down. For example, counts 30 and 10 with maxNoOfObj 8 give a
        // total of 40, so 30*8/40 = 6 and 10*8/40 = 2, which is 8 objects. Because every item
        // keeps at least one copy, the result can exceed maxNoOfObj: counts 100, 1 and 1 with a
        // limit of 5 give 4 + 1 + 1 = 6. Items with a null id add nothing in either branch.
        val resultList = mutableListOf<K>()
        val totalSize = originalList.map {
            it.count ?: 0
        }.sum().takeIf { // if total is less than what we can show, we should not perform any resizing
            it > maxNoOfObj
        } ?: kotlin.run {
            // show all objects received
            // by now the originalList should not be an empty list
            originalList.forEach content@{ item ->
                val iconCount = item.count ?: run {
                    return@content // count is missing
                }
                if (iconCount > 0) {
                    (1..iconCount).forEach { _ ->
                        item.id?.let { id ->
                            resultList.add(createObject(id))
                        }
                    }
                }
            }

            return resultList.asSequence().shuffled().toList().toMutableList()
        }

        originalList.forEach { item ->
            val pick = max(1, (item.count ?: 0) * maxNoOfObj / totalSize)
            Log.d(TAG,
                "it.count: ${item.count}\n" +
                "totalSize: $totalSize\n" +
                "maxNoOfObj: $maxNoOfObj\n" +
                "pick: $pick"
            )
            (1..pick).forEach { _ ->
                item.id?.let { id ->
                    resultList.add(createObject(id))
                }
            }
        }

        return resultList.asSequence().shuffled().toList().toMutableList()
    }

    /**
     * @param totalTimeInterval total time interval(in millisecond) for showing these icons (from starting point to the end point)
     * @param maxNoOfObj      max no. of icons or messages (we make them equal as we want to treat them as objects)
     * @param reducedList     listOf object with id only
     * this function assigns a start time to each object, spread evenly over the total time interval
     * with a random jitter of up to half an interval
     */
    private fun <T: DisplayObject> addRandomStartTime(
        reducedList: MutableList<T>,
        totalTimeInterval: Long,
        maxNoOfObj: Int
    ): MutableList<T> {
        // Start times are spread one avgInterval apart, each with random jitter within plus or
        // minus half an interval. For example, 1000 ms and maxNoOfObj 5 give avgInterval 200, so
        // item i starts at now + (i+1)*200 plus or minus 100. If the list is longer than
        // maxNoOfObj, as the minimum of one copy per item allows, the later start times fall past
        // totalTimeInterval.
        val divisor = max(1, maxNoOfObj)
        val avgInterval = totalTimeInterval / divisor

        Log.d(TAG, "totalTimeInterval: $totalTimeInterval maxNoOfObj: $maxNoOfObj")

        var startTime = Calendar.getInstance().timeInMillis
        var jitter = 0L

        reducedList.forEachIndexed { _, item ->
            try {
                val range = LongRange(avgInterval / -2, avgInterval / 2)
                // When avgInterval is 0 or 1, both halves are 0 and the range is the single value
                // 0, so the jitter is 0.
                val rndRange = if (range.first < range.last) {
                    range.random()
                } else {
                    LongRange(range.last, range.first).random()
                }
                jitter = startTime + avgInterval + rndRange
                item.startTime = jitter
            } catch (e: Exception) {
                // If picking the jitter fails, the item falls back to the unjittered slot, and the
                // finally block still advances startTime so later items keep their spacing.
                jitter = startTime + avgInterval
                item.startTime = jitter
                e.printStackTrace()
            } finally {
                startTime += avgInterval
            }
        }

        Log.d(TAG, "reducedList with time: ${gson.toJson(reducedList)}")

        return reducedList
    }

    private fun handleSendError(error: Array<out Any?>) {
        // An ack whose first element equals this code is not reported. Otherwise the first element
        // is the error and the second is the detail.
        if (error.isNotEmpty() && error[0] != "im_00002000") {
            Log.d(TAG, "error[0].toString(): ${error[0]}")
            Log.d(TAG, "error[1].toString(): ${error[1]}")
            listener.onLSSError(
                LSSError(
                    error[0].toString(),
                    error[1]?.toString()
                )
            )
        }
    }
}
