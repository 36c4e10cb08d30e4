package api

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import extension.isSuccess
import helper.ConfigHelper
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.BossApiError
import model.ResponseProfileMobileNumberValid
import model.channel.channel_list.ResponseChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Calls go through ApplicationApi to a small HTTP server started here, which the system property
 * mytv.server points every host at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApplicationApiTest {
    private lateinit var server: HttpServer
    private val replies = ConcurrentHashMap<String, Pair<Int, String>>()
    private val seen = ConcurrentHashMap<String, HttpExchangeRecord>()

    class HttpExchangeRecord(val query: String?, val headers: Map<String, String?>, val body: String)

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange: HttpExchange ->
            val path = exchange.requestURI.path
            seen[path] = HttpExchangeRecord(
                exchange.requestURI.rawQuery,
                exchange.requestHeaders.mapValues { it.value.firstOrNull() },
                exchange.requestBody.readBytes().decodeToString()
            )
            val (status, body) = replies[path] ?: (404 to """{"errors":{"code":"404","message":"not found"}}""")
            val bytes = body.encodeToByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("mytv.server", "http://127.0.0.1:${server.address.port}")
        ConfigHelper.userToken = ""
        ConfigHelper.clientToken = "client-token"
    }

    @After
    fun stopServer() {
        System.clearProperty("mytv.server")
        ConfigHelper.userToken = ""
        server.stop(0)
    }

    // Runs the main looper until the callback has delivered its values
    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback within 10 s")
    }

    @Test
    fun channelListIsDecodedFromTheContentHostWithTheGeneralParameters() {
        replies["/content/v1/channel/list"] =
            200 to """{"channels":[{"channel_no":81,"name_en":"Jade","network_code":"J","unknown":1}]}"""
        var got: Pair<HttpResponse?, ResponseChannel?>? = null

        ApplicationApi.getInstance().getChannel(Platform.ANDROID) { response, channels -> got = response to channels }
        val (response, channels) = await { got }

        assertTrue(response!!.isSuccess())
        assertEquals("J", channels!!.channels.single().networkCode)
        assertEquals(81, channels.channels.single().channelNo)
        val request = seen["/content/v1/channel/list"]!!
        val query = request.query!!.split("&").toSet()
        assertTrue(query.containsAll(setOf("country_code=HK", "profile_class=general", "platform=android")))
        // The content host gets no token, even when one is set for the user host
        assertNull(request.headers["Authorization"])
    }

    @Test
    fun userTokenGoesAsBearerToTheUserHostAndAsBossHeaderToTheAccountHost() {
        ConfigHelper.userToken = "user-token"
        replies["/user/v1/history/list"] = 200 to """{"offset":0,"total":0,"items":[]}"""
        replies["/boss/frontend/customer/profiles/valid_mobile"] = 200 to """{"valid_mobile":true}"""
        var history: HttpResponse? = null
        var valid: ResponseProfileMobileNumberValid? = null

        ApplicationApi.instance.getHistoryList(Platform.ANDROID, listOf(3, 7), null, 20) { response, _ -> history = response }
        ApplicationApi.instance.checkIsProfilePhoneNumberValid("91234567") { _, body, _ -> valid = body }
        await { history }
        assertTrue(await { valid }.isValid)

        val user = seen["/user/v1/history/list"]!!
        assertEquals("Bearer user-token", user.headers["Authorization"])
        assertTrue(user.query!!.split("&").containsAll(listOf("tags=3", "tags=7", "limit=20")))
        val boss = seen["/boss/frontend/customer/profiles/valid_mobile"]!!
        assertEquals("client-token", boss.headers["Tvb-boss-client-token"])
        assertEquals("user-token", boss.headers["Tvb-boss-user-token"])
        assertNull(boss.headers["Authorization"])
        assertTrue(boss.query!!.contains("mobile_number=91234567"))
    }

    @Test
    fun accountServerErrorReachesTheCallbackAsBossApiError() {
        replies["/boss/frontend/customer/profiles/valid_mobile"] =
            409 to """{"errors":{"code":"E_MOBILE_USED","message":"in use"}}"""
        var got: Triple<HttpResponse?, ResponseProfileMobileNumberValid?, BossApiError?>? = null

        ApplicationApi.instance.checkIsProfilePhoneNumberValid("91234567") { r, body, error -> got = Triple(r, body, error) }
        val (response, body, error) = await { got }

        assertEquals(409, response!!.status.value)
        assertNull(body)
        assertEquals("E_MOBILE_USED", error!!.errors!!.code)
    }

    @Test
    fun undecodableReplyIsReportedAsFailureWithNulls() {
        replies["/content/v1/channel/list"] = 200 to "<html>maintenance</html>"
        var called = false
        var got: Pair<HttpResponse?, ResponseChannel?>? = null

        ApplicationApi.getInstance().getChannel(Platform.ANDROID) { response, channels ->
            called = true
            got = response to channels
        }
        await { if (called) true else null }

        assertNull(got!!.first)
        assertNull(got!!.second)
    }

    @Test
    fun voidingAnOtcReadsASuccessReplyAsResultNotError() {
        replies["/boss/frontend/otc/void"] = 200 to """{"otc_code":{"otc_ref_code":"R1","status":"void"}}"""
        var got: Triple<HttpResponse?, Any?, BossApiError?>? = null

        ApplicationApi.instance.voidOTC("R1") { r, result, error -> got = Triple(r, result, error) }
        val (_, result, error) = await { got }

        assertNotNull(result)
        assertNull(error)
        val sent = Json.parseToJsonElement(seen["/boss/frontend/otc/void"]!!.body).jsonObject
        assertEquals("R1", sent["otc_ref_code"]!!.jsonPrimitive.content)
    }

    @Test
    fun changingThePasswordSendsBothPasswordsInTheBodyNotTheUrl() {
        replies["/boss/frontend/customer/change_email_password"] = 200 to """{"success":true}"""
        var done = false

        ApplicationApi.instance.changeEmailPassword("Harbour123", "Harbour456") { response, error -> done = response != null && error == null }
        await { if (done) true else null }

        val request = seen["/boss/frontend/customer/change_email_password"]!!
        assertTrue(request.query.orEmpty(), !request.query.orEmpty().contains("Harbour"))
        val sent = Json.parseToJsonElement(request.body).jsonObject
        assertEquals("Harbour123", sent["old_password"]!!.jsonPrimitive.content)
        assertEquals("Harbour456", sent["new_password"]!!.jsonPrimitive.content)
    }

    @Test
    fun changingThePinSendsBothPinsInTheBodyNotTheUrl() {
        replies["/boss/frontend/customer/change_pin"] = 200 to """{"success":true}"""
        var done = false

        ApplicationApi.instance.changePin("1234", "5678") { response, error -> done = response != null && error == null }
        await { if (done) true else null }

        val request = seen["/boss/frontend/customer/change_pin"]!!
        assertTrue(request.query.orEmpty(), !request.query.orEmpty().contains("_pin"))
        val sent = Json.parseToJsonElement(request.body).jsonObject
        assertEquals("1234", sent["old_pin"]!!.jsonPrimitive.content)
        assertEquals("5678", sent["new_pin"]!!.jsonPrimitive.content)
    }
}
