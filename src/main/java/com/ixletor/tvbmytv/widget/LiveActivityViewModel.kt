/*
 * Holds the live channel list and one day's programme guide per network, and keeps a
 * current-programme index for each network. Channels and guide entries arrive through API
 * callbacks into LiveData, and guide entries are also copied into a map keyed by network code.
 * startLoop refreshes at once and then every five minutes on a main-looper handler until release
 * is called. Each tick either starts a guide fetch or advances the stored indices, and
 * updateAndGetCurEpg advances an index before reading the programme it points to.
 */
package com.ixletor.tvbmytv.widget

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApplicationApi
import api.Platform
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import extension.isSuccess
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import model.channel.channel_list.Channel
import model.epg.Epg
import model.epg.ResponseEpg

class LiveActivityViewModel: ViewModel() {

    /**
     * Date of the last guide request, compared with today's guide date to tell whether the cached
     * guide is stale.
     */
    private var lastEPGDate = ""

    private val api = ApplicationApi.getInstance()
    private val _responseEpgList by lazy { MutableLiveData<List<ResponseEpg>>() }
    val responseEpgList: LiveData<List<ResponseEpg>> = _responseEpgList
    private val networkCodeToEpgList = hashMapOf<String, List<Epg>>()
    /**
     * Index into the matching list in networkCodeToEpgList; a missing entry reads as -1, which
     * makes updateCurEpg rescan that list.
     */
    private val networkCodeToCurEpgIndex = hashMapOf<String, Int>()

    private val _liveChannelList by lazy { MutableLiveData<List<Channel>>() }
    val liveChannelList: LiveData<List<Channel>> = _liveChannelList
    private val loopHandler = Handler(Looper.getMainLooper())
    private var isLoop = true
    companion object {
        private const val PERIOD = 60 // in second
    }

    /**
     * Channels without the subscription flag are always kept, and flagged channels are kept only
     * when the user holds one of their subscription tags.
     */
    fun getDisplayLiveChannels(): ArrayList<Channel> {
        val channels = arrayListOf<Channel>()
        liveChannelList.value.orEmpty().forEach { channel ->
            if (!channel.showWithSubscription!!){
                channels.add(channel)
            }else if (channel.showWithSubscription!! && UserSubscriptionManager.checkIfSubscribedByTags(channel.getSubscriptionTag())){
                channels.add(channel)
            }
        }
        return channels
    }

    /**
     * Returns true when a request was sent and false when a guide for the current date is already
     * held. Before 06:00 the previous day is used, so at 02:00 on the 10th the request is for the
     * 9th. lastEPGDate is set before the reply arrives, and a failed reply leaves the guide null,
     * so the next call asks again.
     */
    fun fetchAllEpgList(): Boolean{
        val cal = Calendar.getInstance()
        if (cal.get(Calendar.HOUR_OF_DAY) < 6){
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        val date = getDate(cal)
        if (!lastEPGDate.equals(date, ignoreCase = true)) _responseEpgList.value = null
        if (_responseEpgList.value != null)return false
        lastEPGDate = date
        api.getEpg(
            networkCode = "ALL",
            from = date,
            to = date
        ){ response, result ->
            if(response != null && response.isSuccess() && result != null) {
                _responseEpgList.value = result
                // Stored indices point into the previous lists, so they are dropped and then
                // rebuilt by updateCurEpg.
                networkCodeToCurEpgIndex.clear()
                result.forEach {
                    // Start and end date are the same, so only the first item is read.
                    networkCodeToEpgList[it.networkCode] = it.item?.firstOrNull()?.epg ?: listOf()
                }
            }
        }
        return true
    }

    fun fetchChannelList() {
        api.getChannel(Platform.ANDROID
        ) { response, result ->
            if (response != null && response.isSuccess()) {
                _liveChannelList.value = result?.channels
            }
        }
    }

    private val loopRunnable = Runnable {
        if (isLoop) {
            checkChannelUpdated()
            loop()
        }
    }
    /**
     * Removing the pending callback first keeps only one tick queued, even when loop is called
     * again.
     */
    private fun loop() {
        if (isLoop) {
            loopHandler.removeCallbacks(loopRunnable)
            loopHandler.postDelayed(loopRunnable, 1000L * PERIOD * 5) // every 5 minutes
        }
    }

    /**
     * While a new guide fetch is in flight, the indices are left alone and are updated on a later
     * tick.
     */
    private fun checkChannelUpdated() {
        if (fetchAllEpgList())return
        liveChannelList.value.orEmpty().forEach {
            val networkCode = it.networkCode ?: ""
            updateCurEpg(networkCode)
        }
    }

    fun startLoop() {
        isLoop = true
        checkChannelUpdated()
        loop()
    }

    /**
     * Clears the flag and the queued tick, so no tick runs again until startLoop is called.
     */
    fun release() {
        isLoop = false
        loopHandler.removeCallbacks(loopRunnable)
    }

    private fun getDate(cal: Calendar?): String {
        return if (cal != null){
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.format(cal.time)
        } else ""
    }

    /**
     * Returns the first programme in list order whose start is after the given time (now when none
     * is given), or null when the list is empty or every programme has started.
     */
    fun getCurEpg(networkCode: String, targetTime: Long? = null): Epg? {
        var now = Date()
        targetTime?.let {
            now = Date().apply {
                time = it
            }
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        getEpgListByNetworkCode(networkCode).forEachIndexed { index, epg ->

            val startTime = DateTimeConverter.parseDateString(epg.startDatetime, sdf)
            if (startTime.after(now)) {
                return epg
            }
        }
        return null
    }

    /**
     * With no stored index the list is scanned: for starts at 06:00, 07:00 and 08:00 and a time of
     * 07:30, index 1 is stored, and -1 is stored when the first programme is still ahead.
     * Otherwise the index steps forward while the next programme has started, so from index 1 at
     * 09:10 with a 09:00 entry at index 3 it ends at 3.
     */
    private fun updateCurEpg(networkCode: String, targetTime: Long? = null){
        val curIndex = getCurEpgIndexByNetworkCode(networkCode)
        var now = Date()
        targetTime?.let {
            now = Date().apply {
                time = it
            }
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (curIndex < 0) {
            getEpgListByNetworkCode(networkCode).forEachIndexed { index, epg ->
                val startTime = DateTimeConverter.parseDateString(epg.startDatetime, sdf)
                if (startTime.after(now)) {
                    networkCodeToCurEpgIndex[networkCode] = index - 1
                    return
                }
            }
            // No future programme found, so the last programme is the current one.
            networkCodeToCurEpgIndex[networkCode] = getEpgListByNetworkCode(networkCode).lastIndex
            return
        }
        var nextEpg = getNextEpg(networkCode)
        // Advances past every programme that has already started.
        while (nextEpg != null && DateTimeConverter.parseDateString(nextEpg.startDatetime, sdf).before(now)) {
            networkCodeToCurEpgIndex[networkCode] = getCurEpgIndexByNetworkCode(networkCode) + 1
            nextEpg = getNextEpg(networkCode)
        }
    }

    private fun getCurEpg(networkCode: String): Epg?{
        return getEpg(networkCode, getCurEpgIndexByNetworkCode(networkCode))
    }

    private fun getNextEpg(networkCode: String): Epg?{
        return getEpg(networkCode, getCurEpgIndexByNetworkCode(networkCode) + 1)
    }

    fun updateAndGetCurEpg(networkCode: String): Epg? {
        return updateAndGetCurEpg(networkCode, null)
    }
    /**
     * Advances the stored index for the given time, then returns the programme at that index, or
     * null when the index is -1 or past the end of the list.
     */
    fun updateAndGetCurEpg(networkCode: String, time: Long? = null): Epg? {
        updateCurEpg(networkCode, time)
        return getCurEpg(networkCode)
    }

    private fun getEpg(networkCode: String, index: Int): Epg? {
        val epgList = getEpgListByNetworkCode(networkCode)
        if (index < 0 || index >= epgList.size)return null
        return epgList[index]
    }

    fun getEpgListByNetworkCode(networkCode: String) = networkCodeToEpgList[networkCode] ?: listOf()
    fun getCurEpgIndexByNetworkCode(networkCode: String) = networkCodeToCurEpgIndex[networkCode]?: -1

}
