package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.fragment.DownloadScreens.find
import com.ixletor.tvbmytv.fragment.DownloadScreens.programmePage
import com.ixletor.tvbmytv.fragment.DownloadScreens.tapDownload
import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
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

/**
 * A download from the programme page to offline play, in a process of its own (the download manager
 * is one per process): listed with the month's quota less one, then played by the offline player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class OfflineDownloadTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = ScreenTests.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Before
    fun downloadService() = DownloadScreens.bindDownloadService()

    @After
    fun signOut() = AppTestSupport.signOut()

    @Test
    fun goldDownloadsAnEpisodeSeesItWithTheQuotaLessOneAndPlaysItOffline() {
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = programmePage(home)
        val dialog = tapDownload(page)
        // the plan's download: confirmed, it downloads the episode's stream from the server
        val ok = find(dialog.window!!.decorView) { it is TextView && it.text.toString() == page.getString(R.string.TXT_OK) }!!
        ok.performClick()
        Screens.await(60) { (VideoDownloadManagerNew.getStatusByVideoId("70001") == DownloadStatus.COMPLETED).takeIf { it } }

        SideMenuManagerNew.applyMenuAction(home, MenuMode.MY_DOWNLOAD)
        val shown = Screens.shows(home.window.decorView) { it.contains("Remaining downloads this month: 19") && it.any { t -> t.contains("海港神探") } }
        assertTrue(shown.toString(), shown.contains("Remaining downloads this month: 19"))

        val cell = find(home.window.decorView) { it is TextView && it.text.contains("海港神探") }!!
        var target: View = cell
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        val player = ScreenTests.open(ScreenTests.nextStarted()) as OfflinePlayerActivity
        assertTrue(ScreenTests.waitUntil { player.programmeDetailEpisodePlayerFragment.playerFragment?.player?.isPlaying == true })
    }
}
