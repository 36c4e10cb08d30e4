/*
 * Describes one other device that is watching content. It renders itself as a single "label -
 * title" line, which VideoWatchedStatus.popupHint joins into its popup message.
 */
package com.ixletor.tvbmytv.model

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R
import java.util.Locale

data class WatchingDevice(
    val channelNumber: String?,
    val contentType: String,
    val deviceType: String,
    val episodeNumber: Int?,
    val titleTc: String,
    val titleEn: String
) {
    override fun toString(): String {
        // The match is case-sensitive, so any unlisted value, such as "Android" or "tv", gets the
        // other-browser label.
        val deviceLabel: String = when (deviceType) {
            "android" -> App.me.getString(R.string.TXT_Android_Mobile_Device)
            "ios" -> App.me.getString(R.string.TXT_IOS_Mobile_Device)
            "web" -> App.me.getString(R.string.TXT_Web_Browser)
            "android_tv" -> App.me.getString(R.string.TXT_Android_TV_Device)
            else -> App.me.getString(R.string.TXT_Other_Browser_Device)
        }
        // English picks titleEn and any other language picks titleTc. The channel, content type
        // and episode number are not shown.
        val title: String = if (UtilLang.getCurLang() == Locale.ENGLISH) titleEn else titleTc
        return "$deviceLabel - $title"
    }
}
