package com.ixletor.tvbmytv.manager

import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import com.ixletor.tvbmytv.AppTestSupport
import com.cydara.nexdownload.server.DownloadService
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.VideoConfig
import com.ixletor.tvbmytv.model.VideoPath
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pressing download on an episode, against the stand-in server: for the gold customer (a plan with
 * downloads) the manager gets the download right and the episode's download address, with its
 * expiry, and hands the data on; the basic customer's plan has no downloads, so the data comes back
 * marked to be bought first (the screen then offers the purchase).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DownloadsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppTestSupport.startServer()
        }

        @JvmStatic
        @AfterClass
        fun ownHosts() {
            System.clearProperty("mytv.server")
        }
    }

    private class Outcome : FetchVideoCallback {
        var data: OfflineEpisodeData? = null
        var mode: PurchaseMode? = null
        var failed: String? = null
        override fun onDataReady(data: OfflineEpisodeData, mode: PurchaseMode) {
            this.data = data
            this.mode = mode
        }

        override fun onFail(error: String) {
            failed = error
        }
    }

    @Before
    fun downloadServiceAndChargedBattery() {
        // the download library's own service, bound as on a device
        val app = ApplicationProvider.getApplicationContext<App>()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        val intent = Intent("com.cydara.action.download").setComponent(ComponentName(app, DownloadService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, DownloadService::class.java), service.onBind(intent))

        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        )
    }

    @After
    fun signOut() {
        AppTestSupport.signOut()
    }

    private fun press(videoId: Int, episodeId: Int): Outcome {
        val screen = Robolectric.buildActivity(AppTestSupport.HostActivity::class.java).setup().get()
        val episode = Episode(episodeID = episodeId, programmeID = 1001, videoID = videoId, nameEn = "The Harbour Detective")
        val outcome = Outcome()
        val programme = ProgrammeDetail(programmeID = episode.programmeID!!, nameEn = "The Harbour Detective")
        VideoDownloadManagerNew.onDownloadPressed(screen, OfflineEpisodeData(null, null, null, null, programme, episode), outcome)
        AppTestSupport.await { outcome.data != null || outcome.failed != null }
        return outcome
    }

    @Test
    fun planWithDownloadsGetsTheDownloadAddressAndThePlanWithoutDoesNot() {
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123")
        val gold = press(70002, 40002)
        assertNull(gold.failed)
        // the account server counts the plan's downloads as this video's download right
        assertEquals(PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED, gold.mode)
        assertTrue(gold.data!!.isPurchased)
        assertNotNull(gold.data!!.newVideoPath)
        assertFalse(gold.data!!.newVideoPath!!.downloadExpiryTime.isNullOrEmpty())

        AppTestSupport.signOut()
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88")
        val basic = press(70002, 40002)
        // no download right: the data comes back marked to be bought first
        assertNull(basic.failed)
        assertEquals(PurchaseMode.MODE_PURCHASE_ALL, basic.mode)
        assertFalse(basic.data!!.isPurchased)
    }

    @Test
    fun downloadWithAnEmptyDefaultQualityProfileHasNoAddress() {
        // an offline video whose only profile, the default quality, lists no audio
        val videoPath = VideoPath()
        videoPath.profiles = mapOf(VideoConfig.DEFAULT_QUALITY to emptyMap<String, String>())
        assertEquals("", videoPath.videoPath)
    }
}
