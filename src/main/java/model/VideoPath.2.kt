package model

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * True only when the timestamp falls strictly inside some item's window, with both bounds
 * exclusive, in epoch milliseconds.
 */
fun LowLatencyChannel.isInSchedule(playerTimeStamp: Long): Boolean {
    val schedule = schedule ?: return false
    for (item in schedule) {
        try {
            // A null or unparsable time throws, and the catch skips only that item, not the rest
            // of the schedule.
            val startTime = Instant.parse(item.startTime ?: "")
            if (playerTimeStamp > startTime.toEpochMilliseconds()) {
                val endTime = Instant.parse(item.endTime ?: "")
                if (playerTimeStamp < endTime.toEpochMilliseconds()) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}

/**
 * Same check as above, against the current system clock.
 */
fun LowLatencyChannel.isInSchedule(): Boolean {
    val currentTimeStamp =
        Clock.System.now().toEpochMilliseconds()
    val schedule = schedule ?: return false
    for (item in schedule) {
        try {
            val startTime = Instant.parse(item.startTime ?: "")
            if (currentTimeStamp > startTime.toEpochMilliseconds()) {
                val endTime = Instant.parse(item.endTime ?: "")
                if (currentTimeStamp < endTime.toEpochMilliseconds()) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}
