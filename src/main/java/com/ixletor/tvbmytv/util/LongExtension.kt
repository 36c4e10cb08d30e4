/*
 * Turns a remaining duration in milliseconds into a localized days or hours label.
 */
package com.ixletor.tvbmytv.util

import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.R

/**
 * Returns an empty string when the rounded day count reaches maxDay.
 */
fun Long.millisToRemainTimeString(maxDay: Int): String {
    val sec = this / 1000
    // Each unit rounds up: 90,000 ms gives 90 s, 2 min, 1 hour and 1 day.
    val min = (sec + 59) / 60
    val hour = (min + 59) / 60
    val day = (hour + 23) / 24

    if (day >= maxDay) {
        return ""
    }

    return when {
        // A value that rounds up to exactly one day falls through to hours, and 25 hours gives 2
        // days.
        day > 1 -> {
            App.me.getString(R.string.TXT_SUB_Number_Day, day)
        }

        hour >= 1 -> {
            App.me.resources.getQuantityString(
                R.plurals.TXT_SUB_Number_Hour_Short,
                hour.toInt(),
                hour
            )
        }

        else -> {
            ""
        }
    }
}
