package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.activity.HomeActivity
import android.os.Looper
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.MGMHelper
import helper.user.UserAccountHelper
import model.boss.BossUserAccount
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
import org.robolectric.shadows.ShadowLog
import java.util.Calendar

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

    @Test
    fun homeResumedAgainHandsACheckInUpdateToItsPopupOnce() {
        UserAccountHelper.currentBossAccount = BossUserAccount()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // a check-in recorded two days ago: each observer that gets it asks for the popup, which is not shown
        val popupCalls = {
            ShadowLog.clear()
            MGMHelper.checkInDialogDisplayData.value = MGMHelper.Companion.DisplayPopupData(
                Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2) }, true, true, 1, 0L)
            ShadowLog.getLogsForTag(MGMHelper.TAG).count { it.msg.startsWith("MGMHelper showCheckInPopup checkInDialogDisplayData") }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val once = popupCalls()
        home.pause().resume().pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(once > 0)
        assertEquals(once, popupCalls())
        UserAccountHelper.currentBossAccount = null
    }
}
