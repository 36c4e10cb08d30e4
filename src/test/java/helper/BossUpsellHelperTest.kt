package helper

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * The upsell list comes through ApplicationApi from a small local server; the helper then picks
 * the banner for the spot, the platform and the guest status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BossUpsellHelperTest {
    private lateinit var server: HttpServer
    private var reply = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/boss/frontend/purchasable_items/available_upsell_types") { exchange ->
            exchange.requestBody.readBytes()
            val bytes = reply.encodeToByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("mytv.server", "http://127.0.0.1:${server.address.port}")
        BossUpsellHelper.clear()
    }

    @After
    fun stopServer() {
        System.clearProperty("mytv.server")
        BossUpsellHelper.clear()
        server.stop(0)
    }

    private fun fetch() {
        var done = false
        BossUpsellHelper.getLatestAvailableUpsell { _, _ -> done = true }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no reply", done)
    }

    @Test
    fun topBarAndPageBannersArePickedByTypeAndPage() {
        reply = """{"upsell_types":[
            {"upsell_type":"guest_an_top_bar","promo_text_en":"Guest"},
            {"upsell_type":"ios_top_bar","promo_text_en":"iOS"},
            {"upsell_type":"an_top_bar","promo_text_en":"Upgrade","promo_text_zh":null},
            {"upsell_type":"app_catagoryp","promo_text_en":"Drama","applied_page_ids":["p1","p2"]},
            {"upsell_type":"app_catagoryp","promo_text_en":"Sports","applied_page_ids":["p3"]}
        ]}"""
        fetch()

        assertTrue(BossUpsellHelper.isShowUpgradeView(BossUpsellHelper.UpgradeViewType.HOME_TOP_NAV))
        // No Chinese text: the English one stands in
        assertEquals("Upgrade", BossUpsellHelper.getUpgradeBannerTitle(BossUpsellHelper.UpgradeViewType.HOME_TOP_NAV, false))
        assertEquals("Sports", BossUpsellHelper.getUpsellForPage(BossUpsellHelper.UpsellType.APP_PAGE, "p3")?.promoTextEn)
        assertNull(BossUpsellHelper.getUpsellForPage(BossUpsellHelper.UpsellType.APP_PAGE, "p9"))
    }

    @Test
    fun replyWithoutUpsellTypesClearsTheBanners() {
        reply = """{"upsell_types":[{"upsell_type":"an_top_bar","promo_text_en":"Upgrade"}]}"""
        fetch()
        assertTrue(BossUpsellHelper.isShowUpgradeView(BossUpsellHelper.UpgradeViewType.HOME_TOP_NAV))

        reply = """{"errors":{"code":"E1","message":"no upsell"}}"""
        fetch()
        assertFalse(BossUpsellHelper.isShowUpgradeView(BossUpsellHelper.UpgradeViewType.HOME_TOP_NAV))
    }
}
