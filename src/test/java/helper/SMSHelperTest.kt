package helper

import android.app.Application
import android.os.Looper
import api.Platform
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * The one-time-code flow against the stand-in server, signed in as a made-up customer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SMSHelperTest {

    @Before
    fun startServer() {
        System.setProperty("mytv.server", "http://127.0.0.1:" + StubServer.start(0))
        val store = StubServer.store()
        ConfigHelper.userToken = store.login(store.customerById("80000001"), "101").token
    }

    @After
    fun stopServer() {
        StubServer.stop()
        System.clearProperty("mytv.server")
        ConfigHelper.userToken = ""
    }

    @Test
    fun statusChecksThatFailAfterTheCodeIsSentEndInATimeout() {
        val statuses = CopyOnWriteArrayList<SMSHelper.SMSHelperStatus?>()
        val helper = SMSHelper { status, _, _ ->
            statuses.add(status)
            // the device goes offline once the code is sent
            if (status == SMSHelper.SMSHelperStatus.STATUS_OTC_WAIT_VERIFY) StubServer.stop()
        }
        helper.setActionUpdateProfileNumber(SMSHelper.SMSHelperActionUpdateProfileNumber(
            Platform.ANDROID, SMSHelper.SMSHelperOTCLang.LANG_EN, "80000001", 101, "61239999", false))
        helper.setTimeoutTs(0)
        helper.start()

        val end = System.currentTimeMillis() + 10_000
        while (SMSHelper.SMSHelperStatus.STATUS_OTC_VERIFY_TIMEOUT !in statuses && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(SMSHelper.SMSHelperStatus.STATUS_OTC_VERIFY_TIMEOUT, statuses.last())
    }
}
