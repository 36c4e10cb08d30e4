/*
 * Loads race detail for the content type fixed at construction and exposes it as LiveData.
 * loadApiData and reload send the same request. Only a successful response replaces the published
 * value, so on failure observers keep the previous race and this class reports no error.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApplicationApi
import extension.isSuccess
import model.horse_race.horse_race_detail.HorseRaceContentType
import model.horse_race.horse_race_detail.ResponseHorseRace

class HorseRacingViewModel(private val contentType: HorseRaceContentType) : ViewModel() {
    private val api = ApplicationApi.getInstance()

    private val _responseHorseRace by lazy { MutableLiveData<ResponseHorseRace>() }
    val responseHorseRace get() = _responseHorseRace as LiveData<ResponseHorseRace>

    fun loadApiData() {
        fetchHorseRaceDetail()
    }

    fun reload() {
        loadApiData()
    }

    private fun fetchHorseRaceDetail() {
        api.getHorseRaceDetail(contentType) { response, race ->
            if (response != null && response.isSuccess()) {
                _responseHorseRace.value = race
            }
        }
    }
}
