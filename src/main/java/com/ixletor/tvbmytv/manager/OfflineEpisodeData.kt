/*
 * Holds one downloadable episode in either of two shapes: ProgrammeItem plus ProgrammeVideo, or
 * ProgrammeDetail plus Episode. isNewFormat picks which pair the derived title and video id read
 * from. The purchase fields decide the subscription id. preDownloadParam bundles the subscription
 * id, device id, video id, titles in two locales and expiry into a fresh PreDownloadParam on each
 * read.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.ProgrammeVideo
import com.ixletor.tvbmytv.model.VideoPath
import com.ixletor.tvbmytv.model.server.PreDownloadParam
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail
import java.io.Serializable
import java.util.Locale

class OfflineEpisodeData(
    val programmeItem: ProgrammeItem?,
    val programmeVideo: ProgrammeVideo?,
    var videoPath: VideoPath?,
    var newVideoPath: model.VideoPath?,
    val programmeDetail: ProgrammeDetail?,
    val episode: Episode?
) : Serializable {
    var isPurchased = false
    var isDownloadedAfterPurchase = false
    /**
     * subscriptionId checks both purchaseMode and the string mode, so either one alone holding a
     * monthly value is enough.
     */
    var purchaseMode: PurchaseMode? = null
    var mode: String? = null


    /**
     * Gives the monthly download subscription id when the mode is MODE_DOWNLOAD_MONTHLY or
     * MODE_PURCHASE_MONTHLY, given either as the enum or as its value string, and 0 otherwise. It
     * is recomputed on every read.
     */
    val subscriptionId: Int
        get() =
            if (PurchaseMode.MODE_DOWNLOAD_MONTHLY == purchaseMode || PurchaseMode.MODE_PURCHASE_MONTHLY == purchaseMode ||
                PurchaseMode.MODE_DOWNLOAD_MONTHLY.value == mode || PurchaseMode.MODE_PURCHASE_MONTHLY.value == mode) {
                UserSubscriptionManager.getMonthlyDownloadSubscriptionId()
            } else 0

    /** New format when both episode and programmeDetail are non-null */
    val isNewFormat: Boolean get() = episode != null && programmeDetail != null

    /**
     * Joins the programme name and episode text with " - ". In the older shape a null part is
     * rendered as the text null by Kotlin's nullable string concatenation.
     */
    val displayTitle: String get() {
        return if (isNewFormat) {
            programmeDetail?.getName() + " - " + episode?.getName(UtilLang.getCurLang())
        } else {
            val title = programmeItem?.title
            // When programmeItem is null, episode numbers are treated as not hidden.
            val episodeNumOrTitle = programmeVideo?.getEpisodeNumOrTitle(programmeItem?.isHideEpisodeNo ?: false)
            title + " - " + episodeNumOrTitle
        }
    }

    /**
     * Builds the same text as displayTitle, but every part uses the given locale; preDownloadParam
     * calls it for Traditional Chinese and English.
     */
    fun getDisplayTitle(locale : Locale): String {
        return if (isNewFormat) {
            programmeDetail?.getName(locale) + " - " + episode?.getName(locale)
        } else {
            val title = programmeItem?.getTitle(locale)
            val episodeNumOrTitle = programmeVideo?.getEpisodeNumOrTitle(locale, programmeItem?.isHideEpisodeNo ?: false)
            title + " - " + episodeNumOrTitle
        }
    }

    val videoId: Int get() {
        return if (isNewFormat) {
            episode?.videoID ?: 0
        } else {
            // The older shape stores the id as text. A null id becomes "0" and then 0, while
            // non-numeric text makes toInt throw NumberFormatException.
            programmeVideo?.videoId.let { it ?: "0" }.toInt()
        }
    }

    val preDownloadParam: PreDownloadParam get() {
        val subscriptionId = subscriptionId
        val clientAppId = App.getAppId()
        val videoId = videoId
        val titleName: String = getDisplayTitle(Locale.TRADITIONAL_CHINESE)
        val titleNameEn: String = getDisplayTitle(Locale.ENGLISH)
        // The expiry is an empty string when newVideoPath or its expiry is null.
        val downloadExpiryTime = newVideoPath?.downloadExpiryTime ?: ""
        return PreDownloadParam(
            subscriptionId = subscriptionId,
            deviceId = clientAppId,
            videoId = videoId,
            videoTitleChi = titleName,
            videoTitleEng = titleNameEn,
            expiredAt = downloadExpiryTime
        )
    }
}
