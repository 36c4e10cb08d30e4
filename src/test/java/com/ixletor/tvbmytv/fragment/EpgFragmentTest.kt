package com.ixletor.tvbmytv.fragment

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.activity.EpgActivity
import com.ixletor.tvbmytv.activity.ScreenTests
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.kmm.model.extension.getAirCodeIcons
import model.epg.Epg
import model.channel.channel_list.ResponseChannel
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone

/** The programme guide of the channel being watched: its title, the day tabs and the day's programmes in order; reminders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EpgFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = ScreenTests.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    /** Opens the guide of 翡翠台 as the live screen does (it sets the channel being watched first), once it shows. */
    private fun openJadeGuide(): EpgActivity {
        var channels: ResponseChannel? = null
        ApplicationApi.instance.getChannel(Platform.ANDROID) { _, body -> channels = body }
        App.curChannel = Screens.await { channels }.channels.first { it.networkCode == "jade" }
        val activity = Robolectric.buildActivity(EpgActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("晚間新聞") }
        return activity
    }

    @Test
    fun guideOfTheCurrentChannelListsTheDaysProgrammesInOrder() {
        val activity = openJadeGuide()
        // the guide scrolls to what is on air now; from the top the broadcast day starts at 6 am
        activity.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        // the on-air label stands beside the programme that is on now, whichever hour the test runs at
        val shown = Screens.shows(activity.window.decorView) { it.contains("上午 6:00") && it.contains("茶樓戀曲") }
            .filter { it != "LIVE On Air" }
        assertEquals(shown.toString(), "翡翠台", shown.first())
        val first = shown.indexOf("上午 6:00")
        assertEquals(shown.toString(), listOf("上午 6:00", "晚間新聞"), shown.subList(first, first + 2))
        assertTrue(shown.toString(), shown.indexOf("上午 8:00") in first until shown.indexOf("茶樓戀曲"))
    }

    @Test
    fun atNightTheGuideHeadsItsTodayTabWithThatDayAndMarksWhatIsOnAir() {
        // the device's clock reads 3 am (its zone is put where it is 3 am now): the broadcast day began yesterday at 6 am
        val zone = TimeZone.getDefault()
        val offset = (27 - OffsetDateTime.now(ZoneOffset.UTC).hour) % 24
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(if (offset > 14) offset - 24 else offset)))
        try {
            val today = LocalDate.now().minusDays(1)
            val activity = openJadeGuide()
            Screens.shows(activity.window.decorView) { it.contains("LIVE On Air") }
            activity.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            val shown = Screens.shows(activity.window.decorView) { it.any { t -> t.startsWith("Today | ") } }
            assertTrue(shown.toString(), shown.contains("${today.dayOfMonth}\nToday"))
            assertTrue(shown.toString(), shown.any { it.startsWith("Today | ${today.monthValue}月${today.dayOfMonth}日,") })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun reminderSetOnTheGuideNamesTheProgrammeInItsConfirmationAndNotification() {
        val activity = openJadeGuide()
        val row = firstRowOfTomorrow(activity)
        val title = row.findViewById<TextView>(R.id.textTitle).text.toString()
        row.findViewById<View>(R.id.imgAlarm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Reminder set for $title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        // the alarm goes off: its notification names the programme
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        alarms.nextScheduledAlarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(123)
        assertEquals("$title is starting now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun programmeWithTheAirCodeRShowsOneRIconInItsGuideRow() {
        // the guide row's icons (LiveEpgDetailRow) for a programme aired with the code R
        assertEquals(listOf(R.drawable.ic_aircode_r), Epg(onAirCodes = "R").getAirCodeIcons(false))
    }

    /** Tomorrow's broadcast day (it starts at 6 am) on the guide: all its programmes are still ahead, each with its alarm; its first row. */
    private fun firstRowOfTomorrow(activity: EpgActivity): View {
        val tomorrow = LocalDate.now().let { if (LocalTime.now().hour < 6) it else it.plusDays(1) }
        ScreenTests.tapText(activity, "${tomorrow.dayOfMonth}\n")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(0)
        return Screens.await { (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<View>(R.id.imgAlarm)?.visibility == View.VISIBLE } }
    }

    /** Whether some pixel the view draws stands out from the background it lies on (contrast ratio 3 or more). */
    private fun drawnVisibly(view: View, background: Int): Boolean {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(background)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
        val lb = Color.luminance(background)
        return pixels.any { (maxOf(Color.luminance(it), lb) + 0.05) / (minOf(Color.luminance(it), lb) + 0.05) >= 3 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun goldMembersGuideDrawsItsRowsAndReminderButtonsVisiblyOnTheList() {
        // the gold member's guide lies on the dark list (ColorHelper's colours for the gold theme)
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123")
        try {
            val activity = openJadeGuide()
            val background = (activity.findViewById<View>(R.id.list_container).background as ColorDrawable).color
            val row = firstRowOfTomorrow(activity)
            for (id in listOf(R.id.textTime, R.id.textTitle, R.id.imgAlarm)) {
                val view = row.findViewById<View>(id)
                val name = activity.resources.getResourceEntryName(id)
                assertTrue("$name has no height", view.height > 0)
                assertTrue("$name does not show on the list", drawnVisibly(view, background))
            }
        } finally {
            AppTestSupport.signOut()
        }
    }
}
