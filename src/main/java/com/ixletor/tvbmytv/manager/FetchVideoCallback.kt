/*
 * Reports either offline episode data with its purchase mode, or an error.
 */
package com.ixletor.tvbmytv.manager

interface FetchVideoCallback {
    fun onDataReady(data: OfflineEpisodeData, mode: PurchaseMode)
    fun onFail(error: String)
}
