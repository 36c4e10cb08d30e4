package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import org.junit.AfterClass
import org.junit.Assert.assertTrue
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
}
