/*
 * Shows one horse's detail at a time from a list of horse ids and caches each fetched detail by
 * its index. Setting selectedIndex requests the chosen horse and its two neighbours, skipping any
 * that are cached or already loading, and publishes a cached detail at once. A fetch callback
 * fills the cache but publishes only if its index is still selected. reload clears both per-index
 * lists and reassigns selectedIndex to start again.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApplicationApi
import extension.isSuccess
import model.horse_race.horse_detail.HorseDetail

class HorseRacingFormRecordsViewModel(
    val horseIds: List<String>,
    selectedIndex: Int,
    val raceDate: String,
    val raceNumber: Int
) : ViewModel() {
    private val api = ApplicationApi.getInstance()

    /**
     * Setting this from the constructor does not run the setter, so no fetch starts until a caller
     * assigns the property.
     */
    var selectedIndex = selectedIndex
        set(value) {
            field = value
            if (value in horseIds.indices) {
                // Fetch the selected horse and prefetch its neighbours
                fetchHorseDetail()
                // fetchHorseDetail's bounds check ignores neighbours that are out of range, such
                // as -1 when index 0 is selected.
                fetchHorseDetail(field - 1)
                fetchHorseDetail(field + 1)
                if (_horseDetailCache[value] != null) {
                    _horseDetail.value = _horseDetailCache[value]
                }
            }
        }

    private val _horseDetailCache: MutableList<HorseDetail?> = MutableList(horseIds.size){null}
    private val _horseDetail by lazy { MutableLiveData<HorseDetail>() }
    val horseDetail get() = _horseDetail as LiveData<HorseDetail>
    private val isHorseDetailLoading = MutableList(horseIds.size){false}
    fun reload() {
        for (index in horseIds.indices) {
            _horseDetailCache[index] = null
            isHorseDetailLoading[index] = false
        }
        selectedIndex = selectedIndex
    }

    private fun fetchHorseDetail(index: Int = selectedIndex) {
        if (index in horseIds.indices && !isHorseDetailLoading[index] && _horseDetailCache[index] == null) {
            isHorseDetailLoading[index] = true
            api.getHorseDetail(horseIds[index]) { response, horseDetail ->
                if (response != null && response.isSuccess()) {
                    _horseDetailCache[index] = horseDetail
                    if (index == selectedIndex) {
                        _horseDetail.value = horseDetail
                    }
                }
                // The flag is cleared even when the request fails, so a later selection can retry
                // that index.
                isHorseDetailLoading[index] = false
            }
        }
    }
}
