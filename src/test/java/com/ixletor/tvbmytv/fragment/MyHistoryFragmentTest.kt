package com.ixletor.tvbmytv.fragment

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.HistoryHelper
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.Operation
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import helper.ConfigHelper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The side menu's history: the programmes the viewer watched, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyHistoryFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = ScreenTests.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun historyListsTheWatchedProgrammes() {
        ConfigHelper.userToken = "history-screen-" + System.nanoTime()
        // the player writes what was watched
        var added = false
        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD, "1004", 40026, 60L, 1560) { added = true }
        Screens.await { added.takeIf { it } }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.MY_HISTORY)

        val shown = Screens.shows(activity.window.decorView) { it.contains("夜市廚房") }
        // the history screen in place of the home page, under its title
        assertTrue(shown.toString(), !shown.contains("精選推介") && shown.indexOf("MENU History") < shown.indexOf("夜市廚房"))
        // the name has its line under the poster
        assertTrue(com.ixletor.tvbmytv.activity.ScreenTests.find(activity.window.decorView, "夜市廚房").height > 0)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aProgrammeWatchedOnceIsListedOnceAfterScrollingToTheEnd() {
        ScreenTests.freshProcess()
        val home = ScreenTests.launchHome()
        // the player writes what was watched: 海港神探, once
        var added = false
        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD, "1001", 40001, 60L, 1560) { added = true }
        Screens.await { added.takeIf { it } }

        home.onMenuClicked()
        ScreenTests.tapText(home, home.getString(R.string.TXT_MENU_History))
        Screens.shows(home.window.decorView) { it.contains("海港神探") }
        val list = DownloadScreens.find(home.window.decorView) { it.id == R.id.recyclerView && it.isShown } as RecyclerView
        // the user scrolls to the end of the list, again and again, for 3 s
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            list.scrollBy(0, list.height)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // one row, 海港神探, its name once on screen
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, Screens.texts(list).count { it == "海港神探" })
    }
}
