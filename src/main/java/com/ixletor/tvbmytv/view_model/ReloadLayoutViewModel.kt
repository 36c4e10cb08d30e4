/*
 * Lets screens request a reload by writing the current epoch milliseconds into the shared
 * ReloadLayoutData, and observe that value. Each view model keeps its own lastUpdateTimeStamp,
 * which starts at the shared value at creation and changes only through
 * updateLatestForceReloadTimeStamp.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import org.threeten.bp.Instant

class ReloadLayoutViewModel : ViewModel() {
    companion object{
        val TAG = "ReloadLayoutViewModel"
    }
    
    private val data = ReloadLayoutData.getInstance()
    
    var lastUpdateTimeStamp: Long = ReloadLayoutData.getInstance().reloadTimeStamp.value ?: 0

    fun getLatestForceReloadTimeStamp(): LiveData<Long> = data.reloadTimeStamp
    
    fun setForceReload() {
        val timeNowMilli =  Instant.now().toEpochMilli()
        data.updateForceReloadTimeStamp(timeNowMilli)
    }

    fun updateLatestForceReloadTimeStamp(target: Long) {
        lastUpdateTimeStamp = target
    }

}
