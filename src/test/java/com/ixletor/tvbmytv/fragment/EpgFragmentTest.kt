package com.ixletor.tvbmytv.fragment

import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.activity.EpgActivity
import com.ixletor.tvbmytv.app.App
import model.channel.channel_list.ResponseChannel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The programme guide of the channel being watched: its title, the day tabs and the day's programmes in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EpgFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun guideOfTheCurrentChannelListsTheDaysProgrammesInOrder() {
        // the live screen sets the channel being watched before it opens the guide
        var channels: ResponseChannel? = null
        ApplicationApi.instance.getChannel(Platform.ANDROID) { _, body -> channels = body }
        App.curChannel = Screens.await { channels }.channels.first { it.networkCode == "jade" }

        val activity = Robolectric.buildActivity(EpgActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("晚間新聞") }
        // the guide scrolls to what is on air now; from the top the broadcast day starts at 6 am
        activity.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        // the on-air label stands beside the programme that is on now, whichever hour the test runs at
        val shown = Screens.shows(activity.window.decorView) { it.contains("上午 6:00") && it.contains("茶樓戀曲") }
            .filter { it != "LIVE On Air" }
        assertEquals(shown.toString(), "翡翠台", shown.first())
        val first = shown.indexOf("上午 6:00")
        assertEquals(shown.toString(), listOf("上午 6:00", "晚間新聞"), shown.subList(first, first + 2))
        assertTrue(shown.toString(), shown.indexOf("上午 8:00") in first until shown.indexOf("茶樓戀曲"))
    }
}
