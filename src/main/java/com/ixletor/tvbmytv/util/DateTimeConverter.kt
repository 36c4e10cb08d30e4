/*
 * Converts between date strings and Date values with SimpleDateFormat patterns, and reads ISO-8601
 * input that carries an offset through threetenbp's OffsetDateTime. Most methods build a new
 * formatter on each call, using the locale from UtilLang.getCurLang(). Only the Zone variants set
 * that formatter to GMT, and the rest use the device's default time zone. Parse failures are
 * caught and logged. The method then returns an empty string or the current time instead of
 * throwing.
 */
package com.ixletor.tvbmytv.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeParseException

class DateTimeConverter {

    companion object {
        val DATE_TIME_FORMAT = SimpleDateFormat("dd/MM/yyyy HH:mm")
        private val ISO_DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", UtilLang.getCurLang())
        const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"
        const val SERVER_PATTERN_UTC = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
        /**
         * The 'Z' here is a quoted literal, so it is matched but not read as a zone. Strings in
         * this pattern are read as UTC only when passed to stringToDateZone, which sets the
         * formatter to GMT.
         */
        const val SERVER_PATTERN_ZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        const val HOUR_MINUTE_PATTERN = "HH:mm"

        const val API_DATE_ARG_PATTERN = "yyyy-MM-dd"

        private const val LOG_TAG = "CONVERT DATE TIME"

        /**
         * Format date with specify format
         */
        @JvmStatic
        fun format(dateString: String?, displayFormat: SimpleDateFormat): String {
            // The input side is fixed to SERVER_PATTERN and read in the default time zone. A null
            // dateString becomes an empty string, which fails to parse and ends in the
            // empty-string return.
            val serverFormat = SimpleDateFormat(SERVER_PATTERN)
            try {
                val date = serverFormat.parse(dateString ?: "")
                return displayFormat.format(date ?: "")
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }
            return ""
        }

        // Input is an ISO-8601 date time with offset
        fun formatISO8601(dateString: String, displayFormatString: String): String {
            try {
                val displayFormat = SimpleDateFormat(displayFormatString, UtilLang.getCurLang())
                // Going through epoch seconds applies the offset and drops any fractional seconds.
                // The result is then shown in the device's default zone, so an input at 14:05 with
                // offset +07:00 and pattern HH:mm prints 07:05 on a device set to UTC.
                val dateTime = OffsetDateTime.parse(dateString)
                val timeStamp = dateTime.toEpochSecond() * 1000;
                return displayFormat.format(Date(timeStamp))
            } catch (ex: ParseException) {
                ex.printStackTrace()
            } catch (ex: DateTimeParseException) {
                ex.printStackTrace()
            }
            return ""
        }

        /**
         * Parse date string with dateStringFormat
         */
        fun parseDateString(dateString: String, dateStringFormat: SimpleDateFormat): Date {
            try {
                return dateStringFormat.parse(dateString)!!
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }
            return Date()
        }

        /**
         * String to date with pattern
         */
        fun stringToDate(dateString: String, pattern: String): Date {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            try {
                return format.parse(dateString)!!
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }
            return Date()
        }

        /**
         * String to date with pattern in GMT
         */
        fun stringToDateZone(dateString: String, pattern: String): Date {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            // The pattern's fields are read as GMT, so "14:05" with HH:mm means 14:05 UTC whatever
            // the device zone is. dateToStringZone is the matching formatter for a round trip.
            format.timeZone = TimeZone.getTimeZone("GMT")
            try {
                return format.parse(dateString)!!
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }
            return Date()
        }

        /**
         * Date to string with pattern
         */
        fun dateToString(date: Date, pattern: String): String {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            return format.format(date)
        }

        /**
         * Date to string with pattern in GMT
         */
        fun dateToStringZone(date: Date, pattern: String): String {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            format.timeZone = TimeZone.getTimeZone("GMT")
            return format.format(date)
        }

        /**
         * Calendar to string with pattern
         */
        fun calendarToString(calendar: Calendar, pattern: String): String {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            // Only the calendar's instant is used. Its own time zone is ignored, and the result is
            // rendered in the default zone.
            return format.format(calendar.time)
        }

        /**
         * Current date to string with pattern
         */
        fun nowToString(pattern: String): String {
            val format = SimpleDateFormat(pattern, UtilLang.getCurLang())
            return format.format(Date())
        }
    }
}
