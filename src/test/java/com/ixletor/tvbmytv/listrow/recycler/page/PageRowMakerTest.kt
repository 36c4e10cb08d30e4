package com.ixletor.tvbmytv.listrow.recycler.page

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNew
import com.ixletor.tvbmytv.listrow.recycler.MPMBannerRow
import com.ixletor.tvbmytv.listrow.recycler.TwoButtonsRow
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.OnScrollTrackingListener
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipGeneral
import model.page.page_v2.PageItem
import model.page.page_v2.PageLayout
import model.page.page_v2.ResponsePageV2
import model.programme.programme_list.ResponseProgrammeList
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * A page of the stand-in server turned into rows by PageRowMaker and shown in a list, as the page
 * screen does it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PageRowMakerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("mytv.server", "http://127.0.0.1:${StubServer.start(0)}")
        }

        @JvmStatic
        @AfterClass
        fun clearProperty() {
            System.clearProperty("mytv.server")
        }
    }

    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback within 10 s")
    }

    /** The rows in a list of an activity, laid out on a phone-sized screen. */
    private fun show(vararg rows: BaseRecyclerRow): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = BaseRecyclerAdapter(arrayListOf(*rows), ArrayList(rows.map { it.viewTypeName }.distinct()))
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layOut(list)
        return list
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun multilineRowOfTheDramaPageShowsOneCellPerProgrammeOfItsTags() {
        var page: ResponsePageV2? = null
        ApplicationApi.instance.getPageV2(Platform.ANDROID, 101, null) { _, body -> page = body }
        val pageRow = await { page }.rows.first { it.template?.layout == PageLayout.MULTILINE }
        var programmes: ResponseProgrammeList? = null
        ApplicationApi.instance.getProgrammeListByTags(Platform.ANDROID, 0, 20, pageRow.ref!!.tags, false) { _, body -> programmes = body }
        val programmeList = await { programmes }.items

        val clicks = mutableListOf<Pair<Int, Int>>()
        val row = PageRowMaker.createRecyclerRow(
            pageRow.template?.layout, programmeList, true, pageRow.titleEn ?: "",
            { programmeId, position -> clicks += programmeId to position },
            PageRowTracking(0, pageRow.titleEn ?: "", pageRow.rowId, trackingCallback = {})
        )!!

        val list = show(row)
        val holder = list.findViewHolderForAdapterPosition(0) as PageMultilineRow.ViewHolder
        assertEquals(pageRow.titleEn, holder.titleTextView.text.toString())
        assertEquals(pageRow.rowId, holder.rowRef)
        val cells = holder.recyclerView
        layOut(list)
        val titles = (0 until cells.childCount).map {
            cells.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString()
        }
        assertEquals(programmeList.map { it.getName() }, titles)

        cells.getChildAt(1).performClick()
        assertEquals(listOf(programmeList[1].programmeID to 1), clicks)
    }

    @Test
    fun loopRowSkipsItemsWithoutFlipsAndReportsTheClickedFlip() {
        val flips = listOf(PageFlipGeneral(type = "programme_list", ref = 7, nameTc = "七", nameEn = "Seven"),
            PageFlipGeneral(type = "programme_list", ref = 9, nameTc = "九", nameEn = "Nine"))
        val items = listOf(PageItem(flips = listOf(flips[0])), PageItem(flips = emptyList()), PageItem(flips = listOf(flips[1])))
        val clicked = mutableListOf<PageFlip>()
        val row = PageRowMaker.createRecyclerRow(PageLayout.LOOP, items, "Loop", false, { flip, _ -> clicked += flip },
            PageRowTracking(0, trackingCallback = {}), null)!!

        val holder = show(row).findViewHolderForAdapterPosition(0) as PageLoopRow.ViewHolder
        val cells = holder.recyclerView
        layOut(cells)
        assertEquals(2, cells.childCount)
        assertEquals(View.INVISIBLE, holder.showMoreTextView.visibility)
        cells.getChildAt(1).performClick()
        assertEquals(listOf<PageFlip>(flips[1]), clicked)
    }

    @Test
    fun topBannerWithAnItemWithoutFlipsShowsTheOtherAndReportsOnlyItsTap() {
        val flip = ResponseMPM.HomeMPMItem().apply { ref = "7"; name_tc = "七"; name_en = "Seven" }
        val editorial = ResponseMPM.NewHomeMPMBase().apply {
            items = arrayListOf(ResponseMPM.NewHomeMPMEditorialContent().apply { flips = arrayListOf(flip) },
                ResponseMPM.NewHomeMPMEditorialContent().apply { flips = arrayListOf() })
        }
        val clicked = mutableListOf<Pair<String?, Int>>()
        val row = PageRowMaker.createRecyclerRow(PageLayout.TOP_BANNER, editorial, false, { item, position -> clicked += item.ref to position },
            PageRowTracking(0, trackingCallback = {}), View.OnClickListener {})!!

        val pager = (show(row).findViewHolderForAdapterPosition(0) as FeatureBannerRowNew.ViewHolder).pager
        layOut(pager)
        // the first page and the one beside it, whose item has no flip
        assertEquals(2, pager.childCount)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        val banners = pages.map { it.findViewById<TextView>(R.id.text_banner) }
        assertEquals(listOf(flip.caption, ""), banners.map { it.text.toString() })
        pages.reversed().forEach { it.findViewById<View>(R.id.img_banner).performClick() }
        assertEquals(listOf<Pair<String?, Int>>("7" to 0), clicked)
    }

    @Test
    fun editorialLoopRowSkipsItemsWithEmptyFlips() {
        val flips = listOf(ResponseMPM.HomeMPMItem().apply { name_tc = "七"; name_en = "Seven" },
            ResponseMPM.HomeMPMItem().apply { name_tc = "九"; name_en = "Nine" })
        val editorial = ResponseMPM.NewHomeMPMBase().apply {
            items = arrayListOf(arrayListOf(flips[0]), arrayListOf(), arrayListOf(flips[1]))
                .mapTo(ArrayList()) { ResponseMPM.NewHomeMPMEditorialContent().apply { this.flips = it } }
        }
        val clicked = mutableListOf<ResponseMPM.HomeMPMItem>()
        val row = PageRowMaker.createRecyclerRow(PageLayout.LOOP, editorial, false, { flip, _ -> clicked += flip },
            PageRowTracking(0, trackingCallback = {}), View.OnClickListener { })!!

        val holder = show(row).findViewHolderForAdapterPosition(0) as PageLoopRow.ViewHolder
        val cells = holder.recyclerView
        layOut(cells)
        assertEquals(2, cells.childCount)
        cells.getChildAt(1).performClick()
        assertEquals(listOf(flips[1]), clicked)
    }

    @Test
    fun trackingAScrolledGridReportsTheRowsOnScreenAtTheirPositions() {
        val rows = (0 until 40).map {
            PageRowMaker.createRecyclerRow(PageLayout.LOOP, listOf(PageItem(flips = listOf(PageFlipGeneral(type = "programme_list", ref = it, nameTc = "$it", nameEn = "$it")))),
                "Loop $it", false, { _, _ -> }, PageRowTracking(it, trackingCallback = {}), null)!!
        }
        val list = show(*rows.toTypedArray())
        list.layoutManager = GridLayoutManager(list.context, 2)
        list.scrollToPosition(30)
        layOut(list)
        var reported = listOf<Pair<RecyclerView.ViewHolder, Int>>()
        OnScrollTrackingListener(listOf(PageLoopRow.ViewHolder::class.java.canonicalName), true)
            .apply { idleCallback = { reported = this } }
            .initialTracking(list, RecyclerView.SCROLL_STATE_IDLE)
        // the grid is scrolled past its first rows; each row laid out on the screen is reported at its own position
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 0)
        assertEquals((0 until list.childCount).map { list.getChildAdapterPosition(list.getChildAt(it)) }, reported.map { it.second })
    }

    @Test
    fun imageOnlyButtonWithAnImageUrlShowsThatImage() {
        val row = TwoButtonsRow(null, null, null, null, null, null, Pair(0, System.getProperty("mytv.server") + "/img/buy-now.png"))
        val button = (show(row).findViewHolderForAdapterPosition(0) as TwoButtonsRow.Holder).binding.buttonLeft
        await { button.background as? BitmapDrawable }
    }

    @Test
    fun mpmBannerEndsItsAutoScrollTimerWhenTheListLetsGoOfIt() {
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()
        val before = timers()
        val items = arrayListOf(ResponseMPM.HomeMPMItem().apply { ref = "1" }, ResponseMPM.HomeMPMItem().apply { ref = "2" })
        val list = show(MPMBannerRow(ContextThemeWrapper(App.me, R.style.AppTheme), items, ResponseMPM.NewHomeMPMEditorial()))
        val timer = await { (timers() - before).singleOrNull() }
        // the screen's list lets go of its rows, as when the screen is left
        list.adapter = null
        timer.join(5_000)
        assertFalse(timer.isAlive)
    }
}
