package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.ProgrammeVideo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A programme's page shows its name and synopsis and, on the episode tab, its episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ProgrammeDetailFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun programmePageShowsItsDetailAndEpisodes() {
        com.ixletor.tvbmytv.activity.ScreenTests.bindDownloadService()
        val activity = Robolectric.buildActivity(ProgrammeDetailActivity::class.java,
            ProgrammeDetailActivity.getIntentToActivity(1001)).setup().get()
        val shown = Screens.shows(activity.window.decorView) { it.any { t -> t.contains("海港神探 第1集") } }
        // name, cast, synopsis, then the first episode on the episode tab
        assertTrue(shown.toString(), shown.containsAll(listOf("海港神探", "林雅詩，張家邦", "一位沉默的偵探在海港一帶破案。")))
        assertTrue(shown.toString(), shown.indexOf("海港神探") < shown.indexOfFirst { it.contains("海港神探 第1集") })
        // the synopsis lies on the screen, under the bar
        val synopsis = ScreenTests.find(activity.window.decorView, "一位沉默的偵探在海港一帶破案。")
        val at = IntArray(2).also { synopsis.getLocationInWindow(it) }
        assertTrue(at[1].toString(), synopsis.height > 0 && at[1] + synopsis.height <= activity.window.decorView.height)
    }

    @Test
    fun videoWithAFractionalDurationIsMade() {
        val video = ProgrammeVideo.createFromVideoData(mapOf("id" to "70001", "duration" to "1500.5", "title" to "海港神探 第1集"))
        assertEquals(1500.5, video.duration, 0.0)
        assertEquals(1500L, video.resource_containers[0].duration)
    }
}
