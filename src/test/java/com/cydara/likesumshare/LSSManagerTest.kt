package com.cydara.likesumshare

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.corundumstudio.socketio.AuthTokenResult
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live-chat client against a socket.io server on this machine (netty-socketio): it joins a
 * room with its token and gets its own message back as a self message.
 */
@RunWith(RobolectricTestRunner::class)
class LSSManagerTest {
    private lateinit var server: SocketIOServer
    private var port = 0
    private val events = CopyOnWriteArrayList<String>()
    private val delayed = Executors.newSingleThreadScheduledExecutor()

    @Before
    fun setUp() {
        port = ServerSocket(0).use { it.localPort }
        val config = Configuration().apply {
            hostname = "127.0.0.1"
            port = this@LSSManagerTest.port
        }
        server = SocketIOServer(config)
        // The client's auth map (token, channel_no, platform, username) comes with its connect
        // packet: a wrong token is refused with the reason the client reads.
        // The client's auth map (token, channel_no, platform, username) comes with its connect
        // packet: a wrong token is refused with the reason the client reads; a right one joins
        // the channel's room and gets the room's data.
        server.getNamespace("").addAuthTokenListener { authToken, client ->
            @Suppress("UNCHECKED_CAST")
            val auth = authToken as? Map<String, Any?> ?: emptyMap()
            if (auth["token"] != "user-token") {
                AuthTokenResult(false, mapOf("message" to "invalid token"))
            } else {
                val channel = auth["channel_no"].toString()
                client.joinRoom(channel)
                client.set("username", auth["username"].toString())
                // Sent once the connect answer has gone out: socket.io-client 2.1.1 hands events
                // that arrive before it to listeners with the event name as first argument.
                delayed.schedule({
                    client.sendEvent("connectInfo", mapOf("name" to "Room $channel", "channel_no" to channel, "num_of_users" to 1))
                }, 300, TimeUnit.MILLISECONDS)
                AuthTokenResult.AuthTokenResultSuccess
            }
        }
        server.addEventListener("sendMessage", String::class.java) { client, data, ack ->
            val text = Gson().fromJson(data, JsonObject::class.java).get("text").asString
            val message = listOf(mapOf("username" to client.get<String>("username"), "text" to text, "created_at" to 1L))
            ack.sendAckData("im_00002000")
            client.sendEvent("receiveSelfMessage", message)
            client.allRooms.filter { it.isNotEmpty() }.forEach { room ->
                server.getRoomOperations(room).sendEvent("receiveMessage", message)
            }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        delayed.shutdownNow()
    }

    @Test
    fun joinsTheRoomAndGetsItsOwnMessageBack() {
        val manager = LSSManager(ApplicationProvider.getApplicationContext())
        manager.initializeChatRoomConnection(
            "http://127.0.0.1:$port", "user-token", "31", "android", "Tester", null,
            400, 300, 14, 5, 20, 2000L, listener
        )
        waitFor { events.any { it.startsWith("connected") } }
        assertTrue(events.toString(), events.contains("connected Room 31"))

        manager.sendMessage("hello room")
        waitFor { events.any { it.startsWith("self") } }
        assertTrue(events.toString(), events.contains("self Tester: hello room"))
        assertTrue(events.toString(), events.none { it.startsWith("error") })
        manager.closeChatRoomConnection()
    }

    @Test
    fun aWrongTokenIsRefusedWithTheServersReason() {
        val manager = LSSManager(ApplicationProvider.getApplicationContext())
        manager.initializeChatRoomConnection(
            "http://127.0.0.1:$port", "wrong", "31", "android", "Tester", null,
            400, 300, 14, 5, 20, 2000L, listener
        )
        waitFor { events.any { it.startsWith("error") } }
        assertEquals("error invalid token", events.first { it.startsWith("error") })
        assertTrue(events.toString(), events.none { it.startsWith("connected") })
        manager.closeChatRoomConnection()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out: $events", condition())
    }

    private val listener = object : ChatRoomListener {
        override fun onConnectionSuccess(socketId: String?, chatRoomData: ChatRoomData?) { events.add("connected ${chatRoomData?.roomName}") }
        override fun onSelfMessageReceived(message: List<Message>?) { message?.forEach { events.add("self ${it.username}: ${it.text}") } }
        override fun onMessageReceived(message: List<Message>?) { message?.forEach { events.add("other ${it.username}: ${it.text}") } }
        override fun onCannedMessageReceived(cannedMessages: List<CannedMessage>?) {}
        override fun onConnectionError(exception: Exception?) { events.add("error $exception") }
        override fun onConnectionClose(reason: String?) {}
        override fun onViewerCountReceived(viewerCount: Int?) {}
        override fun onChatRoomInfoUpdated(dataUpdate: ChatRoomDataUpdate?) {}
        override fun onGoldenIconReceived(goldenIcon: GoldenIcon?) {}
        override fun onServerCloseConnection(close: ServerCloseConnection?) { events.add("closed ${close?.status}") }
        override fun onIconReceived(icons: List<Icon>?) {}
        override fun onVoteCountUpdated(voteCounts: List<VoteCount>?) {}
        override fun onSelfCannedMessageReceived(cannedMessages: List<CannedMessage>?) {}
        override fun onSubscriptionUpdateReceived(subscriptionUpdate: SubscriptionUpdate?) {}
        override fun onSuperIconReceived(superIcon: SuperIcon?) {}
        override fun onLSSError(error: LSSError?) { events.add("error ${error?.status}") }
        override fun onLiveProductUpdated(products: List<Product>?) {}
    }
}
