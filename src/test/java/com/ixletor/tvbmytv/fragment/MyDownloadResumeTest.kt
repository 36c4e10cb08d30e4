package com.ixletor.tvbmytv.fragment

import android.widget.TextView
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.DownloadScreens.find
import com.ixletor.tvbmytv.fragment.DownloadScreens.programmePage
import com.ixletor.tvbmytv.fragment.DownloadScreens.tapDownload
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The downloads screen left for the programme page, in a process of its own (the download manager is one per
 * process): the episode downloaded there is listed when the user comes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyDownloadResumeTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = ScreenTests.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Before
    fun downloadService() = DownloadScreens.bindDownloadService()

    @After
    fun signOut() = AppTestSupport.signOut()

    @Test
    fun anEpisodeDownloadedWhileAwayIsListedOnReturn() {
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123")
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = screen.get()
        Screens.shows(home.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(home, MenuMode.MY_DOWNLOAD)
        Screens.shows(home.window.decorView) { it.contains("Download No Result") }

        // the programme page comes over the downloads screen, as on a device
        screen.pause().stop()
        val page = programmePage(home)
        val dialog = tapDownload(page)
        find(dialog.window!!.decorView) { it is TextView && it.text.toString() == page.getString(R.string.TXT_OK) }!!.performClick()
        Screens.await(60) { (VideoDownloadManagerNew.getStatusByVideoId("70001") == DownloadStatus.COMPLETED).takeIf { it } }

        // back on the downloads screen: the episode is there
        screen.restart().start().resume()
        val shown = Screens.shows(home.window.decorView) { it.any { t -> t.contains("海港神探") } }
        assertTrue(shown.toString(), !shown.contains("Download No Result"))
    }
}
