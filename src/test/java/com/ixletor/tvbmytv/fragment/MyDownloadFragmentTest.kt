package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.cydara.nexdownload.server.DownloadService
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side menu's downloads for a customer whose plan has downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyDownloadFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Before
    fun downloadService() {
        // the download library's own service, bound as on a device
        val app = ApplicationProvider.getApplicationContext<App>()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        val intent = Intent("com.cydara.action.download").setComponent(ComponentName(app, DownloadService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, DownloadService::class.java), service.onBind(intent))
    }

    @After
    fun signOut() = AppTestSupport.signOut()

    @Test
    fun downloadsShowTheMonthlyQuotaLeftAndNoDownloadsYet() {
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123")
        // the account's monthly downloads, as the episode screen loads them before a download
        var loaded = false
        UserSubscriptionManager.getMonthlyDownloadList { loaded = true }
        Screens.await { loaded.takeIf { it } }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.MY_DOWNLOAD)

        // the gold plan's 20 downloads a month, none used; nothing downloaded on this device
        val shown = Screens.shows(activity.window.decorView) { it.contains("Download No Result") }
        assertEquals(shown.toString(), listOf("MENU Download", "Edit", "Remaining downloads this month: 20", "Download No Result"), shown)
    }
}
