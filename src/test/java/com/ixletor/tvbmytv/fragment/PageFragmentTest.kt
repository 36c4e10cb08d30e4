package com.ixletor.tvbmytv.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydara.mytvsuper.R
import com.google.android.material.tabs.TabLayout
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.PageActivity
import com.ixletor.tvbmytv.activity.PageProgrammeActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.app.App
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

    @Before
    fun fresh() = ScreenTests.freshProcess()

    @Test
    fun dramaPageShowsItsLatestAndCrimeRows() {
        val activity = Robolectric.buildActivity(PageActivity::class.java, PageActivity.getIntentToActivity("drama", "劇集")).setup().get()
        val shown = Screens.shows(activity.window.decorView) { it.contains("警匪") && it.contains("海港神探") }
        assertEquals(shown.toString(), "劇集", shown.first())
        // the latest row lists its own programmes; the crime row, under its title and show-more, the programmes with the crime tag
        val latest = shown.indexOf("最新劇集")
        val crime = shown.indexOf("警匪")
        assertTrue(shown.toString(), latest in 0 until crime)
        assertEquals("都市之光", shown[latest + 1])
        assertEquals(listOf("MORE", "海港神探", "海港神探II"), shown.subList(crime + 1, crime + 4))
    }

    @Test
    fun showMoreOfARowOpensItsList() {
        val activity = Robolectric.buildActivity(PageActivity::class.java, PageActivity.getIntentToActivity("drama", "劇集")).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("警匪") && it.contains("海港神探") }
        val rows = activity.findViewById<RecyclerView>(R.id.rowRecyclerView)
        val crime = (0 until rows.childCount).map { rows.getChildAt(it) }.first { Screens.texts(it).contains("警匪") }
        val more = crime.findViewById<TextView>(R.id.showMoreTextView)
        assertEquals(activity.getString(R.string.TXT_MORE), more.text.toString())

        more.performClick()
        val list = ScreenTests.open(ScreenTests.nextStarted())
        assertEquals(PageProgrammeActivity::class.java, list.javaClass)
        Screens.shows(list.window.decorView) { it.contains("海港神探II") }
    }

    @Test
    fun subCategoryTabShowsItsRows() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(home.window.decorView) { it.contains("精選推介") }
        // variety, as its side-menu item opens it: a tab for each sub-category, the first one's page
        SideMenuManagerNew.applyMenuAction(home, MenuMode.TEMPLATE, 102)
        val shown = Screens.shows(home.window.decorView) { it.contains("夜市廚房") }
        assertTrue(shown.toString(), shown.containsAll(listOf("烹飪", "旅遊", "廚房英雄")))
    }

    @Test
    fun aSubCategoryTabLeftForAnotherIsTheOthersSizeAgain() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(home.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(home, MenuMode.TEMPLATE, 102)
        Screens.shows(home.window.decorView) { it.contains("夜市廚房") }
        fun label(tabs: TabLayout, i: Int) = tabs.getTabAt(i)?.customView?.findViewById<TextView>(R.id.customText)
        val tabs = DownloadScreens.find(home.window.decorView) { it is TabLayout && label(it, 0)?.text == "烹飪" } as TabLayout
        val other = label(tabs, 1)!!.textSize

        // the viewer taps the second tab, 旅遊: the first, 烹飪, is left and looks like the tabs never chosen
        tabs.getTabAt(1)!!.view.performClick()
        Screens.await { tabs.selectedTabPosition.takeIf { it == 1 } }
        assertEquals(other, label(tabs, 0)!!.textSize)
        assertTrue(label(tabs, 1)!!.textSize > other)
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
