package com.ixletor.tvbmytv.fragment

import androidx.recyclerview.widget.RecyclerView
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.activity.PageActivity
import com.ixletor.tvbmytv.app.App
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A page opened by its id shows that page's rows from the stand-in server, under its title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PageFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun dramaPageShowsItsLatestAndCrimeRows() {
        val activity = Robolectric.buildActivity(PageActivity::class.java, PageActivity.getIntentToActivity("drama", "劇集")).setup().get()
        val shown = Screens.shows(activity.window.decorView) { it.contains("警匪") && it.contains("海港神探") }
        assertEquals(shown.toString(), "劇集", shown.first())
        // the latest row lists its own programmes; the crime row the programmes with the crime tag
        val latest = shown.indexOf("最新劇集")
        val crime = shown.indexOf("警匪")
        assertTrue(shown.toString(), latest in 0 until crime)
        assertEquals("都市之光", shown[latest + 1])
        assertEquals(listOf("海港神探", "海港神探II"), shown.subList(crime + 1, crime + 3))
    }

    @Test
    fun pageTheServerDoesNotKnowStaysEmpty() {
        val activity = Robolectric.buildActivity(PageActivity::class.java, PageActivity.getIntentToActivity("no-such-page", "劇集")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rowRecyclerView)
        // the page's request is answered (not found) and leaves no rows, not even placeholders
        runCatching { Screens.await(3) { null as Unit? } }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(listOf("劇集"), Screens.texts(activity.window.decorView))
    }
}
