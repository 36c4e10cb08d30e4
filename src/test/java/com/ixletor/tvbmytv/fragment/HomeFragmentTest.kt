package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen that the program opens shows the home page's rows from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun homeShowsTheHomePageRowsAndTheirProgrammes() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the highlights row, then the drama row (a programme list by tag) with its programmes
        val shown = Screens.shows(activity.window.decorView) { it.contains("海港神探") }
        assertTrue(shown.toString(), shown.containsAll(listOf("精選推介", "熱播劇集", "海港神探II", "茶樓戀曲")))
        assertTrue(shown.toString(), shown.indexOf("精選推介") < shown.indexOf("熱播劇集"))
    }
}
