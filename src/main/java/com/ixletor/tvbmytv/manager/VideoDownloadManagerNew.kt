/*
 * Coordinates offline video downloads on top of a download library singleton: it decides whether a
 * download may start, builds the library's request, starts it, and tracks progress and purchase
 * records. A press goes through onDownloadPressed, which checks region, concurrency and battery,
 * then fetches the video path and hands the filled data to a caller's FetchVideoCallback; when
 * smart-download purchase is enabled, a purchase lookup comes first. The confirmation popup leads
 * to startDownload, which checks quota and network rules before download hands the item to the
 * library. State is shared inside this object: a cached list of the library's items, a progress
 * map and two record lists persisted as JSON preferences, and the pending and current episode
 * data. The init block loads saved records and binds the library service, and the progress
 * listener is registered only once that service reports it is connected.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import api.Platform
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.app.AppConstant
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity
import com.ixletor.tvbmytv.feature.user.Repository
import com.ixletor.tvbmytv.feature.user.ResponsePurchased
import com.ixletor.tvbmytv.feature.user.ResponseUserPayPerDownloadList
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.getExpiryDisplay
import com.ixletor.tvbmytv.isDrmCenc
import com.ixletor.tvbmytv.model.ResponseDownloadLog
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.getBatteryPercentage
import com.ixletor.tvbmytv.util.kmm.model.extension.name
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.nexdownload.DownloadConfig
import com.cydara.nexdownload.DownloadError
import com.cydara.nexdownload.callbacks.ServiceCallback
import com.cydara.nexdownload.client.DownloadListener
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import com.ixletor.tvbmytv.service.VideoDownloadListenser
import com.cydara.nexdownload.client.DownloadManager
import com.cydara.nexdownload.info.NxbInfo
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo
import com.cydara.nexdownload.util.ExoUtil
import helper.CheckoutHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import model.VideoPath
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object VideoDownloadManagerNew {

	/**
	 * Preference key for the legacy list of VideoDownloadManager.Data, read at load and used as a
	 * fallback when checking pay-per-download status.
	 */
	private const val PREF_DOWNLOAD_RECORD = "DOWNLOAD_RECORD"
	/**
	 * Preference key for the JSON list of OfflineEpisodeData that saveDownloadRecord rewrites on
	 * each started download.
	 */
	private const val PREF_DOWNLOAD_RECORD_NEW = "DOWNLOAD_RECORD_NEW_SFM2"
	/**
	 * Preference key for the JSON map of video id to percent, rewritten after every change to
	 * downloadProgress.
	 */
	private const val PREF_DOWNLOAD_PROGRESS = "PREF_DOWNLOAD_PROGRESS"

	/**
	 * Library singleton; setBossId is called on it before list reads and starts so records are
	 * looked up under the current account.
	 */
	private val downloadManager: DownloadManager = DownloadManager.getInstance()
	private val batteryReceiver = BatteryReceiver()
	/**
	 * Ids added when download starts an item and removed on completion or error.
	 */
	private val downloadingVideoIds = mutableSetOf<String>()
	/**
	 * Episode pressed most recently; interceptPurchaseDownloadResult restarts it after a
	 * successful purchase screen.
	 */
	private var pendingData: OfflineEpisodeData? = null
	/**
	 * Kept current by BatteryReceiver; when true, onDownloadPressed lets a download start even
	 * below the battery threshold.
	 */
	private var isCharging = false
	/**
	 * Data most recently passed to startDownload; displayDownloadingMessage reads only its
	 * tracking fields.
	 */
	private var currentData: OfflineEpisodeData? = null
	/**
	 * True until removeDeprecatedVideo first runs, so the cleanup happens after the first list
	 * refresh and not on later ones.
	 */
	private var isFirstLoad = true
	private var downloadRecord = arrayListOf<VideoDownloadManager.Data>()
	private var newDownloadRecord = arrayListOf<OfflineEpisodeData>()
	/**
	 * fetchVideoInfo refuses any video whose id is in this list and shows a "preparing" message;
	 * removeDownloadingList takes an id out.
	 */
	private val waitForDownloadList = mutableListOf<String>()
	/**
	 * Server list of pay-per-download purchases, the last source isVideoPurchasedByPayPerDownload
	 * checks; null until setPayPerDownloadList is called.
	 */
	private var responseUserPayPerDownloadList: ResponseUserPayPerDownloadList? = null
	/**
	 * Source of the monthly quota; while null, getMonthlyDownloadQuota reports 0.
	 */
	private var responseUserMonthlyDownloadList: ResponseUserPayPerDownloadList? = null
	/**
	 * Percent per video id for downloads in progress; a key being present makes getStatusByVideoId
	 * report PROGRESS, and a value of 100 is never stored.
	 */
	private var downloadProgress: HashMap<String, Int>

	init {
		// Default device-id URL; dataToNxbOfflinePlaybackInfo resets this library-wide setting for
		// each item it builds, according to the video's DRM kind.
		downloadManager.setDeviceIdServerUrl(AppConstant.WideWine_DOMAIN + "/dvserial_m?contentid=test")
		// Records are loaded before anything counts pay-per-download items against them.
		loadDownloadRecord()

		android.util.Log.i(LOG_TAG, "DownloadManager init")

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current plug
		// state right away and isCharging is set before the first press.
		ContextCompat.registerReceiver(App.me, batteryReceiver,
		  IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED)

		// The listener is registered from onServiceConnected, so progress callbacks start only
		// after the library service is connected, and the cached list is refreshed at that moment
		// too.
		downloadManager.bindService(App.me, object : ServiceCallback {
			override fun onServiceDisconnected() {
				android.util.Log.i(LOG_TAG, "DownloadManager onServiceDisconnected")
			}

			override fun onServiceConnected() {
				android.util.Log.i(LOG_TAG, "DownloadManager onServiceConnected")
				updateDownloadList()
				setDownloadListener()
			}
		})

		// Gson yields null for an empty or missing preference, so a fresh map is used on first
		// run.
		val savedProgress = Gson().fromJson<HashMap<String, Int>>(App.me.getPref(PREF_DOWNLOAD_PROGRESS), object : TypeToken<HashMap<String, Int>>(){}.type)
		downloadProgress = savedProgress ?: HashMap<String, Int>()
	}

	/**
	 * Returns true whenever the request code and RESULT_OK match, even if pendingData is null, so
	 * the caller treats the result as handled; the restart passes isAfterPurchase = true.
	 */
	fun interceptPurchaseDownloadResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
		if (requestCode == App.CODE_PURCHASE_DOWNLOAD && resultCode == Activity.RESULT_OK) {
			pendingData?.apply {
				startDownload(this, true)
			}
			return true
		}
		return false
	}

	/**
	 * Any mode other than the three download modes counts as coming from the VOD page: for example
	 * MODE_PURCHASE_ALL opens the purchase list on confirm, while MODE_DOWNLOAD_MONTHLY continues
	 * to checkPreDownload.
	 */
	fun showStartDownloadPopup(fragment: TVBFragment, data: OfflineEpisodeData, purchaseMode: PurchaseMode) {
		val isFromVodPage = purchaseMode != PurchaseMode.MODE_DOWNLOAD && purchaseMode != PurchaseMode.MODE_DOWNLOAD_MONTHLY
			&& purchaseMode != PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED
		val videoId = "${data.videoId}"
		if (isFromVodPage) {
			TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
			  "event", "popUp",
			  "resID", "purchaseDownload",
			  "type", "smartDownload",
			  "videoId", videoId,
			  "videoStage", data.newVideoPath?.videoStage ?: ""
			))
		} else {
			TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
			  "event", "popUp",
			  "resID", "confirmDownload",
			  "type", "smartDownload",
			  "videoId", videoId,
			  "videoStage", data.newVideoPath?.videoStage ?: ""
			))
		}
		// The base message shows the display title and the path's expiry text; the other message
		// forms are built around it.
		val baseMessage = String.format(
		  App.me.getString(R.string.TXT_Start_Download),
		  data.displayTitle,
		  data.newVideoPath?.getExpiryDisplay())

		// Becomes the dialog's secondary text: the remaining monthly quota in monthly mode, the
		// free-expiry note when purchase is disabled, and empty otherwise.
		var period = ""
		val message = if (isEnableSmartDownloadPurchase()) {
			var price = baseMessage
			if (PurchaseMode.MODE_DOWNLOAD_MONTHLY == purchaseMode) {
				period = String.format(
				  SniperManager.getAppString("smart_download_remark_remaining"),
				  getMonthlyDownloadQuota())
			}
			// Per-download purchase prefixes a price line, chosen by whether the normal or in-app
			// flow applies, followed by a blank line and the base message.
			if (PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD == purchaseMode) {
				val texts = SniperManager.getAppString("smart_download_price_normal")
				val iaps = SniperManager.getAppString("smart_download_price_iap")
				val title = if (UserSubscriptionManager.useNormalFlow()) texts else iaps
				price = """
                    $title
                    
                    $baseMessage
                    """.trimIndent()
			}
			price
		} else {
			period = SniperManager.getAppString("smart_download_free_expiry_message")
			baseMessage
		}
		val title = if (isFromVodPage) {
			SniperManager.getAppString("smart_download_purchase_confirm")
		} else {
			if (data.isPurchased)
				SniperManager.getAppString("smart_download_purchased_download_popup")
			else
				SniperManager.getAppString("smart_download_download_confirm")
		}
		// The clicked option is compared against this text, so any other choice, including Cancel,
		// takes the cancel branch.
		val confirmText = if (isFromVodPage || data.isPurchased) {
			App.me.getString(R.string.TXT_OK)
		} else {
			App.me.getString(R.string.TXT_Download)
		}
		UtilDialog.getInstance().showGeneralDialog(fragment.activity, title,
		  UtilDialog.getInstance().getOptionList(
			App.me.getString(R.string.TXT_Cancel), confirmText),
		  message, period, null) {
			if (it == confirmText) {
				if (isFromVodPage) {
					TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
					  "event", "btnClick",
					  "resID", "confirm",
					  "type", "purchaseDownload",
					  "videoID", videoId,
					  "videoStage", data.newVideoPath?.videoStage ?: ""
					))
					// Started for CODE_PURCHASE_DOWNLOAD, the request code
					// interceptPurchaseDownloadResult matches to resume pendingData.
					val intent = Intent(fragment.context, PurchaseDownloadListActivity::class.java)
					intent.putExtra("type", "download")
					intent.putExtra("mode", purchaseMode.value)
					fragment.startActivityForResult(intent, App.CODE_PURCHASE_DOWNLOAD)
				} else {
					TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
					  "event", "btnClick",
					  "resID", "confirm",
					  "type", "confirmDownload",
					  "videoID", videoId,
					  "videoStage", data.newVideoPath?.videoStage ?: ""
					))
					// An already purchased video skips checkPreDownload and starts 100 ms later on
					// the main looper; isFromVodPage is false here, so it does not count as
					// started after a purchase.
					if (PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED == purchaseMode) {
						Handler(Looper.getMainLooper()).postDelayed({ startDownload(data, isFromVodPage) }, 100)
					} else {
						checkPreDownload(data, isFromVodPage)
					}
				}
			} else {
				if (isFromVodPage) {
					TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
					  "event", "btnClick",
					  "resID", "cancel",
					  "type", "purchaseDownload",
					  "videoID", videoId,
					  "videoStage", data.newVideoPath?.videoStage ?: ""
					))
				} else {
					TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
					  "event", "btnClick",
					  "resID", "cancel",
					  "type", "confirmDownload",
					  "videoID", videoId,
					  "videoStage", data.newVideoPath?.videoStage ?: ""
					))
				}
			}
		}
	}

	/**
	 * Defaults to "1", so purchase stays enabled unless the remote string holds another value.
	 */
	fun isEnableSmartDownloadPurchase() =
	  "1" == SniperManager.getAppString("enable_purchase_smartdownload", "1")


	/**
	 * Downloads whose log call waits until completion; download adds every mode except the two
	 * per-download ones, and the listener removes each entry on completion (logging it) or on
	 * error (dropping it).
	 */
	val pendingCompleteDataSet = hashSetOf<OfflineEpisodeData>()

	/**
	 * Reads back the episode data that dataToNxbOfflinePlaybackInfo stores in the item's extra
	 * field as Gson JSON.
	 */
	fun getOfflineEpisodeDataByNxbOfflinePlaybackInfo(playbackInfo: NxbOfflinePlaybackInfo): OfflineEpisodeData? {
		return playbackInfo.getExtraData(playbackInfo.extra)
	}

	fun getVideoPathByNxbOfflinePlaybackInfo(playbackInfo: NxbOfflinePlaybackInfo): VideoPath? {
		return playbackInfo.getExtraData(playbackInfo.extra)?.newVideoPath
	}

	fun setPayPerDownloadList(list: ResponseUserPayPerDownloadList?) {
		responseUserPayPerDownloadList = list
	}

	fun setMonthlyDownloadList(list: ResponseUserPayPerDownloadList?) {
		responseUserMonthlyDownloadList = list
	}

	/**
	 * Called from onServiceConnected, so a listener is registered on each service connection.
	 */
	private fun setDownloadListener() {
		// The library reports start, progress, errors and completion. Each is also broadcast in
		// the app (VideoDownloadListenser), as the download screens listen for those.
		downloadManager.registerListener(object : DownloadListener {
			override fun onDownloadStart(item: NxbOfflinePlaybackInfo, status: Int) {
				VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART, item, status)
			}

			// Starts a background refresh so the cached list picks up the finished item; matching
			// against pendingCompleteDataSet compares the numeric episode id with the library's
			// string id converted to Int.
			override fun onDownloadComplete(item: NxbOfflinePlaybackInfo, storeLengthMB: Double) {
				updateDownloadList()
				downloadingVideoIds.remove(item.videoId)
				// A download held for logging until complete is logged now.
				pendingCompleteDataSet.find { it.videoId == item.getVideoId().toInt() }?.let {
					pendingCompleteDataSet.remove(it)
					logDownload(it)
				}
				VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE, item)
			}

			override fun onDownloadError(item: NxbOfflinePlaybackInfo, errorCode: Int) {
				// Clearing the progress entry lets getStatusByVideoId fall back to the library's
				// status, and a deferred log is dropped, so a failed download is never logged.
				removeDownloadProgress(item.videoId!!)
				downloadingVideoIds.remove(item.videoId)
				pendingCompleteDataSet.find { it.videoId == item.getVideoId().toInt() }?.let {
					pendingCompleteDataSet.remove(it)
				}
				// The library's two cancel codes are not errors to show.
				if (errorCode != DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR && errorCode != DownloadError.FAIL_DOWNLOAD_TTML_ERROR) {
					VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR, item, errorCode)
				}
			}

			override fun onDownloadProgress(item: NxbOfflinePlaybackInfo, percent: Int, storeLengthMB: Double) {
				// The percent is written onto the item so getNumOfDownloadingCache and
				// getDownloadProgress can read it without a refresh; addDownloadProgress persists
				// it.
				item.storePercent = percent
				addDownloadProgress(item.videoId!!, percent)
				VideoDownloadListenser.sendLocalBoardCast(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS, item, percent)
			}
		})
	}

	/**
	 * Each list is replaced only when its preference is non-empty; otherwise the empty list from
	 * the field initializer stays.
	 */
	private fun loadDownloadRecord() {
		val record = App.me.getPref(PREF_DOWNLOAD_RECORD_NEW)
		if (!TextUtils.isEmpty(record)) {
			newDownloadRecord = Gson().fromJson(record, object : TypeToken<ArrayList<OfflineEpisodeData>>() {}.type)
		}
		val legacyRecord = App.me.getPref(PREF_DOWNLOAD_RECORD)
		if (!TextUtils.isEmpty(legacyRecord)) {
			// If Gson yields null for the legacy string, the existing list is kept.
			downloadRecord = Gson().fromJson<ArrayList<VideoDownloadManager.Data>>(legacyRecord, object : TypeToken<ArrayList<VideoDownloadManager.Data>>() {}.type) ?: downloadRecord
		}
	}

	/**
	 * Returns the list object currently held; the refresh it starts replaces the field with a new
	 * list rather than changing this one.
	 */
	fun getDownloadList(): ArrayList<NxbOfflinePlaybackInfo> {
		updateDownloadList()
		return offlinePlaybackInfos
	}

	fun updateDownloadList() {
		// The refresh runs on a new thread, so callers that read offlinePlaybackInfos right after
		// this see the list from the previous refresh, not the new one.
		// The download library keeps its records per account: they are read under the signed-in
		// customer's boss id, as they are stored.
		downloadManager.setBossId(UserSubscriptionManager.getBossId())
		// The field is reassigned in one step, so readers see either the old list or the new one,
		// never a partial list.
		Thread {
			offlinePlaybackInfos = downloadManager.getDownloadList(App.me)
			// Runs on this background thread right after the first load.
			if (isFirstLoad) {
				removeDeprecatedVideo()
			}
		}.start()
	}

	/**
	 * stopDownload is posted to the main looper, while the progress entry is cleared and saved at
	 * once, so status checks stop reporting PROGRESS before the library has stopped.
	 */
	fun pauseDownload(offlineInfo: NxbInfo) {
		Handler(Looper.getMainLooper()).post {
			downloadManager.stopDownload(offlineInfo)
		}
		downloadProgress.remove(offlineInfo.videoId)
		App.me.savePref(PREF_DOWNLOAD_PROGRESS, Gson().toJson(downloadProgress))
	}

	fun hasExpiredVideo(): Boolean {
		return getDownloadList().any {
			getVideoPathByNxbOfflinePlaybackInfo(it) != null
		}
	}

	/**
	 * Cached copy of the library's items, replaced by updateDownloadList; most counting and lookup
	 * methods read only this cache.
	 */
	private var offlinePlaybackInfos = arrayListOf<NxbOfflinePlaybackInfo>()

	/**
	 * Deletes items whose media the download tracker does not hold by URL while their status still
	 * reads COMPLETED; other items are kept.
	 */
	fun removeDeprecatedVideo() {
		isFirstLoad = false
		val iterator = offlinePlaybackInfos.iterator()
		while (iterator.hasNext()) {
			val offlinePlaybackInfo = iterator.next()
			// Only items missing from the tracker have their status checked, so completed items
			// whose media is present are left alone.
			if (!ExoUtil.getDownloadTrack(App.me).isDownloaded(offlinePlaybackInfo.url)) {
				val status = getStatusByVideoId(offlinePlaybackInfo.videoId)
				if (status == DownloadStatus.COMPLETED) {
					downloadManager.deleteDownload(App.me, offlinePlaybackInfo)
					continue
				}
			}
			val extraData = getOfflineEpisodeDataByNxbOfflinePlaybackInfo(offlinePlaybackInfo)
			if (extraData == null) {
				android.util.Log.e("testtest ", "testtest exchange failed")
				continue
			}
		}
	}

	/**
	 * Checks by the item's URL whether the download tracker holds its media.
	 */
	fun isVideoExist(info: NxbOfflinePlaybackInfo): Boolean {
		return ExoUtil.getDownloadTrack(App.context).isDownloaded(info.url)
	}

	fun removeDownload(info: NxbOfflinePlaybackInfo?) {
		DownloadManager.getInstance().deleteDownload(App.me, info)
	}

	/**
	 * Order matters: an id absent from the cached list is NOT_STARTED, an id in the progress map
	 * is PROGRESS, and only then is the library asked for a status.
	 */
	fun getStatusByVideoId(videoId: String): DownloadStatus {
		updateDownloadList()
		val offlinePlaybackInfo = getDownloadedInfoByVideoId(videoId) ?: return DownloadStatus.NOT_STARTED
		if (downloadProgress.containsKey(videoId)) {
			return DownloadStatus.PROGRESS
		}
		Log.i("startStatus", "startStatus${java.util.Calendar.getInstance().timeInMillis}")
		// The library's integer is used as an index into DownloadStatus.values(), so the enum's
		// order must match the library's codes: 0 maps to the first constant.
		val status = downloadManager.getDownloadStatus(offlinePlaybackInfo).let { DownloadStatus.values()[it] }
		Log.i("endStatus", "endStatus${java.util.Calendar.getInstance().timeInMillis}")
		return status
	}

	/**
	 * With no monthly list set, the quota is 0, which also keeps downloadWithPurchaseEnabled from
	 * picking monthly mode.
	 */
	fun getMonthlyDownloadQuota(): Int {
		return responseUserMonthlyDownloadList?.downloadQuota ?: 0
	}

	/**
	 * Checks run in this order: download limit for smart-download subscribers, then the Wi-Fi-only
	 * setting; only after both pass is any state changed or the item built.
	 */
	fun startDownload(episodeData: OfflineEpisodeData, isAfterPurchase: Boolean) {
		if (UserSubscriptionManager.hasSmartDownloadSubscription()) {
			if (isExceedDownloadLimit(episodeData.videoId.toString())) {
				displayMaxDownloadErrorMessage()
				return
			}
		}
		if (!canDownloadWithCurrentWifiSetting())
			return

		// The flag travels inside the item's extra JSON, where displayDownloadingMessage reads it
		// to add the purchased line.
		if ("MODE_PURCHASE_PER_DOWNLOAD" == episodeData.mode && isAfterPurchase) {
			episodeData.isDownloadedAfterPurchase = true
		}
		currentData = episodeData
		downloadManager.setBossId(UserSubscriptionManager.getBossId())

		val config = getDownloadConfig()
		val offlineInfo = dataToNxbOfflinePlaybackInfo(episodeData)
		// Subtitles with a null language or path are added with an empty string in its place.
		episodeData.newVideoPath?.subtitles?.forEach {
			offlineInfo.addSubtitle(NxbInfo.SubtitleInfo(it.language ?: "", it.path ?: ""))
		}
		// Any network type other than "wifi" asks for confirmation first; with the Wi-Fi-only
		// setting on, canDownloadWithCurrentWifiSetting has already stopped the call.
		if (App.me.networkType != "wifi") {
			confirmDownloadWithMobileNetworkDialog(offlineInfo, config, episodeData)
		} else {
			download(offlineInfo, config, episodeData)
		}
	}

	/**
	 * Inside HomeActivity it only switches fragments; elsewhere it selects Settings in the side
	 * menu, opens HomeActivity and finishes the current activity.
	 */
	private fun startSettingActivity() {
		if (App.curAct is HomeActivity) {
			(App.curAct as HomeActivity).changeFragment(MenuMode.SETTINGS)
		} else {
			SideMenuManagerNew.selectItem(MenuMode.SETTINGS)
			val instance = Intent(App.curAct, HomeActivity::class.java)
			instance.putExtra("isWatchResumeShow", true)
			App.curAct.startActivity(instance)
			// If the current activity is the task root, isQuit is set before it finishes.
			if (App.curAct.isTaskRoot) {
				TVBFragmentActivity.isQuit = true
			}
			App.curAct.finish()
		}
	}

	/**
	 * OK downloads over mobile data, Settings opens the settings screen, and any other dismissal
	 * starts nothing.
	 */
	private fun confirmDownloadWithMobileNetworkDialog(offlineInfo: NxbOfflinePlaybackInfo, config: DownloadConfig, data: OfflineEpisodeData) {
		UtilDialog.getInstance().showGeneralDialog(App.curAct,
		  App.me.getAppString(R.string.TXT_Download_Video_Using_3G),
		  UtilDialog.getInstance().getOptionList(
			App.me.getAppString(R.string.TXT_OK),
			App.me.getAppString(R.string.TXT_MENU_Setting))) {
			if (it == App.me.getAppString(R.string.TXT_OK)) {
				download(offlineInfo, config, data)
			} else if (it == App.me.getAppString(R.string.TXT_MENU_Setting)) {
				startSettingActivity()
			}
		}
	}

	/**
	 * The record is saved before the start so pay-per-download counts include the item;
	 * per-download modes are logged immediately, every other mode only on completion.
	 */
	private fun download(offlineInfo: NxbOfflinePlaybackInfo, config: DownloadConfig, data: OfflineEpisodeData) {
		saveDownloadRecord(data)
		downloadingVideoIds.add(offlineInfo.videoId)
		if (PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED.value == data.mode || PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD.value == data.mode) {
			logDownload(data)
		} else {
			pendingCompleteDataSet.add(data)
		}
		downloadManager.startDownload(offlineInfo, config, null)
	}

	/**
	 * Appends without checking for an existing entry, so a repeated download adds another record;
	 * the lookups stop at the first match.
	 */
	private fun saveDownloadRecord(data: OfflineEpisodeData) {
		newDownloadRecord.add(data)
		App.me.savePref(PREF_DOWNLOAD_RECORD_NEW, Gson().toJson(newDownloadRecord))
	}

	/**
	 * Counts cached items minus pay-per-download ones (floored at 0); an id already in the list
	 * raises the limit by one. Example: 5 items with 2 pay-per-download give 3; with a maximum of
	 * 3 a new video is refused (3 >= 3) but one already listed passes (3 < 4).
	 */
	internal fun isExceedDownloadLimit(videoId: String?): Boolean {
		updateDownloadList()
		var count = offlinePlaybackInfos.size - getNumberOfPayPerDownload()
		if (count < 0) {
			count = 0
		}
		return count >= UserSubscriptionManager.getMaxDownloadNumber() + (if (videoId != null && getDownloadedInfoByVideoId(videoId) != null) 1 else 0)
	}

	/**
	 * Battery level 50 is also the threshold onDownloadPressed checks; storage is 400 per download
	 * in progress plus 400, so two active downloads give 1200.
	 */
	private fun getDownloadConfig(): DownloadConfig {
		val config = DownloadConfig()
		config.getDefault(App.me)
		config.setBatteryLevel(50)
		config.setExpiryPeriod(UserSubscriptionManager.getDownloadPeriod())
		config.setStorage(App.me, getNumOfDownloading() * 400 + 400)
		return config
	}

	/**
	 * Counts items whose library status is PROGRESS, plus PAUSED and NOT_STARTED when the flag is
	 * set; the call in this file uses the default false.
	 */
	private fun getNumOfDownloading(includedPauseAndNotStarted: Boolean = false): Int {
		updateDownloadList()
		var num = 0
		offlinePlaybackInfos.forEach {
			when (DownloadStatus.values()[DownloadManager.getInstance().getDownloadStatus(it)]) {
				DownloadStatus.PROGRESS -> num++
				DownloadStatus.PAUSED, DownloadStatus.NOT_STARTED -> if (includedPauseAndNotStarted) num++
				else -> { }
			}
		}
		return num
	}

	// Each downloaded item is counted at most once; the legacy record is only checked when the new record has no match.
	private fun getNumberOfPayPerDownload(): Int {
		// New records match on the purchaseMode enum and legacy records on the mode string, so
		// records from both formats are recognised.
		var count = 0
		for (item in offlinePlaybackInfos) {
			val extraData = getOfflineEpisodeDataByNxbOfflinePlaybackInfo(item)
			var found = false
			for(record in newDownloadRecord) {
				if (extraData != null && extraData.videoId == record.videoId
					&& (PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD == record.purchaseMode || PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED == record.purchaseMode)) {
					found = true
					break
				}
			}
			if (!found) {
				for(record in downloadRecord) {
					if (extraData?.videoId?.toString() == record.videoId
						&& (PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD.value == record.mode || PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED.value == record.mode)) {
						found = true
						break
					}
				}
			}
			if (found) {
				count++
			}
		}
		return count
	}

	/**
	 * Checks three sources in order and returns on the first match: the new record, the legacy
	 * record, then the server's pay-per-download list if set.
	 */
	fun isVideoPurchasedByPayPerDownload(videoId: Int): Boolean {
		for(record in newDownloadRecord) {
			if (videoId == record.videoId
				&& (PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD == record.purchaseMode ||
				PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED == record.purchaseMode)) {
				return true
			}
		}
		for(record in downloadRecord) {
			if (videoId.toString() == record.videoId
				&& (PurchaseMode.MODE_PURCHASE_PER_DOWNLOAD.value == record.mode
					|| PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED.value == record.mode)) {
				return true
			}
		}
		responseUserPayPerDownloadList?.let {
			for (record in it.download_list) {
				if (videoId.toString() == record.video_id) {
					return true
				}
			}
		}
		return false
	}

	/**
	 * Shows the dialog and returns false at once; neither button starts the download, so the user
	 * has to press again after changing the setting.
	 */
	private fun canDownloadWithCurrentWifiSetting(): Boolean {
		if (App.videoConfig.isDownloadUsingWifiOnly && App.me.networkType != "wifi") {
			UtilDialog.getInstance().showGeneralDialog(App.curAct,
			  App.me.getAppString(R.string.TXT_Download_Video_Wifi_On_Only),
			  UtilDialog.getInstance().getOptionList(
				App.me.getAppString(R.string.TXT_OK),
				App.me.getAppString(R.string.TXT_MENU_Setting))) {
				if (it == App.me.getAppString(R.string.TXT_MENU_Setting)) {
					startSettingActivity()
				}
			}
			return false
		}
		return true
	}

	internal fun displayMaxDownloadErrorMessage() {
		UtilDialog.getInstance().showGeneralDialog(App.curAct,
		  App.me.getAppString(R.string.TXT_Download_Err_12151),
		  UtilDialog.getInstance().getOptionList(App.context.getString(android.R.string.ok)), null)
	}

	/**
	 * Sends the maximum download count and the monthly quota minus one, floored at 0 (quota 3
	 * gives 2, quota 0 gives 0); the callback only routes server errors through
	 * isDownloadLogError, and network failures are ignored.
	 */
	internal fun logDownload(data: OfflineEpisodeData) {
		val callback: Callback<ResponseDownloadLog> = object : Callback<ResponseDownloadLog> {
			override fun onResponse(call: Call<ResponseDownloadLog>, response: Response<ResponseDownloadLog>) {
				// Display error message on UI (if any)
				if (isDownloadLogError(response.body())) {
					return
				}
			}

			override fun onFailure(call: Call<ResponseDownloadLog>, throwable: Throwable) {
			}
		}

		// A subscriptionId of 0 selects the call that omits the subscription id argument.
		if (data.subscriptionId == 0) {
			Repository.getBossInstance().logDownload(
			  "YOUR_API_KEY",
			  App.getToken(),
			  UserSubscriptionManager.getMaxDownloadNumber(),
			  Math.max(getMonthlyDownloadQuota() - 1, 0),
			  data.videoId,
			  data.getDisplayTitle(Locale.TRADITIONAL_CHINESE),
			  data.getDisplayTitle(Locale.ENGLISH),
			  data.newVideoPath?.downloadExpiryTime,
			  App.getAppId(),
			  true).enqueue(callback)
		} else {
			Repository.getBossInstance().logDownload(
			  "YOUR_API_KEY",
			  App.getToken(),
			  UserSubscriptionManager.getMaxDownloadNumber(),
			  Math.max(getMonthlyDownloadQuota() - 1, 0),
			  data.videoId, data.subscriptionId,
			  data.getDisplayTitle(Locale.TRADITIONAL_CHINESE),
			  data.getDisplayTitle(Locale.ENGLISH),
			  data.newVideoPath?.downloadExpiryTime,
			  App.getAppId(),
			  true).enqueue(callback)
		}
	}

	/**
	 * Both forms read newVideoPath with !!, so it must be set by fetchVideoInfo first; the whole
	 * data object is stored as JSON in the extra field so callbacks and lookups can recover it.
	 */
	private fun dataToNxbOfflinePlaybackInfo(data: OfflineEpisodeData): NxbOfflinePlaybackInfo {
		val offlineInfo = if (data.isNewFormat) {
			NxbOfflinePlaybackInfo(
			  data.videoId.toString(),
			  data.programmeDetail?.programmeID.toString(),
			  VideoCheckoutManager.getInstance().getVideoPathUrl(data.newVideoPath!!),
			  data.episode?.name,
			  getDRMType(data.newVideoPath?.drm),
			  data.episode?.image?.small,
			  data.programmeDetail?.image?.landscapeSmall,
			  App.getToken(),
			  "",
			  Gson().toJson(data),
			  0, 0, 0.0, null, null, null, null, null, null)
		} else {
			NxbOfflinePlaybackInfo(
			  data.programmeVideo?.videoId,
			  data.programmeItem?.programmeId,
			  VideoCheckoutManager.getInstance().getVideoPathUrl(data.newVideoPath!!),
			  data.programmeVideo?.title,
			  getDRMType(data.newVideoPath?.drm),
			  data.programmeVideo?.getImage("ori"),
			  data.programmeItem?.getImage("ori"),
			  App.getToken(),
			  data.programmeVideo?.synopsis,
			  Gson().toJson(data),
			  0, 0, 0.0, null, null, null, null, null, null
			)
		}
		// These headers go with the key requests the library makes for this item.
		offlineInfo.setWidevineKeyHeaders(HashMap<String, String>().apply {
			put("X-Service-ID", "super")
			put("X-User-Token", App.getToken())
			put("X-Client-Platform", "android")
		})
		// The license path and the library-wide device-id URL both follow the DRM kind, so the
		// last item built decides the device-id URL for later calls.
		if (data.newVideoPath != null && data.newVideoPath!!.isDrmCenc()) {
			offlineInfo.setWVKeyServer(AppConstant.WideWine_DOMAIN + "/clicense?contentid=" + data.newVideoPath?.contentID)
			downloadManager.setDeviceIdServerUrl(AppConstant.WideWine_DOMAIN + "/dvserial?contentid=test")
		} else {
			offlineInfo.setWVKeyServer(AppConstant.WideWine_DOMAIN + "/mlicense?contentid=" + data.newVideoPath?.contentID)
			downloadManager.setDeviceIdServerUrl(AppConstant.WideWine_DOMAIN + "/dvserial_m?contentid=test")
		}
		return offlineInfo
	}

	/**
	 * "vmx" and "mps" match ignoring case, the two CENC constants match exactly, and anything
	 * else, including null, gives "plain".
	 */
	private fun getDRMType(drm: String?): String {
		if (drm.equals("vmx", true))
			return "vmx"
		else if (drm.equals("mps", true))
			return "mps"
		else if (drm == com.ixletor.tvbmytv.model.VideoPath.DRM_CENC || drm == com.ixletor.tvbmytv.model.VideoPath.DRM_CENC_M)
			return "wv"
		return "plain"
	}

	/**
	 * When errors is present, passes its "code" entry as text (or "" if absent), the full error
	 * text and a fallback message to SubscriptionErrorManager and returns true; if that throws, it
	 * returns false.
	 */
	internal fun isDownloadLogError(response: ResponseDownloadLog?): Boolean {
		if (response?.errors != null) {
			try {
				val errors = response.errors
				SubscriptionErrorManager.checkVideoPathByErrorCode(
				  (if (errors?.containsKey("code") == true) errors["code"].toString() else ""),
				  errors.toString(), App.me.getAppString(R.string.TXT_Download_General_Error))
				return true
			} catch (e: Exception) {
			}
		}
		return false
	}

	/**
	 * Searches only the cached list, so an item started after the last refresh is not found.
	 */
	fun getDownloadedInfoByVideoId(videoId: String): NxbOfflinePlaybackInfo? {
		return offlinePlaybackInfos.firstOrNull { it.videoId == videoId }
	}

	/**
	 * Checks run in order: region dialog, concurrent limit, battery; each failure ends the call
	 * through onFail with a message or "".
	 */
	fun onDownloadPressed(activity: Activity, episodeData: OfflineEpisodeData, fetchVideoCallback: FetchVideoCallback) {
		if (GeoHelper.showRegionDialogForPurchase(App.curAct)) {
			fetchVideoCallback.onFail("")
			return
		}
		var result = false
		// The limit comes from remote config, defaulting to "3"; with cached percents 40, 70 and
		// 100 the count is 2, so a third download may start.
		SniperManager.getAppString("config_smartdownload_concurrent_count", "3").let {
			val limit = it.toInt()
			val count = getNumOfDownloadingCache()
			if (count >= limit) {
				result = true
			}
		}
		if (result) {
			fetchVideoCallback.onFail(SniperManager.getAppString("smart_download_ccdl_limit"))
			return
		}
		// Builds a full config only to read its battery level of 50; being plugged in skips the
		// check.
		if (getBatteryPercentage(App.context) < getDownloadConfig().batteryLevel && !isCharging) {
			fetchVideoCallback.onFail(App.me.getString(R.string.TXT_Download_Err_12301))
			return
		}
		TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
		  "event", "btnClick",
		  "resID", "download",
		  "type", "vodDownload",
		  "videoId", episodeData.videoId.toString()
		))
		// Kept so a purchase screen opened later can resume this episode through
		// interceptPurchaseDownloadResult.
		pendingData = episodeData
		if (!isEnableSmartDownloadPurchase()) {
			fetchVideoInfo(activity, episodeData, PurchaseMode.MODE_DOWNLOAD, fetchVideoCallback)
		} else {
			downloadWithPurchaseEnabled(activity, episodeData, fetchVideoCallback)
		}
	}

	/**
	 * Counts cached items below 100 percent from the progress callbacks, with no refresh or
	 * library query; items with no percent are not counted.
	 */
	private fun getNumOfDownloadingCache(): Int {
		var num = 0
		offlinePlaybackInfos.forEach {
			it.storePercent?.apply {
				if (this < 100) num++
			}
		}
		return num
	}

	internal fun fetchVideoInfo(context: Activity, episodeData: OfflineEpisodeData, purchaseMode: PurchaseMode, fetchVideoCallback: FetchVideoCallback) {
		fetchVideoInfo(context, episodeData, purchaseMode, null, fetchVideoCallback)
	}

	/**
	 * Purchase details, when given and purchased, mark the data and copy the download end time
	 * onto the fetched path before onDataReady receives it.
	 */
	internal fun fetchVideoInfo(context: Activity, episodeData: OfflineEpisodeData, purchaseMode: PurchaseMode, purchased: ResponsePurchased?,
								fetchVideoCallback: FetchVideoCallback) {
		if (Common.checkAndShowNoNetworkDialog(context)) {
			fetchVideoCallback.onFail("")
			return
		}
		// A video in waitForDownloadList gets the "preparing" message instead of a fetch.
		if (waitForDownloadList.contains(episodeData.videoId.toString())) {
			displayPreparingDownloadErrorMessage()
			fetchVideoCallback.onFail("")
			return
		}
		CheckoutHelper(Platform.ANDROID, "", "").videoDownload("${episodeData.videoId}") { _, videoPath, err ->
			if (err != null) {
				fetchVideoCallback.onFail("")
			} else if (videoPath != null) {
				episodeData.newVideoPath = videoPath
				purchased?.let {
					if (it.purchased) {
						episodeData.isPurchased = true
						episodeData.newVideoPath!!.downloadExpiryTime = it.download_end_time
					}
				}
				episodeData.purchaseMode = purchaseMode
				fetchVideoCallback.onDataReady(episodeData, purchaseMode)
			} else {
				OfflineErrorManager.displayError("11100")
				fetchVideoCallback.onFail("")
			}
		}
	}

	private fun displayPreparingDownloadErrorMessage() {
		UtilDialog.getInstance().showGeneralDialog(App.curAct,
		  App.me.getAppString(R.string.TXT_Download_Err_Not_Start),
		  UtilDialog.getInstance().getOptionList(App.context.getString(android.R.string.ok)), null)
	}

	/**
	 * A null purchase response fails the press; a purchased video goes on as
	 * MODE_PER_DOWNLOAD_PURCHASED with its purchase details.
	 */
	private fun downloadWithPurchaseEnabled(activity: Activity, data: OfflineEpisodeData, fetchVideoCallback: FetchVideoCallback) {
		getPurchased(data.videoId.toString(), object : PurchasedCallback {
			override fun onPurchaseResult(responsePurchased: ResponsePurchased?) {
				if (responsePurchased == null) {
					fetchVideoCallback.onFail("")
				} else if (responsePurchased.purchased) {
					// The pay-per-download purchase supplies the expiry time.
					data.isPurchased = true
					fetchVideoInfo(activity, data, PurchaseMode.MODE_PER_DOWNLOAD_PURCHASED, responsePurchased, fetchVideoCallback)
				} else {
					// Not bought singly: the plan's monthly quota, the plan's downloads, or buying.
					val mode = when {
						UserSubscriptionManager.getMonthlyDownloadSubscriptionId() != 0 && getMonthlyDownloadQuota() > 0 -> PurchaseMode.MODE_DOWNLOAD_MONTHLY
						UserSubscriptionManager.hasSmartDownloadSubscription() -> PurchaseMode.MODE_DOWNLOAD
						else -> PurchaseMode.MODE_PURCHASE_ALL
					}
					fetchVideoInfo(activity, data, mode, fetchVideoCallback)
				}
			}
		})
	}

	fun removeDownloadingList(videoId: String) {
		waitForDownloadList.remove(videoId)
	}

	/**
	 * The in-progress map wins; otherwise the cached item's percent is used, and 0 when the item
	 * or its percent is missing.
	 */
	fun getDownloadProgress(videoId: String): Int {
		return if(downloadProgress.containsKey(videoId)) downloadProgress[videoId]!!
		else getDownloadedInfoByVideoId(videoId)?.storePercent ?: 0
	}

	fun addDownloadProgress(videoId: String, progress: Int) {
		// A finished download clears its entry rather than storing 100, so getStatusByVideoId
		// stops reporting PROGRESS for it.
		if(progress == 100) {
			removeDownloadProgress(videoId)
		} else {
			downloadProgress[videoId] = progress
			saveDownloadProgress()
		}
	}

	fun removeDownloadProgress(videoId: String) {
		downloadProgress.remove(videoId)
		saveDownloadProgress()
	}

	private fun saveDownloadProgress() {
		App.me.savePref(PREF_DOWNLOAD_PROGRESS, Gson().toJson(downloadProgress))
	}

	/**
	 * Tracking fields come from currentData, while the message text comes from the item's own
	 * extra data, which adds the purchased line when it was downloaded after purchase.
	 */
	fun displayDownloadingMessage(info: NxbOfflinePlaybackInfo) {
		TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
		  "event", "popUp",
		  "resID", "startDownload",
		  "type", "smartDownload",
		  "videoID", currentData?.episode?.videoID?.toString(),
		  "videoStage", currentData?.newVideoPath?.videoStage ?: ""
		))
		var popupMessage = ""
		val extraData = getOfflineEpisodeDataByNxbOfflinePlaybackInfo(info)
		if (extraData != null && extraData.isDownloadedAfterPurchase) {
			popupMessage = """
                ${SniperManager.getAppString("smart_download_purchased_confirm")}
                
                
                """.trimIndent()
		}
		popupMessage += String.format(
		  App.me.getAppString(R.string.TXT_Downloading_Video_Popup),
		  extraData?.displayTitle ?: "")
		UtilDialog.getInstance().showGeneralDialog(App.curAct, popupMessage,
		  UtilDialog.getInstance().getOptionList(App.context.getString(android.R.string.ok))) {
			TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
			  "event", "btnClick",
			  "resID", "confirm",
			  "type", "startDownload",
			  "videoID", currentData?.episode?.videoID?.toString(),
			  "videoStage", currentData?.newVideoPath?.videoStage ?: ""
			))
		}
	}

	/**
	 * When the lookup finds an item, opens the offline player with its id as targetId, finishes
	 * activityToFinish if given, and returns true.
	 */
	fun startOfflineIfVideoDownloaded(context: Context, videoId: String?, activityToFinish: Activity?): Boolean {
		getOfflinePlaybackInfo(videoId)?.apply {
			val intent = Intent(App.curAct, OfflinePlayerActivity::class.java)
			intent.putExtra("targetId", this.videoId)
			context.startActivity(intent)
			activityToFinish?.finish()
			return true
		}
		return false
	}

	/**
	 * Only AC and USB count as charging; any other plug value, and -1 when the extra is missing,
	 * sets isCharging to false.
	 */
	class BatteryReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
			isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC || chargePlug == BatteryManager.BATTERY_PLUGGED_USB
		}
	}

	/**
	 * Runs on a background thread, clears only the legacy record and its preference, deletes each
	 * item from the current list, then calls back on the UI thread; newDownloadRecord and
	 * downloadProgress are left as they are.
	 */
	fun removeAllVideo(callback: VideoDownloadManager.RemoveAllVideoCallback) {
		Thread {
			downloadRecord.clear()
			App.me.savePref(VideoDownloadManager.DOWNLOAD_RECORD, "")
			getDownloadList().forEach {
				removeDownload(it)
			}
			updateDownloadList()
			App.curAct.runOnUiThread {
				callback.onVideoRemoved()
			}
		}.start()
	}

	private const val LOG_TAG = "DownloadManager"

}
