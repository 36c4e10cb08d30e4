/*
 * Keeps the current profile's parental control settings in a shared companion field and uses its
 * "H:M" start and end strings to answer two questions: when the next start occurs, in epoch
 * milliseconds, and whether the local time now falls inside the window. updateParentalControlData
 * fills the field from ApplicationApi, and the no-argument helpers read it, so they return 0 or
 * false until a response has arrived. The string overloads split each time on a colon and return 0
 * or false after logging a warning when parsing fails.
 */
package helper

import api.ApplicationApi
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import model.BossProfileParentalControl

class ParentalControlHelper {
    companion object {
        var parentalControlPopupCallback: (() -> Unit)? = null

        /**
         * Shared by every caller and overwritten by each response, even when that response carries
         * null.
         */
        var profileParentalControl: BossProfileParentalControl? = null
        @JvmStatic
        fun updateParentalControlData(parentalControlDataUpdated: (() -> Unit)? = null) {
            // The response is ignored, and the optional callback runs only after the field is
            // stored, so it sees the new value.
            ApplicationApi.instance.getProfileParentalControl { response, control ->
                profileParentalControl = control
                HelperUtil.logger.v("ParentalControlHelper profileParentalControl $profileParentalControl")
                parentalControlDataUpdated?.invoke()
            }
        }

        @JvmStatic
        fun getNextParentControlStartTimeInMs(): Long{
            // Returns 0 when nothing is loaded or the start time is null, the same value a parse
            // failure gives.
            profileParentalControl?.data?.startTime?.let{
                return  getNextParentControlStartTimeInMs(it)
            }

            return 0
        }

        @JvmStatic
        fun getNextParentControlStartTimeInMs(startTime : String): Long{
            try {
                // "21:30" gives 21 and 30. A value with no colon throws IndexOutOfBoundsException
                // and a non-number throws NumberFormatException, while an hour above 23 throws
                // from atTime; each is caught below and gives 0.
                var startTimeHour = startTime.split(":")[0].toInt()
                var startTimeMinutes = startTime.split(":")[1].toInt()

                var currentDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                // Today's date at the start time, moved one calendar day forward in the system
                // zone once that moment has passed. For example, "21:30" gives today at 21:30 if
                // it is still before 21:30, otherwise tomorrow at 21:30.
                var newDate = currentDateTime.date.atTime(startTimeHour, startTimeMinutes, 0, 0)
                var instance = newDate.toInstant(TimeZone.currentSystemDefault())
                // A start exactly equal to now also counts as passed, so the result lies strictly
                // in the future.
                if (instance <= Clock.System.now()) {
                    instance = instance.plus(1, DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                }
                return instance.toEpochMilliseconds()
            }catch (ex: Exception){
                HelperUtil.logger.w("ParentalControlHelper ${ex.message}")
            }

            return 0
        }

        @JvmStatic
        fun checkIsInParentControlTime(): Boolean{
            // Disabled, missing or incomplete settings return false without any parsing.
            if(profileParentalControl?.data?.enabled == true){
                profileParentalControl?.data?.startTime?.let { startTime ->
                    profileParentalControl?.data?.endTime?.let { endTime ->
                        return checkIsInParentControlTime(startTime, endTime)
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun checkIsInParentControlTime(startTime: String, endTime: String): Boolean{
            var currentDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

            try {
                var startTimeHour = startTime.split(":")[0].toInt()
                var startTimeMinutes = startTime.split(":")[1].toInt()

                var endTimeHour = endTime.split(":")[0].toInt()
                var endTimeMinutes = endTime.split(":")[1].toInt()

                // Hours are compared, then minutes when the hours match. An end before the start
                // marks a window that crosses midnight.
                var normalTime = endTimeHour > startTimeHour || (endTimeHour == startTimeHour && endTimeMinutes >= startTimeMinutes)
                var adjustedEndTimeHour = endTimeHour

                // Range crosses midnight: shift the end into the next day
                if(!normalTime){
                    adjustedEndTimeHour += 24
                }

                // Both bounds are inclusive. For 22:00–06:30, normalTime is false and the end
                // becomes 30:30. At 23:15 this first test passes, since 23:15 is at least 22:00
                // and at most 30:30. At 02:00 it fails because 2 is below 22, but the second test
                // uses 26:00, which lies between 22:00 and 30:30. For a same-day 09:00–17:00
                // window, the shifted test can never pass the end bound.
                if(checkIfTargetTimeLater(currentDateTime.hour, currentDateTime.minute, startTimeHour, startTimeMinutes)
                    && checkIfTargetTimeBefore(currentDateTime.hour, currentDateTime.minute, adjustedEndTimeHour, endTimeMinutes)
                ){
                    return true
                }

                // Also test the current time as part of the next day (after midnight)
                return checkIfTargetTimeLater(currentDateTime.hour + 24, currentDateTime.minute, startTimeHour, startTimeMinutes)
                        && checkIfTargetTimeBefore(currentDateTime.hour + 24, currentDateTime.minute, adjustedEndTimeHour, endTimeMinutes)

            }catch (ex: Exception){
                HelperUtil.logger.w("ParentalControlHelper ${ex.message}")
            }

            return false
        }

        /**
         * Returns true when the current time is earlier than or equal to the target, comparing
         * minutes only when the hours match.
         */
        fun checkIfTargetTimeBefore(currentHour: Int, currentMinute: Int, targetHour: Int, targetMinute: Int): Boolean{
            if(currentHour < targetHour){
                return true
            }
            if(currentHour == targetHour && currentMinute <= targetMinute){
                return true
            }
            return false
        }

        /**
         * Returns true when the current time is later than or equal to the target, so a time equal
         * to the target counts as both later and before.
         */
        fun checkIfTargetTimeLater(currentHour: Int, currentMinute: Int, targetHour: Int, targetMinute: Int): Boolean{

            if(currentHour > targetHour){
                return true
            }
            if(currentHour == targetHour && currentMinute >= targetMinute){
                return true
            }
            return false
        }

    }

}
