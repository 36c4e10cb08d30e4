/*
 * A single process-wide instance holds the force-reload timestamp that every ReloadLayoutViewModel
 * reads and writes.
 */
package com.ixletor.tvbmytv.view_model

import android.util.Log

import androidx.lifecycle.MutableLiveData

// Singleton Pattern
class ReloadLayoutData {
    companion object {
        @Volatile
        private var instance: ReloadLayoutData? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: ReloadLayoutData().also { instance = it }
            }
    }

    /**
     * Starts at 0, meaning no reload has been requested.
     */
    var reloadTimeStamp: MutableLiveData<Long> = MutableLiveData(0)

    fun updateForceReloadTimeStamp(target: Long) {
        Log.d(ReloadLayoutViewModel.TAG, ReloadLayoutViewModel.TAG + " isForceReload updateForceReloadTimeStamp $target")
        // Uses setValue, so callers must be on the main thread.
        reloadTimeStamp.value = target
    }

}
