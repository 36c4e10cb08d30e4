/*
 * Requests a week of programme guide data for one network and publishes the first guide entry
 * returned to observers. getWeekEpg builds the date range from the device clock, formats both ends
 * with getDate and calls the shared API client. Only a successful response updates responseEpg, so
 * a failure leaves the last value in place.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApplicationApi
import com.ixletor.tvbmytv.util.UtilLang
import extension.isSuccess
import model.epg.ResponseEpg
import java.text.SimpleDateFormat
import java.util.Calendar

class EpgViewModel : ViewModel() {
    private val api = ApplicationApi.getInstance()
    private val _responseEpg by lazy { MutableLiveData<ResponseEpg>() }
    val responseEpg get() = _responseEpg as LiveData<ResponseEpg>

    fun getWeekEpg(networkCode :String) {
        val calendarFrom = Calendar.getInstance()
        val curHour = calendarFrom[Calendar.HOUR_OF_DAY]
        // Before 6am still counts as the previous day
        val lessThan6am = curHour < 6
        if (lessThan6am) calendarFrom.add(Calendar.DATE, -1)
        val dateFrom = getDate(calendarFrom)

        // calendarTo points to the same object as calendarFrom rather than a copy, so dateFrom
        // must be formatted before this add. For example, at 03:00 on the 10th the range runs from
        // the 9th to the 15th.
        val calendarTo = calendarFrom
        calendarTo.add(Calendar.DATE, 6)
        val dateTo = getDate(calendarTo)

        api.getEpg(networkCode, dateFrom, dateTo) { response, epg ->
            if (response != null && response.isSuccess()) _responseEpg.value = epg?.firstOrNull()
        }
    }

    private fun getDate(calendar: Calendar?): String {
        if (calendar != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", UtilLang.getCurLang())
            return sdf.format(calendar.time)
        }
        return ""
    }
}
