/*
 * Fetches the horse race list through the shared API client and publishes it as LiveData.
 * loadApiData and reload both run the same single request. A failed or null response leaves the
 * previous list untouched, so observers see no change and no error.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApplicationApi
import extension.isSuccess
import model.horse_race.horse_race_list.ResponseHorseRaceList

class HorseRacingRecordViewModel : ViewModel() {
    private val api = ApplicationApi.getInstance()

    private val _responseHorseRaceList by lazy { MutableLiveData<ResponseHorseRaceList>() }
    val responseHorseRaceList get() = _responseHorseRaceList as LiveData<ResponseHorseRaceList>

    fun loadApiData() {
        fetchHorseRace()
    }

    fun reload() {
        loadApiData()
    }

    private fun fetchHorseRace() {
        api.getHorseRaceList { response, body ->
            if (response != null && response.isSuccess()) {
                _responseHorseRaceList.value = body
            }
        }
    }
}
