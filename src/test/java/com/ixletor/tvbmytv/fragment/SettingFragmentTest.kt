package com.ixletor.tvbmytv.fragment

import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side menu's settings: the setting rows, the language first with the one in use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Before
    fun fresh() = ScreenTests.freshProcess()

    @Test
    fun settingsListTheirRows() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.SETTINGS)

        val shown = Screens.shows(activity.window.decorView) { it.contains("INFO Language") }
        // the settings screen in place of the home page: its title, then the language row with
        // the language in use, then the player and information rows
        assertTrue(shown.toString(), !shown.contains("精選推介"))
        val language = shown.indexOf("INFO Language")
        assertTrue(shown.toString(), shown.indexOf("MENU Setting") in 0 until language)
        assertTrue(shown.toString(), shown[language + 1] == "Hant" && shown.indexOf("About Us") > language)
    }

    @Test
    fun aToggleChangesOnOneTapAndIsKept() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.SETTINGS)
        val row = activity.getString(R.string.TXT_INFO_Download_Over_Wifi_Only)
        Screens.shows(activity.window.decorView) { it.contains(row) }

        // downloads over Wi-Fi only: on at first, off after one tap, and saved so
        assertTrue(App.videoConfig.isDownloadUsingWifiOnly)
        ScreenTests.tapText(activity, row)
        assertFalse(App.videoConfig.isDownloadUsingWifiOnly)
        assertTrue(App.me.getPref("videoConfig").contains("\"isDownloadUsingWifiOnly\":false"))
    }

    @Test
    fun aboutUsShowsEveryRow() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.SETTINGS)
        Screens.shows(activity.window.decorView) { it.contains("About Us") }
        ScreenTests.tapText(activity, activity.getString(R.string.TXT_About_Us))
        val about = ScreenTests.open(ScreenTests.nextStarted())

        // the last row lies on the screen, under the ones before it
        val last = Screens.await { ScreenTests.find(about.window.decorView, "INFO Os Version") }
        val at = IntArray(2).also { last.getLocationInWindow(it) }
        assertTrue(at[1].toString(), last.height > 0 && at[1] + last.height <= about.window.decorView.height)
    }
}
