/*
 * Manages transparent video ads: it fetches the ad list from the server, downloads each ad's MP4
 * into its own folder in app storage, and answers page, category or programme lookups with a
 * folder ready to play. downloadAds replaces the in-memory adList, runs housekeeping, then
 * downloads on IO coroutines, with downloadingAdIds making overlapping calls skip an ad already in
 * progress. Lookups go through resolveAdResult, which needs an mp4 on disk and a passing
 * frequency-cap check. recordPlay updates per-ad counters, stored as one JSON map in a preference,
 * and sends a tracking event; isFreqCapReached later reads those counters to block ads shown too
 * often.
 */
package com.ixletor.tvbmytv.manager

import android.media.MediaMetadataRetriever
import android.util.Log
import api.ApplicationApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager
import extension.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ads.FrequencyCap
import model.ads.TransparentAd
import java.io.File
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

object TransparentAdHelper {

    private const val TAG = "TransparentAdHelper"
    private const val ADS_SUB_DIR = "TransparentAds/transparentAd"
    private const val PREFS_NAME = "TransparentAdFreqCap"

    private val DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)
    private val HOUR_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH", Locale.ENGLISH)

    /**
     * Set before the first fetch starts, so ensureInitialFetch triggers at most one fetch per
     * process even if that fetch fails.
     */
    private var isInitialFetchDone = false
    /**
     * Server order is kept: each lookup returns the first matching ad that resolves, so earlier
     * entries win.
     */
    private var adList = listOf<TransparentAd>()
    private val gson = Gson()

    /**
     * Holds ids of downloads currently running; both the download coroutines and houseKeeping
     * consult it so a folder being written is neither fetched again nor deleted.
     */
    internal val downloadingAdIds: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    internal fun getAdsDirectory(): File = File(App.me.filesDir, ADS_SUB_DIR)

    private fun isAdFreeUser(): Boolean {
        return !UserSubscriptionManager.isFreeUser()
    }

    fun ensureInitialFetch() {
        if (isInitialFetchDone) return
        isInitialFetchDone = true
        // Later refreshes must call fetchServerUpdate directly; this path never runs again once
        // the flag is set.
        fetchServerUpdate()
    }

    fun fetchServerUpdate() {
        if (isAdFreeUser()) {
            Log.d(TAG, "fetchServerUpdate skipped: ad-free user")
            return
        }
        Log.d(TAG, "fetchServerUpdate")
        ApplicationApi.instance.getTransparentAd { response, adResponse ->
            Log.d(TAG, "fetchServerUpdate isSuccess: ${response?.isSuccess()}")
            // On a failed response or missing items the previous adList stays in place, so lookups
            // keep using the last known ads.
            if (response?.isSuccess() != true) return@getTransparentAd
            val ads = adResponse?.items ?: return@getTransparentAd
            downloadAds(ads)
        }
    }

    fun downloadAds(ads: List<TransparentAd>) {
        adList = ads
        // Runs before any coroutine is launched, so only downloads still running from an earlier
        // call are in downloadingAdIds and protected from deletion.
        houseKeeping()

        ads.forEach { ad ->
            CoroutineScope(Dispatchers.IO).launch {
                // An ad without an id returns before touching the set, so there is nothing to
                // remove in the finally block.
                val adId = ad.adId ?: return@launch
                // add returns false when the id is already present, which makes check-and-claim
                // one atomic step on the synchronized set.
                if (!downloadingAdIds.add(adId)) {
                    Log.d(TAG, "[$adId] download already in progress, skipping")
                    return@launch
                }
                try {
                    val adDir = File(getAdsDirectory(), adId)

                    // Skip if already downloaded
                    if (adDir.listFiles()?.any { it.extension == "mp4" } == true) {
                        Log.d(TAG, "[$adId] already downloaded, skipping")
                        return@launch
                    }

                    val mediaUrl = ad.mediaUrl
                    if (mediaUrl == null) {
                        Log.w(TAG, "[$adId] skipping download: mediaUrl is null")
                        return@launch
                    }
                    Log.d(TAG, "[$adId] download started: $mediaUrl")

                    val url = URL(mediaUrl)
                    // Takes the last path segment as the file name, e.g. ".../media/clip.mp4"
                    // gives "clip.mp4"; a path ending in "/" yields an empty name and falls back
                    // to "<adId>.mp4".
                    val filename = url.path.substringAfterLast('/').ifEmpty { "$adId.mp4" }

                    adDir.mkdirs()
                    // The partial file ends in .tmp rather than .mp4, so neither the skip check
                    // above, resolveAdResult nor houseKeeping treats an unfinished download as a
                    // ready ad.
                    val tempFile = File(adDir, "$filename.tmp")
                    val destFile = File(adDir, filename)

                    try {
                        url.openStream().use { input ->
                            tempFile.outputStream().use { output -> input.copyTo(output) }
                        }
                        tempFile.renameTo(destFile)
                        // The config is written only after the rename, so a folder gets
                        // config.json only once its video is complete; both orientations point at
                        // the same file.
                        writeConfigJson(adDir, filename)
                        Log.d(TAG, "[$adId] download completed: ${destFile.absolutePath}")
                    } catch (e: Exception) {
                        // Removing the partial file leaves the folder without an mp4, so the next
                        // downloadAds call retries it and houseKeeping may delete the empty
                        // folder.
                        tempFile.delete()
                        Log.e(TAG, "[$adId] download failed: ${e.message}", e)
                    }
                } finally {
                    // Runs on every exit after the id was claimed, including the early returns, so
                    // a failure never leaves an id blocked.
                    downloadingAdIds.remove(adId)
                }
            }
        }
    }

    data class AdResult(val directory: String, val adId: String, val timeout: Int? = null)

    /**
     * Tablets never get a transparent ad from any of the three lookups.
     */
    fun getTransparentAdsByPageId(pageId: String): AdResult? {
        if (App.getIsTablet()) return null
        return adList
            .filter { it.pageId?.contains(pageId) == true }
            .firstNotNullOfOrNull { ad -> resolveAdResult(ad) }
    }

    fun getTransparentAdsByCategoryId(categoryId: String): AdResult? {
        if (App.getIsTablet()) return null
        // A non-numeric id becomes null, which can only match a null entry in the ad's list.
        val intCategoryId = categoryId.toIntOrNull()
        return adList
            .filter { it.categoryId?.contains(intCategoryId) == true }
            .firstNotNullOfOrNull { ad -> resolveAdResult(ad) }
    }

    fun getTransparentAdsByProgrammeId(programmeId: String): AdResult? {
        if (App.getIsTablet()) return null
        val intProgrammeId = programmeId.toIntOrNull()
        return adList
            .filter { it.programmeId?.contains(intProgrammeId) == true }
            .firstNotNullOfOrNull { ad -> resolveAdResult(ad) }
    }

    /**
     * Checks run cheapest first; the frequency-cap check comes last because it may read and
     * rewrite the stored counters.
     */
    private fun resolveAdResult(ad: TransparentAd): AdResult? {
        if (isAdFreeUser()) return null
        val adsDir = getAdsDirectory()
        val adId = ad.adId ?: return null
        val adDir = File(adsDir, adId)
        if (!adDir.exists()) return null
        if (adDir.listFiles()?.any { it.extension == "mp4" } != true) return null
        if (isFreqCapReached(ad)) return null
        return AdResult(adDir.absolutePath, adId, ad.timeout)
    }

    /**
     * Deletes a downloaded ad, e.g. after a player error.
     */
    fun deleteDownloadedAd(adId: String) {
        // adList is not changed, so the ad stops resolving only because its folder is gone, and
        // the next downloadAds call downloads it again.
        val adDir = File(getAdsDirectory(), adId)
        if (adDir.exists()) {
            adDir.deleteRecursively()
            Log.d(TAG, "[$adId] deleted downloaded ad due to player error")
        }
    }

    fun clearAllDownloadedAds() {
        getAdsDirectory().deleteRecursively()
        adList = emptyList()
        // An empty preference makes loadFreqCapMap return an empty map, which resets every ad's
        // counters.
        App.me.savePref(PREFS_NAME, "")
    }

    /**
     * For each ad dir without an active download: deletes leftover .tmp files, then deletes
     * the dir entirely if no mp4 is found or the mp4 was downloaded at least 30 days ago.
     */
    private fun houseKeeping() {
        val adsDir = getAdsDirectory()
        val adDirs = adsDir.listFiles() ?: return
        adDirs.forEach { adDir ->
            if (downloadingAdIds.contains(adDir.name)) {
                Log.d(TAG, "[${adDir.name}] housekeeping: download in progress, skipping")
                return@forEach
            }
            // Always clean up .tmp files from crashed/interrupted downloads
            adDir.listFiles()?.filter { it.extension == "tmp" }?.forEach { it.delete() }
            val mp4 = adDir.listFiles()?.firstOrNull { it.extension == "mp4" }
            if (mp4 == null) {
                Log.d(TAG, "[${adDir.name}] housekeeping: no mp4 found, deleting")
                adDir.deleteRecursively()
            } else {
                // Whole days are truncated, e.g. 29.9 days counts as 29 and is kept, while exactly
                // 30 days is deleted.
                val ageInDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - mp4.lastModified())
                if (ageInDays >= 30) {
                    Log.d(TAG, "[${adDir.name}] housekeeping: downloaded ${ageInDays}d ago, deleting")
                    adDir.deleteRecursively()
                } else {
                    Log.d(TAG, "[${adDir.name}] housekeeping: downloaded ${ageInDays}d ago, keeping")
                }
            }
        }
    }

    internal fun writeConfigJson(adDir: File, filename: String) {
        // The file name is inserted as is into the JSON text.
        val json = """{"portrait":{"align":2,"path":"$filename"},"landscape":{"align":2,"path":"$filename"}}"""
        File(adDir, "config.json").writeText(json)
    }

    /**
     * Checks frequency cap rules for an ad.
     * Returns true if a rule blocks this ad from being shown.
     * Has side effects: resets stale daily/hourly counts and saves them.
     */
    private fun isFreqCapReached(ad: TransparentAd): Boolean {
        // An ad with no rules, or with an empty list of rules, is never capped.
        val cap = ad.frequencyCap ?: return false
        if (cap.isEmpty()) return false
        val freqCapMap = loadFreqCapMap().toMutableMap()
        // An ad that has never been recorded by recordPlay has no stored entry and is never
        // capped.
        val adData = (freqCapMap[ad.adId] ?: return false).toMutableMap()
        var needsSave = false

        // Rules are checked in list order and the first blocking rule returns at once; any reset
        // made by an earlier rule is then left unsaved, which is harmless because recordPlay
        // recomputes counts from the stored dates.
        for (rule in cap) {
            val periodValue = rule.periodValue
            when (rule.periodUnit ?: continue) {
                "second" -> {
                    // Gson reads JSON numbers back as Double, so every stored counter is cast
                    // through Double even though recordPlay writes Ints.
                    val lastImpression = (adData["lastImpressionTime"] as? Double)?.toLong() ?: 0L
                    val elapsedMs = periodValue?.times(1000L) ?: 0L
                    // Example: periodValue 60 and the last play at T block the ad until T + 60000
                    // ms; a null periodValue gives a zero cooldown, so that rule never blocks.
                    if (lastImpression > 0 && System.currentTimeMillis() < lastImpression + elapsedMs) {
                        Log.d(TAG, "${ad.adId} isFreqCapReached: cooldown not elapsed (${periodValue}s)")
                        return true
                    }
                }
                "day" -> {
                    val today = LocalDate.now().format(DATE_FORMAT)
                    if (adData["resetDate"] == today) {
                        val count = (adData["count"] as? Double)?.toInt() ?: 0
                        // A missing impValue means no limit. Example: impValue 2 and two plays
                        // recorded today give 2 >= 2, so the ad is blocked until the date changes.
                        if (count >= (rule.impValue ?: Int.MAX_VALUE)) {
                            Log.d(TAG, "${ad.adId} isFreqCapReached: daily cap reached ($count/${rule.impValue})")
                            return true
                        }
                    } else {
                        // A stored date from an earlier day means the stored count is stale, so it
                        // is zeroed for today instead of being compared.
                        adData["count"] = 0.0
                        adData["resetDate"] = today
                        needsSave = true
                    }
                }
                "hour" -> {
                    val currentHour = LocalDateTime.now().format(HOUR_FORMAT)
                    // The hour key includes the date, so the same hour on another day does not
                    // match and starts a new count.
                    if (adData["resetHour"] == currentHour) {
                        val hourlyCount = (adData["hourlyCount"] as? Double)?.toInt() ?: 0
                        if (hourlyCount >= (rule.impValue ?: Int.MAX_VALUE)) {
                            Log.d(TAG, "${ad.adId} isFreqCapReached: hourly cap reached ($hourlyCount/${rule.impValue})")
                            return true
                        }
                    } else {
                        adData["hourlyCount"] = 0.0
                        adData["resetHour"] = currentHour
                        needsSave = true
                    }
                }
            }
        }

        if (needsSave) {
            freqCapMap[ad.adId ?: ""] = adData
            saveFreqCapMap(freqCapMap)
        }
        Log.d(TAG, "${ad.adId} isFreqCapReached false")
        return false
    }

    /**
     * Records an impression to update frequency cap data and sends ad tracking.
     * @param scnName Screen/page name to include in tracking. If null or empty, reads from
     * TrackingManager.getAccumulatedParam("scnName").
     */
    fun recordPlay(adId: String, scnName: String? = null) {
        val today = LocalDate.now().format(DATE_FORMAT)
        val currentHour = LocalDateTime.now().format(HOUR_FORMAT)
        val now = System.currentTimeMillis()

        val freqCapMap = loadFreqCapMap().toMutableMap()
        // Unlike isFreqCapReached, a missing entry is created here, so an ad's first play starts
        // its counters.
        val adData = (freqCapMap[adId] ?: emptyMap()).toMutableMap()

        // Example: stored resetDate is today with count 1.0, so the count becomes 2; any other
        // date restarts it at 1.
        adData["count"] = if (adData["resetDate"] == today)
            ((adData["count"] as? Double)?.toInt() ?: 0) + 1
        else 1
        adData["resetDate"] = today
        adData["hourlyCount"] = if (adData["resetHour"] == currentHour)
            ((adData["hourlyCount"] as? Double)?.toInt() ?: 0) + 1
        else 1
        adData["resetHour"] = currentHour
        // Epoch milliseconds are stored as Double to match how Gson reads numbers back for the
        // cooldown rule.
        adData["lastImpressionTime"] = now.toDouble()

        freqCapMap[adId] = adData
        saveFreqCapMap(freqCapMap)
        sendAdTracking(adId, scnName)
    }

    private fun sendAdTracking(adId: String, overrideScnName: String? = null) {
        // Tracking is skipped when the id is no longer in adList, e.g. after
        // clearAllDownloadedAds.
        val ad = adList.firstOrNull { it.adId == adId } ?: return
        val mp4 = File(getAdsDirectory(), adId).listFiles()?.firstOrNull { it.extension == "mp4" }
        val duration = mp4?.let { file ->
            try {
                val retriever = MediaMetadataRetriever()
                val durationMs = try {
                    retriever.setDataSource(file.absolutePath)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                } finally {
                    // The retriever is released whether or not reading the metadata throws.
                    retriever.release()
                }
                // Integer division gives whole seconds, e.g. 15500 ms becomes "15"; an unreadable
                // duration leaves the field out of the event.
                durationMs?.let { (it / 1000).toString() }
            } catch (e: Exception) {
                Log.e(TAG, "sendAdTracking: failed to get duration", e)
                null
            }
        }
        val scnName = overrideScnName?.takeIf { it.isNotEmpty() }
            ?: TrackingManager.getAccumulatedParam("scnName").takeIf { !it.isNullOrEmpty() && it != "x" }
        // Nothing is sent if the helper has no instance yet.
        CloudFunctionHelper.instance?.sendAdTrackingByUrl(
            HashMap<String, String>().apply {
                App.getBossId()?.takeIf { it.isNotEmpty() }?.let { put("bossID", it) }
                App.me.getAppDeviceId()?.takeIf { it.isNotEmpty() }?.let { put("deviceID", it) }
                // Only the first programme id of the ad is reported.
                ad.programmeId?.firstOrNull()?.let { put("programID", it.toString()) }
                scnName?.let { put("scnName", it) }
                put("platform", "android")
                put("adType", "transparent")
                duration?.let { put("duration", it) }
                put("adId", adId)
            }
        )
    }


    fun loadDummyAds() {
        // Goes through the normal download path, so it replaces adList with this single ad and
        // runs housekeeping.
        downloadAds(
            listOf(
                TransparentAd(
                    adId = "dummy_001",
                    programmeId = listOf(110561),
                    pageId = emptyList(),
                    isHomepage = false,
                    mediaUrl = "https://storage.googleapis.com/mytv5-android/summy_demo_sample.mp4",
                    frequencyCap = listOf(
                        FrequencyCap(impValue = 2, periodValue = 60, periodUnit = "second"),
                        FrequencyCap(impValue = 2, periodValue = 1, periodUnit = "day"),
                    ),
                    timeout = 8,
                )
            )
        )
    }

    // region Freq Cap persistence

    private fun loadFreqCapMap(): Map<String, Map<String, Any?>> {
        // Empty or malformed JSON yields an empty map, so corrupt counters behave as if no ad had
        // been played.
        val json = App.me.getPref(PREFS_NAME)!!
        if (json.isEmpty()) return emptyMap()
        return try {
            gson.fromJson(json, object : TypeToken<Map<String, Map<String, Any?>>>() {}.type)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun saveFreqCapMap(map: Map<String, Any>) {
        // The whole map is rewritten on every save, so the last writer's copy replaces all ads'
        // counters.
        App.me.savePref(PREFS_NAME, gson.toJson(map))
    }

    // endregion
}
