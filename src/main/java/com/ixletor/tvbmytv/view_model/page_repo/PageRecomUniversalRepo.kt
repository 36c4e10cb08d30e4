/*
 * Fetches a batch of universal MPM blocks for a list of references and keeps only the latest batch
 * in memory. fetchUniversalList calls the repository on the IO scheduler and observes on the main
 * thread. Each emission replaces the stored list before the caller's observer is notified. Lookups
 * scan that list for the first block whose checkRef equals the given ref.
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

class PageRecomUniversalRepo {

    private var universalList: List<ResponseMPM.NewHomeMPMBase> = emptyList()

    fun fetchUniversalList(refs: List<String>, callback: Observer<List<ResponseMPM.NewHomeMPMBase>>) {

        // A single ref is sent twice, so ["a"] becomes ["a","a"]; empty lists and lists of two or
        // more pass unchanged.
        val refOrDoubleRef = if (refs.size == 1) listOf(refs[0], refs[0]) else refs

        val api = Repository.instance.getUniversalMpm(
            refOrDoubleRef,
            "Bearer ${App.getToken()}",
            UserAccountHelper.profileClass.value,
            ConfigHelper.deviceRegionString
        )

        api!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ResponseMPM.NewHomeMPMBase>> {

                override fun onSubscribe(d: Disposable) = callback.onSubscribe(d)
                override fun onNext(data: List<ResponseMPM.NewHomeMPMBase>) {
                    // The whole list is replaced, so refs that appeared only in an earlier fetch
                    // are no longer found.
                    universalList = data
                    callback.onNext(data)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    callback.onError(e)
                }

                override fun onComplete() = callback.onComplete()
            })

    }

    fun isEmpty(ref: String?) = getData(ref)?.items.isNullOrEmpty()


    /**
     * Returns -1 when nothing matches; a null ref matches only an entry whose checkRef is null.
     */
    fun getFirstIndex(ref: String?) = universalList.indexOfFirst { it.checkRef == ref }
    fun getData(ref: String?): ResponseMPM.NewHomeMPMBase? {
        val index = getFirstIndex(ref)
        // getOrNull maps -1 to null, so an unknown ref gives null here and true from isEmpty.
        return universalList.getOrNull(index)
    }
}
