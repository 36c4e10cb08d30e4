package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import helper.ConfigHelper
import com.ixletor.tvbmytv.manager.FavoriteHelper
import model.favourite.FavouriteType
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side menu's favourites: the programmes the viewer marked, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyPlayListTabFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun favouritesListTheMarkedProgrammes() {
        ConfigHelper.userToken = "favourites-screen-" + System.nanoTime()
        // the heart on a programme's page
        var marked: Boolean? = null
        FavoriteHelper.toggleUserFavorites(FavouriteType.PROGRAMME, 1005, object : helper.FavouriteHelper.IsFavoriteListener {
            override fun onGotResult(isFavorite: Boolean) { marked = isFavorite }
        })
        Screens.await { marked }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("精選推介") }
        SideMenuManagerNew.applyMenuAction(activity, MenuMode.MY_PLAYLIST)

        val shown = Screens.shows(activity.window.decorView) { it.contains("跳島遊") }
        // the favourites screen in place of the home page, under its title
        assertTrue(shown.toString(), !shown.contains("精選推介") && shown.indexOf("MENU Playlist") < shown.indexOf("跳島遊"))
        // the tab strip under the title holds the pager's one tab
        assertTrue(shown.toString(), shown.contains("Playlist Programme"))
    }
}
