package com.cydara.likesumshare

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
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
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live-chat client against the stand-in server's chat (socket.io): it joins a channel's room
 * with a signed-in customer's token and gets its own message back as a self message; a wrong
 * token is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner::class)
class LSSManagerTest {
    private lateinit var chatUrl: String
    private lateinit var userToken: String
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        StubServer.start(0)
        chatUrl = StubServer.chatUrl()
        val checked = post("/boss/frontend/activation/check/v4", JSONObject().put("id", "chan.taiman@example.com").put("pin", "Harbour123"))
        val customer = checked.getJSONArray("customers").getJSONObject(0)
        val paired = post("/boss/frontend/activation/pair/v4", JSONObject().put("id", customer.getString("id"))
            .put("temp_login_token", customer.getString("temp_login_token"))
            .put("device", JSONObject().put("id", "chat-test-device")))
        userToken = paired.getJSONObject("customer").getString("token")
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val c = URL(StubServer.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(c.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun joinsTheRoomAndGetsItsOwnMessageBack() {
        val manager = LSSManager(ApplicationProvider.getApplicationContext())
        manager.initializeChatRoomConnection(
            chatUrl, userToken, "81", "android", "Tester", null,
            400, 300, 14, 5, 20, 2000L, listener
        )
        waitFor { events.any { it.startsWith("connected") } }
        assertTrue(events.toString(), events.contains("connected 翡翠台 聊天室"))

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
            chatUrl, "wrong", "81", "android", "Tester", null,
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
