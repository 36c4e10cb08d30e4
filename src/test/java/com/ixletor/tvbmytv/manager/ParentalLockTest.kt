package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Intent
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity
import com.ixletor.tvbmytv.AppTestSupport
import com.ixletor.tvbmytv.app.App
import helper.ParentalControlHelper
import model.episode.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * Parental lock: locked content asks for the account password first; the right password lets the
 * interrupted episode go on (once), a cancelled check leaves it locked; unlocked content never
 * asks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ParentalLockTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun ownHosts() {
            System.clearProperty("mytv.server")
        }
    }

    private val resumed = mutableListOf<Episode>()
    private var failures = 0

    private val lock = ParentalLockManagerNew(object : ParentalLockManagerNew.OnActivityResultCallback {
        override fun resumeParentalProcess(episode: Episode) {
            resumed.add(episode)
        }

        override fun unlockFail() {
            failures++
        }
    })

    @Test
    fun lockedContentAsksForThePasswordAndGoesOnOnceItIsRight() {
        val screen = Robolectric.buildActivity(AppTestSupport.HostActivity::class.java).setup().get()
        val shadow = shadowOf(screen)
        val episode = Episode(episodeID = 40002, episodeNo = 2, programmeID = 1001, videoID = 70002, nameEn = "Episode 2")

        assertFalse(lock.isInterceptByParentalLock(screen, false, "Tea House Romance", 1003, episode))
        assertNull(shadow.nextStartedActivity)

        assertTrue(lock.isInterceptByParentalLock(screen, true, "The Harbour Detective", 1001, episode))
        val ask = shadow.nextStartedActivityForResult.intent
        assertEquals(PasswordCheckingActivity::class.java.name, ask.component!!.className)
        assertEquals(CasaHelper.ACTION_PARENTAL, ask.getStringExtra("key_passsword_check_otp_action"))

        // the password screen says yes
        shadow.receiveResult(ask, Activity.RESULT_OK, Intent().putExtra("checkPasswordSuccess", true))
        assertEquals(listOf(episode), resumed)
        // the resumed step passes once, the next one asks again
        assertFalse(lock.isInterceptByParentalLock(screen, true, "The Harbour Detective", 1001, episode))
        assertTrue(lock.isInterceptByParentalLock(screen, true, "The Harbour Detective", 1001, episode))

        // this time the check is cancelled: still locked
        val askAgain = shadow.nextStartedActivityForResult.intent
        shadow.receiveResult(askAgain, Activity.RESULT_CANCELED, null)
        assertEquals(1, failures)
        assertEquals(1, resumed.size)
        assertTrue(lock.isInterceptByParentalLock(screen, true, "The Harbour Detective", 1001, episode))
    }

    @Test
    fun kidsViewingPeriodOverMidnightStartingAndEndingInOneHourHoldsNow() {
        // hh:30 to hh:10 the next day, two hours ahead: it covers now
        val hour = (LocalTime.now().hour + 2) % 24
        assertTrue(ParentalControlHelper.checkIsInParentControlTime("$hour:30", "$hour:10"))
    }

    @Test
    fun kidsViewingPeriodStartingLaterTodayIsTheNextStart() {
        val start = LocalDateTime.now().plusMinutes(1).withSecond(0).withNano(0)
        assertEquals(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            ParentalControlHelper.getNextParentControlStartTimeInMs("${start.hour}:${start.minute}"))
    }
}
