/*
 * Extension helpers that turn programme detail data into text for display (localised name and
 * descriptions, end date, episode label), ad unit paths and ad targeting bundles, tracking maps,
 * and paywall labels and purchase requests. Locale-free overloads pass UtilLang.getCurLang() to
 * the locale-taking versions. Paywall checks go through SubscriptionHelper and FreePreviewManager,
 * which produce a DisplayProgrammeLabel. The DisplayProgrammeLabel extensions then pick a purchase
 * mode, fetch purchasable items and send tracking from that label.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.ixletor.tvbmytv.app.AdId
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import helper.DisplayProgrammeLabel
import helper.subscription.SubscriptionHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.common.Tag
import model.profile.ProfileClass
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.ShortClip
import model.programme.programme_detail.VideosInfo
import org.threeten.bp.OffsetDateTime

const val LOG_TAG_PROGRAMME = "ProgrammeDetail"

fun ProgrammeDetail.getName(locale: Locale): String? {
    return try {
        // Only an exact Locale.ENGLISH match puts the English value first, with Traditional
        // Chinese as the second candidate. Any other locale uses the Chinese field alone. If an
        // exception is thrown, the result is an empty string, not null.
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(nameEn, nameTc))
        else
            KmmUtil.getNonEmptyString(listOf(nameTc))
    } catch (e: Exception) {
        Log.e(LOG_TAG_PROGRAMME, "getName")
        ""
    }
}


fun ProgrammeDetail.getName(): String? {
    return this.getName(UtilLang.getCurLang())
}

fun ProgrammeDetail.getShortDescription(locale: Locale): String? {
    return try {
        if (locale == Locale.ENGLISH) {
            KmmUtil.getNonEmptyString(listOf(shortDescEn, shortDescTc))
        } else {
            KmmUtil.getNonEmptyString(listOf(shortDescTc))
        }
    } catch (e: Exception) {
        Log.e(LOG_TAG_PROGRAMME, "getShortDescription")
        ""
    }
}

fun ProgrammeDetail.getShortDescription(): String? {
    return this.getShortDescription(UtilLang.getCurLang())
}

fun ProgrammeDetail.getLongDescription(locale: Locale): String? {
    return try {
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(longDescEn, longDescTc))
        else
            KmmUtil.getNonEmptyString(listOf(longDescTc))
    } catch (e: java.lang.Exception) {
        Log.e(LOG_TAG_PROGRAMME, "getLongDescription")
        ""
    }
}

fun ProgrammeDetail.getLongDescription(): String? {
    return this.getLongDescription(UtilLang.getCurLang())
}

/**
 * Keeps only tags whose type is "subscription_tag" and returns their English names. A null name
 * becomes an empty string, so there is one entry per matching tag.
 */
fun ProgrammeDetail.getSubscriptionTag(): List<String> {
    return this.tags.filter {
        it.type == "subscription_tag"
    }.map {
        it.nameEn.orEmpty()
    }
}

fun ProgrammeDetail.isSubscribed(): Boolean {
    return SubscriptionHelper.checkIsSubscribedByProgramme(this)
}

fun ProgrammeDetail.getEndTimeDisplay(): String {
    return if (this.endTime == null) {
        ""
    } else {
        // endTime is parsed as an ISO offset date-time and turned into epoch milliseconds. It is
        // then formatted as yyyy/MM/dd with the current language and the device's default time
        // zone. A parse failure yields an empty string, just as a null endTime does.
        try {
            val localeTime = SimpleDateFormat("yyyy/MM/dd", UtilLang.getCurLang())
                .format(Date(OffsetDateTime.parse(this.endTime!!).toEpochSecond() * 1000))
            App.me.getString(R.string.TXT_End_Date, localeTime)
        } catch (e: Exception) {
            ""
        }
    }
}

fun ProgrammeDetail.getClipInfo(videoId: String): VideosInfo? {
    // IDs are compared as strings, so a numeric videoID matches its decimal text. All clip groups
    // are flattened and the first match is returned, or null if there is none.
    return this.shortClips.flatMap { it.videosInfos }
        .firstOrNull { videoId == "${it.videoID}" }
}

fun ProgrammeDetail.getShortClipListForVideoId(videoId: String): ShortClip? {
    return this.shortClips.firstOrNull { shortClip ->
        shortClip.videosInfos.any { videoId == "${it.videoID}" }
    }
}

fun ProgrammeDetail.getLatestEpisodeNumDisplay(): String {
    var latestEpisode = "${this.latestEpisodeNo}"
    // A value of 8 or more characters is read as 4+2+2 digits, and any extra characters are
    // dropped. For example, "12345678" becomes "1234/56/78". Shorter values are returned
    // unchanged.
    if (latestEpisode.isNotEmpty() && latestEpisode.length >= 8) {
        val year = latestEpisode.substring(0, 4)
        val month = latestEpisode.substring(4, 6)
        val day = latestEpisode.substring(6, 8)
        latestEpisode = "$year/$month/$day"
    }

    return latestEpisode
}

fun ProgrammeDetail.getAdUnit(type: String?): String {
    // When adUnit is null or empty, "/" is used, so the result is AD_HOST + "/" + type.
    val segments = if (this.adUnit.isNullOrEmpty()) "/" else this.adUnit
    return "${AdId.AD_HOST}$segments$type"
}

fun ProgrammeDetail.getAdBundle(bundle: Bundle): Bundle {
    // Each targeting list is joined with commas, and "x" is the second candidate for when the list
    // is empty.
    bundle.putString("genre", KmmUtil.getNonEmptyString(listOf(this.adTargetGenre.joinToString(","), "x")))
    bundle.putString("category", KmmUtil.getNonEmptyString(listOf(this.adTargetCategory.joinToString(","), "x")))
    bundle.putString("sub_category", KmmUtil.getNonEmptyString(listOf(this.adTargetSubCategory.joinToString(","), "x")))
    bundle.putString("programmeId", "${this.programmeID}")
    bundle.putString("programme", this.path ?: "x")

    (this.adCustomParams ?: mapOf()).forEach { (key, value) ->
        bundle.putString(key, value)
    }

    return bundle
}

fun ProgrammeDetail.getTrackingBundle(hashMap: HashMap<String, Any>): HashMap<String, Any> {
    // Tags are grouped by type into the given map. A type that is already present, including one
    // the caller put there, gets ",name" appended. For example, two "genre" tags named A and B
    // give "A,B". Tags with a null type are skipped.
    this.tags.forEach { tag: Tag ->
        tag.type?.let { type ->
            (tag.nameEn ?: "").let { name ->
                if (hashMap.containsKey(type)) {
                    val original = hashMap[type]
                    hashMap[type] = "${original},${name}"
                }
                else {
                    hashMap[type] = name
                }
            }
        }
    }

    return hashMap
}

fun ProgrammeDetail.getTagIds(): List<String> {
    return this.tags.map {
        "${it.tagID}"
    }
}

fun ProgrammeDetail.getCategoryTag(): String? {
    return this.tags.firstOrNull { tag ->
        tag.type == "category"
    }?.nameEn
}

fun ProgrammeDetail.getMainCatTag(): String? {
    return this.tags.firstOrNull { tag ->
        tag.type == "main_cat"
    }?.nameEn
}

fun ProgrammeDetail.isProfileClassMatchedContent(): Boolean {
    // Non-kids profiles accept all content. Kids profiles accept only programmes whose
    // profileClass includes KIDS.
    if (!UserAccountProfileHelper.isKidsProfile())
        return true

    return (profileClass.contains(ProfileClass.KIDS))
}

fun ProgrammeDetail.getDisplayProgrammeLabel(): DisplayProgrammeLabel? {
    return FreePreviewManager.getProgrammeLabel(
        isSubscribed(),
        programmeID,
        programmeLabels
    )
}

fun ProgrammeDetail.isVerticalProgramme(): Boolean {
    return "vertical" == this.orientation
}

/**
 * Casting requires both a non-vertical orientation and a non-"youku" content type.
 */
fun ProgrammeDetail.canBoardcastToTV(): Boolean {
    return !this.isVerticalProgramme() && !this.isYouku()
}

/**
 * Subscription tags are always sent. The programme ID is added only for pay-per-programme labels,
 * and the result arrives through the callback.
 */
fun DisplayProgrammeLabel.getPurchasableItem(programmeDetail: ProgrammeDetail, callback: UserSubscriptionManager.GetPurchaseDataCallback) {
    val data = PurchaseableDataParams()
    data.setSubscriptionTags(programmeDetail.getSubscriptionTag())
    if (this.isPayPerProgramme)
        data.programme_ids = listOf("${programmeDetail.programmeID}")

    UserSubscriptionManager.getPurchasableData(data, callback)
}

fun DisplayProgrammeLabel.getPurchaseLeadIn(isAfterPreview: Boolean) : String {
    return if (this.isPayPerProgramme) {
        if (isAfterPreview) PurchaseHelper.MODE_AFTER_PPP else PurchaseHelper.MODE_PPP
    }
    else {
        PurchaseHelper.MODE_SVOD
    }
}

/**
 * Flags are joined in a fixed order, programme then episode then premium. For example, programme
 * plus premium gives "payperprogram,payperpremium". When no flag is set, the result is "view".
 */
fun DisplayProgrammeLabel.getTrackingPVLabel(): String {
    var trackingPVLabel = ""
    if (this.isPayPerProgramme) {
        trackingPVLabel += if (trackingPVLabel.isEmpty()) "payperprogram" else ",payperprogram"
    }
    if (this.isPayPerEpisodes) {
        trackingPVLabel += if (trackingPVLabel.isEmpty()) "payperepisode" else ",payperepisode"
    }
    if (this.isEpisodePremium) {
        trackingPVLabel += if (trackingPVLabel.isEmpty()) "payperpremium" else ",payperpremium"
    }

    return if (trackingPVLabel.isEmpty()) "view" else trackingPVLabel
}

fun DisplayProgrammeLabel.trackSpecialPurchaseBtnClick(activity: Activity, trackingLabel: String) {
    // With isAfterPreview false, the lead-in is MODE_PPP for pay-per-programme labels and
    // MODE_SVOD otherwise. An event is sent only when it differs from MODE_SVOD.
    val purchaseLeadIn = getPurchaseLeadIn(false)
    if (purchaseLeadIn != PurchaseHelper.MODE_SVOD)
        TrackingManager.startTracking(activity, TrackingManager.getTrackingHashMap(
            "event", "btnClick",
            "resID", "svod",
            "type", purchaseLeadIn,
            "label", trackingLabel,
            "programID", "${this.programmeId}"
        ))
}

fun ProgrammeDetail.isYouku(): Boolean {
    return "youku" == this.contentType
}
