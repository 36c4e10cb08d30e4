/*
 * Keeps a kids profile out of restricted viewing periods by checking again every few seconds.
 * updateData refreshes the parental-control data, stores the "start-end" slot and starts polling.
 * Each check either stops polling or schedules one more check on the shared handler. When a
 * restricted period is active and a popup is allowed, goHome opens HomeActivity and raises
 * pendingDisplayPopup. The next checkDisplayPopup call consumes that flag, shows the dialog and
 * saves the next restricted start time, so no further popups appear until then. The slot and that
 * time are kept in App preferences, and changing the slot clears the time.
 */
package com.ixletor.tvbmytv.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log

import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.redsoapp.sniper.SniperManager

import helper.ParentalControlHelper

import java.util.Calendar

import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
@Suppress("DEPRECATION")
class ProfileParentalControlHelper {

    companion object {

        /**
         * Preference keys for the slot string and for the next popup time, which is stored as a
         * decimal string of epoch milliseconds.
         */
        const val PREF_PARENTAL_CONTROL_SAVED_TIMESLOT = "PREF_PARENTAL_CONTROL_SAVED_TIMESLOT"
        const val PREF_PARENTAL_CONTROL_NEXT_POPUP_TIME = "PREF_PARENTAL_CONTROL_NEXT_POPUP_TIME"

        /**
         * Delay in milliseconds between one check() run and the next.
         */
        const val handlerFreq: Long = 5000

        /**
         * Raised by goHome() and cleared by checkDisplayPopup(); while it is true, check() only
         * reschedules itself, so it never redirects twice before the dialog is shown.
         */
        var pendingDisplayPopup: Boolean = false

        /**
         * Every scheduling call shares this handler and runnable; removeCallbacks only matches
         * this same runnable instance.
         */
        var handler: Handler = Handler()
        var runnable: Runnable = Runnable { check() }

        /**
         * The getter reads the preference on every access, so the backing field is only written
         * and never read.
         */
        var savedTimeSlot: String = ""
            get() {
                val pref = App.me.getPref(PREF_PARENTAL_CONTROL_SAVED_TIMESLOT)!!
                if (pref.isNotEmpty()) {
                    return pref
                }
                return ""
            }
            set(value) {
                Log.i("ParentalControlHelper", "ProfileParentalControlHelper set savedTimeSlot $value")

                App.me.savePref(PREF_PARENTAL_CONTROL_SAVED_TIMESLOT, value)
                // A new slot lifts popup suppression, so the new restricted period can trigger a
                // popup at once.
                nextPopupTime = 0L

                field = value
            }

        var nextPopupTime: Long = 0L
            get() {
                // An empty preference yields 0, which means no suppression is set.
                val pref = App.me.getPref(PREF_PARENTAL_CONTROL_NEXT_POPUP_TIME)!!
                if (pref.isNotEmpty()) {
                    return pref.toLong()

                } else {
                    return 0
                }
            }
            set(value) {
                Log.i("ParentalControlHelper", "ProfileParentalControlHelper set nextpopup $value")

                App.me.savePref(PREF_PARENTAL_CONTROL_NEXT_POPUP_TIME, value.toString())
                field = value
            }

        /**
         * Worked out on every read: true when no suppression is set, or when the wall-clock time
         * has reached nextPopupTime; for example, nextPopupTime 1000 and now 999 gives false.
         */
        var canShowPopup: Boolean = true
            get() {

                val fNextPopupTime: Long = nextPopupTime

                if (fNextPopupTime == 0L) {
                    return true

                } else {
                    Log.i("ParentalControlHelper", "ProfileParentalControlHelper now ${Calendar.getInstance().timeInMillis} fNextPopupTime $fNextPopupTime")

                    return (Calendar.getInstance().timeInMillis >= fNextPopupTime)
                }
            }

        @JvmStatic
        fun updateData() {
            // Work happens only inside the refresh callback; startTime A and endTime B are stored
            // as "A-B", and polling starts even when no data came back.
            ParentalControlHelper.updateParentalControlData {

                val pc = ParentalControlHelper.profileParentalControl
                val pcData = pc?.data

                if (pcData != null) {
                    val timeSlot = pcData.startTime + "-" + pcData.endTime
                    if (savedTimeSlot != timeSlot) {
                        savedTimeSlot = timeSlot
                    }
                }

                startCheckViewingTimeTask()
            }
        }

        /**
         * Non-kids profiles stop polling; the restricted-period check is consulted only when a
         * popup is allowed and none is pending.
         */
        fun check() {
            Log.i("ParentalControlHelper", "ProfileParentalControlHelper check")

            if (!UserAccountProfileHelper.isKidsProfile()) {
                clearCurrentTask()
                return
            }

            if (canShowPopup && pendingDisplayPopup == false) {
                if (ParentalControlHelper.checkIsInParentControlTime()) {   // isInViewingPeriod
                    goHome()
                    clearCurrentTask()

                } else
                    startCheckViewingTimeTask()

            } else
                startCheckViewingTimeTask()
        }

        @JvmStatic
        fun reset() {
            clearCurrentTask()
            nextPopupTime = 0L
        }

        fun clearCurrentTask() {
            handler.removeCallbacks(runnable)
        }

        fun startCheckViewingTimeTask() {
            // Removing first keeps at most one check queued, even after repeated calls.
            clearCurrentTask()
            handler.postDelayed(runnable, handlerFreq)
        }

        fun goHome() {
            // App.curAct is both the launch context and the activity that is finished; the flag is
            // raised last, for the next activity to consume.
            SideMenuManagerNew.resetMenu()
            val intent = Intent(App.curAct, HomeActivity::class.java)
            App.curAct.startActivity(intent)
            App.curAct.finish()
            pendingDisplayPopup = true
        }

        @JvmStatic
        fun checkDisplayPopup(activity: Activity): Boolean {
            if (pendingDisplayPopup) {
                pendingDisplayPopup = false

                showParentControlDialog(activity)
                return true

            } else
                return false
        }

        fun showParentControlDialog(activity: Activity) {

            // Suppresses redirects until the next restricted period starts, as
            // ParentalControlHelper reports it.
            nextPopupTime = ParentalControlHelper.getNextParentControlStartTimeInMs()

            val title = SniperManager.getAppString("profile_kids_viewing_period_popup_title", "觀看提示")
            // {0} in the configurable text becomes "start - end"; a null start becomes empty.
            val content: String = SniperManager.getAppString("profile_kids_viewing_period_popup_content", "現在已設為限制觀看時段{0}，唔好睇電視啦 。").replace("{0}", (ParentalControlHelper.profileParentalControl?.data?.startTime ?: "") + " - " + ParentalControlHelper.profileParentalControl?.data?.endTime, false)
            val no = SniperManager.getAppString("profile_kids_viewing_period_popup_quit", "我乖﹗唔睇啦")
            val yes = SniperManager.getAppString("profile_kids_viewing_period_popup_later", "我想睇一陣")

            // The "no" label is passed before "yes"; the handler acts only on what == 1, and
            // restarts the launch page only when the current activity is HomeActivity.
            Common.showYesNoDialog(activity, title, content, no, yes,
                object : Handler() {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            1 -> {
                                if (App.curAct is HomeActivity) {
                                    (App.curAct as HomeActivity).startLaunchPage()
                                }
                            }
                        }
                    }
                })
        }
    }
}
