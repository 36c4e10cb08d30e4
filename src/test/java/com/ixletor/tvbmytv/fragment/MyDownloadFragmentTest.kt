package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.fragment.DownloadScreens.find
import com.ixletor.tvbmytv.fragment.DownloadScreens.programmePage
import com.ixletor.tvbmytv.fragment.DownloadScreens.tapDownload
import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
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
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.CommonFlow
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew
import com.ixletor.tvbmytv.model.ResponseMPM
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** The side menu's downloads for a customer whose plan has downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyDownloadFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = ScreenTests.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Before
    fun downloadService() = DownloadScreens.bindDownloadService()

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

    @Test
    fun freeCustomersDownloadIsRefused() {
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = programmePage(home)
        val dialog = tapDownload(page)
        // no download right: the popup leads to buying downloads, and nothing downloads
        find(dialog.window!!.decorView) { it is TextView && it.text.toString() == page.getString(R.string.TXT_OK) }!!.performClick()
        val next = ScreenTests.nextStarted(page)
        assertEquals(com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity::class.java.name, next.component!!.className)
        assertEquals(DownloadStatus.NOT_STARTED, VideoDownloadManagerNew.getStatusByVideoId("70001"))
    }
}

/** The download screens' set-up and steps, shared with OfflineDownloadTest. */
internal object DownloadScreens {
    fun bindDownloadService() {
        // the download library's own service, bound as on a device
        val app = ApplicationProvider.getApplicationContext<App>()
        // on Wi-Fi (downloads are Wi-Fi only by default), a validated network as the download engine requires
        val cm = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        com.ixletor.tvbmytv.activity.ScreenTests.onWifi()
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        com.ixletor.tvbmytv.activity.ScreenTests.bindDownloadService()
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
    }


    fun find(view: View, check: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (check(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), check)?.let { return it }
        return null
    }

    /** The programme page the home row opens, for the customer signed in. */
    fun programmePage(home: Activity): Activity {
        val item = ResponseMPM.HomeMPMItem().apply { type = "programme"; ref = "1001" }
        CommonFlow.onRowBtnClickMpmItem(home, item, ResponseMPM.NewHomeMPMBase())
        return ScreenTests.open(ScreenTests.nextStarted())
    }

    /** Taps the download control of the page's first episode and gives the dialog it brings up. */
    fun tapDownload(page: Activity): android.app.Dialog {
        val control = Screens.await { find(page.window.decorView) { it.id == R.id.layout_download && it.hasOnClickListeners() } }
        val before = ShadowDialog.getLatestDialog()
        control.performClick()
        return Screens.await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }
    }
}
