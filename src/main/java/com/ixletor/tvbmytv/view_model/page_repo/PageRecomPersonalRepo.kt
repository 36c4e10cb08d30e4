/*
 * Fetches personalised recommendation rows from the MPM repository and caches each result by row
 * id. fetchPersonalRecom joins both tag lists into one request, runs it on the IO scheduler and
 * delivers results on the main thread. Each emitted item is stored under its rowId before the
 * caller's observer sees it. isEmpty and getData read only this cache, so until a fetch for that
 * row has emitted they give true and null. clear drops every row.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.Repository
import com.ixletor.tvbmytv.model.ResponseMPM
import helper.ConfigHelper
import helper.user.UserAccountHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PageRecomPersonalRepo {

    /**
     * Values are nullable, but only fetch results are ever stored, so a missing key and a null
     * value both read as empty.
     */
    private val rowIdToPersonalRecom : HashMap<String, ResponseMPM.NewHomeMPMBase?> = HashMap()

    fun clear() = rowIdToPersonalRecom.clear()

    fun fetchPersonalRecom(rowId: String, tags: List<Int>, categoryTags: List<Int>, callback: Observer<ResponseMPM.NewHomeMPMBase>) {

        // Tags come first, then categoryTags; duplicates are kept, so [1,2] plus [2] sends
        // [1,2,2].
        val api = Repository.instance.getPersonalMpm(
            "Bearer ${App.getToken()}",
            tags + categoryTags,
            UserAccountHelper.profileClass.value,
            ConfigHelper.deviceRegionString
        )

        api!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseMPM.NewHomeMPMBase> {

                override fun onSubscribe(d: Disposable) = callback.onSubscribe(d)
                override fun onNext(data: ResponseMPM.NewHomeMPMBase) {
                    // Caching before forwarding lets callback.onNext call getData(rowId) and
                    // already see this data; a later fetch for the same row overwrites it.
                    rowIdToPersonalRecom[rowId] = data
                    callback.onNext(data)
                }

                // An error leaves any earlier cached value for this row untouched.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    callback.onError(e)
                }

                override fun onComplete() = callback.onComplete()
            })

    }

    /**
     * True when the row was never fetched or its items are null or empty.
     */
    fun isEmpty(rowId: String) = getData(rowId)?.items.isNullOrEmpty()

    fun getData(rowId: String) = rowIdToPersonalRecom[rowId]
}
