package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.HistoryHelper
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.Operation
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import helper.ConfigHelper
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side menu's history: the programmes the viewer watched, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyHistoryFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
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
}
