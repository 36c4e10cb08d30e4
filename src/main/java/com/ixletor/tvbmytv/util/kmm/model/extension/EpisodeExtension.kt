/*
 * Extension members for the episode model and its label helpers: a pay-window check, duration
 * conversions, localized name and description, date-style episode numbers, remaining-time text,
 * and the purchase query, lead-in mode and click tracking. The localized properties read
 * UtilLang's current language and pass it to the locale-taking functions. getPurchaseLeadIn picks
 * the purchase mode from DisplayEpisodeLabel flags before falling back to the programme label and
 * then to MODE_SVOD. The first trackSpecialPurchaseBtnClick calls it to decide whether an event is
 * sent at all. Resource strings come from the App.me instance.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.app.Activity
import android.util.Log
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import helper.DisplayEpisodeLabel
import helper.DisplayProgrammeLabel
import helper.EpisodeViewTimeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail
import org.threeten.bp.OffsetDateTime

const val LOG_TAG_EPISODE = "Episode"

val Episode.isPayAvailable: Boolean
    get() {
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", UtilLang.getCurLang())
        // True only when the current time lies within payStartTime to payEndTime, both ends
        // inclusive. Each is parsed as an ISO offset timestamp, and toEpochSecond drops any
        // fraction before scaling to milliseconds. A null or unparseable time makes the result
        // false.
        return try {
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val currentTime = Calendar.getInstance().timeInMillis
            val startTime = OffsetDateTime.parse(this.payStartTime).toEpochSecond() * 1000
            val endTime =
                OffsetDateTime.parse(this.payEndTime).toEpochSecond() * 1000
            startTime <= currentTime && currentTime <= endTime
        } catch (e: Exception) {
            false
        }
    }

/**
 * the video duration of the episode
 * @return the video duration of the episode
 */
val Episode.videoDuration: Long
    get() = this.duration?.toLong() ?: 0L

/**
 * A null duration gives 0; otherwise duration is multiplied by 1000 before converting, so 90 gives
 * 90000.
 */
val Episode.videoDurationInMilliSecond: Long
    get() = this.duration?.let { (it * 1000).toLong() } ?: 0L

/**
 * the name of the Episode, return in localized language
 * @return the name of the Episode in localized language
 */
val Episode.name: String
    get() = this.getName(UtilLang.getCurLang())

/**
 * the description of Episode, return in localized language
 * @return the description of Episode in localized language
 */
val Episode.description: String
    get() = this.getDescription(UtilLang.getCurLang())

/**
 * the name of episode
 * @return the name of the Episode
 *         in case of failure, return an empty string
 */
fun Episode.getName(locale: Locale): String =
    try {
        // List order sets the preference: nameEn before nameTc for English, and nameTc before
        // nameEn for any other locale.
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(this.nameEn, this.nameTc))
        else KmmUtil.getNonEmptyString(listOf(this.nameTc, this.nameEn))
    } catch (e: Exception) {
        Log.e(LOG_TAG_EPISODE, "getName")
        ""
    }

/**
 * the description of Episode, return in desired language
 * @param locale the desired language
 * @return the description of Episode in desired language
 *         in case of failure, return an empty string
 */
fun Episode.getDescription(locale: Locale): String =
    try {
        // Unlike getName, only the English branch lists a second field; other locales pass descTc
        // alone.
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(this.descEn, this.descTc))
        else KmmUtil.getNonEmptyString(listOf(this.descTc))
    } catch (e: Exception) {
        Log.e(LOG_TAG_EPISODE, "getDescription")
        ""
    }

/**
 * the description of Episode number
 * @return the description of Episode number in EPG data structure
 * @sample format: "20220228" -> 2022/02/28
 *                 "1004" -> R.string.TXT_Episode formatted with "1004"
 */
val Episode.episodeNumberDisplay: String
    get() {
        val episodeNumberString = this.episodeNo.toString()
        // episodeNo text of eight or more characters is read as year, month and day from its first
        // eight characters, so "12345678" gives "1234/56/78" and any later characters are dropped.
        // Shorter text such as "1004" is passed into the TXT_Episode string.
        return if (episodeNumberString.isNullOrEmpty() || episodeNumberString.length < 8) {
            App.me.getString(R.string.TXT_Episode, this.episodeNo.toString())
        } else {
            val year = episodeNumberString.substring(0, 4)
            val month = episodeNumberString.substring(4, 6)
            val day = episodeNumberString.substring(6, 8)
            "$year/$month/$day"
        }
    }


/**
 * the original format of Episode number
 * @return the original format of Episode number
 */
val Episode.episodeNumber: String
    get() {
        val episodeNumberString = this.episodeNo.toString()
        // Same split as episodeNumberDisplay, but short numbers come back as plain text, so "1004"
        // stays "1004".
        return if (episodeNumberString.isNullOrEmpty() || episodeNumberString.length < 8) {
            this.episodeNo.toString()
        } else {
            val year = episodeNumberString.substring(0, 4)
            val month = episodeNumberString.substring(4, 6)
            val day = episodeNumberString.substring(6, 8)
            "$year/$month/$day"
        }
    }

fun EpisodeViewTimeHelper.EpisodeViewTimeDiffResult.toRemainTimeString(): String {
    // Picks the largest unit. 100 or more days gives empty text; 1 to 99 days shows day + 1, so 2
    // days 5 hours reads as 3 days. Otherwise whole hours use the plural hour string, zero hours
    // with some minutes gives the less-than-one-hour text, and nothing left gives empty text.
    if (day >= 100)
        return ""
    if (day >= 1) {
        return App.me.getString(
            R.string.TXT_SUB_Number_Day,
            day + 1
        )
    } else if (hour >= 1) {
        return App.me.resources.getQuantityString(
            R.plurals.TXT_SUB_Number_Hour_Short, hour,
            hour
        )
    } else if (hour == 0 && minute > 0) {
       return App.me.getString(R.string.TXT_SUB_Less_Than_One_Hour)
    } else {
        return ""
    }
}

fun DisplayEpisodeLabel.getPurchasableItem(
    programmeDetail: ProgrammeDetail,
    displayProgrammeLabel: DisplayProgrammeLabel?,
    callback: UserSubscriptionManager.GetPurchaseDataCallback
) {
    // Subscription tags from the programme are set first, plus the programme ID for
    // pay-per-programme. A premium episode then replaces all of that with its episode ID alone;
    // pay-per-episode adds the episode ID and keeps the tags and any programme ID. The request
    // goes to UserSubscriptionManager.getPurchasableData, which reports through callback.
    val purchaseableDataParams = PurchaseableDataParams()
    purchaseableDataParams.setSubscriptionTags(programmeDetail.getSubscriptionTag())
    if (displayProgrammeLabel?.isPayPerProgramme == true) {
        purchaseableDataParams.programme_ids = listOf(programmeDetail.programmeID.toString())
    }
    if (this.isEpisodePremium) {
        purchaseableDataParams.episode_ids = listOf(this.episodeId.toString())
        // Clearing these means a premium episode is queried by its episode ID alone, even when the
        // programme is pay-per-programme.
        purchaseableDataParams.programme_ids = null
        purchaseableDataParams.subscription_tags = null

    } else if (this.isPayPerEpisodes) {
        purchaseableDataParams.episode_ids = listOf(this.episodeId.toString())

    }
    UserSubscriptionManager.getPurchasableData(purchaseableDataParams, callback)
}

fun DisplayEpisodeLabel.getPurchaseLeadIn(
    displayProgrammeLabel: DisplayProgrammeLabel? = null,
    isAfterPreview: Boolean
): String {

    // Episode flags take precedence: premium gives the PPM mode and pay-per-episode the PPE mode,
    // each in its after-preview form when isAfterPreview is true. Otherwise the programme label's
    // own lead-in is used when it returns one. MODE_SVOD is the default when the label is null or
    // yields null.
    if (this.isEpisodePremium) {
        return if (isAfterPreview) PurchaseHelper.MODE_AFTER_PPM else PurchaseHelper.MODE_PPM

    } else if (this.isPayPerEpisodes) {
        return if (isAfterPreview) PurchaseHelper.MODE_AFTER_PPE else PurchaseHelper.MODE_PPE

    } else {
        if (displayProgrammeLabel != null){
            val leadIn = displayProgrammeLabel.getPurchaseLeadIn(isAfterPreview)
            if (leadIn != null){
                return leadIn
            }
        }
        return PurchaseHelper.MODE_SVOD

    }

}

fun DisplayEpisodeLabel.trackSpecialPurchaseBtnClick(
    activity: Activity,
    episode: Episode,
    displayProgrammeLabel: DisplayProgrammeLabel? = null,
    trackingLabel: String,
    isAfterPreview: Boolean
) {
    val leadIn = getPurchaseLeadIn(displayProgrammeLabel, isAfterPreview)

    // Any lead-in other than MODE_SVOD sends a btnClick event. With a null programme label, the
    // programID value is the text "null".
    if (leadIn != PurchaseHelper.MODE_SVOD) {
        TrackingManager.startTracking(
            activity, TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "resID", "svod",
                "type", leadIn,
                "label", trackingLabel,
                "programID",  "${displayProgrammeLabel?.programmeId}",
                "videoID", "${episode.videoID}",
            )
        )
    }

}

/**
 * Sends the same event as the overload above, but the caller supplies the lead-in, so no label
 * flags are read.
 */
fun DisplayEpisodeLabel.trackSpecialPurchaseBtnClick(
    activity: Activity,
    episode: Episode,
    displayProgrammeLabel: DisplayProgrammeLabel? = null,
    trackingLabel: String,
    leadIn: String
) {
    if (leadIn != PurchaseHelper.MODE_SVOD) {
        TrackingManager.startTracking(
            activity, TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "resID", "svod",
                "type", leadIn,
                "label", trackingLabel,
                "programID", "${displayProgrammeLabel?.programmeId}",
                "videoID", "${episode.videoID}",
            )
        )
    }

}
