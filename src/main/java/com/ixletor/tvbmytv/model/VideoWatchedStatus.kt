/*
 * Holds one viewing-status record for a user and device, and builds a popup text from it. The text
 * is the concurrent-quota string resource followed by one line per watching device, with the
 * wording adjusted for the current language.
 */
package com.ixletor.tvbmytv.model

import com.google.firebase.Timestamp
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R
import java.util.Locale

data class VideoWatchedStatus(
    val userId: String,
    val deviceId: String,
    val deviceType: String,
    val maxConcurrentCount: Int,
    val status: String,
    val contentId: Int?,
    val contentType: String,
    val titleTc: String,
    val titleEn: String,
    val channelNumber: String? = null,
    val startTime: Timestamp? = null,
    val updateTime: Timestamp? = null,
    var watchingDevices: List<WatchingDevice>? = null
) {
    /**
     * Matches only the exact lowercase values "live" and "vodlive", so any other casing counts as
     * not live.
     */
    fun isLive() = contentType == "live" || contentType == "vodlive"

    val popupHint: String
        get() {
            val watchingCount: Int = watchingDevices?.size ?: 0

            var message: String = App.me.getString(R.string.TXT_Exceed_Concurrent_Quota)

            // Pluralizes only for English with two or more devices. If the resource lacks the
            // literal "device.", nothing changes.
            if (UtilLang.getCurLang() == Locale.ENGLISH && watchingCount > 1) {
                message = message.replace("device.", "devices.")
            }

            // A null list gives the message alone. An empty list gives the message plus two
            // trailing newlines. Two devices give the message, a blank line, then two lines.
            return watchingDevices?.joinToString("\n") { it.toString() }?.let { "${message}\n\n$it" } ?: message
        }
}
