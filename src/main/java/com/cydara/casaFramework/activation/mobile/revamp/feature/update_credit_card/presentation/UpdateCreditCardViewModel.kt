/*
 * Turns a temporary token from a repository into what a web view needs. getWebViewInfo subscribes
 * to the repository and puts each token into a fixed page URL template. It posts the result as a
 * WebViewInfo, or posts the error message. Each subscription is added to a CompositeDisposable,
 * which is cleared with the view model.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity.TemporaryTokenMapping
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity.WebViewInfo
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.repository.UpdateCreditCardRepository
import com.cydara.sharedLib.activation.Constants

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.URLEncoder
import java.util.Locale

internal class UpdateCreditCardViewModel : ViewModel() {

    /**
     * onCleared disposes every subscription added here, so late results stop reaching the LiveData
     * once the view model is gone.
     */
    val compositeDisposable : CompositeDisposable by lazy {CompositeDisposable()}
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
    val webViewInfoLiveData = MutableLiveData<WebViewInfo>()
    /**
     * Receives the throwable's message, which can be null.
     */
    val errorCodeLiveData = MutableLiveData<String>()
    private val successCallbackUrl = "http://updatecreditcard/success_callback"
    private val callbackUrl = "http://updatecreditcard/callback"
    // "{token}" is replaced with the temporary token once it has been fetched
    private val url = "https://${if(("https://backend-test.example/").equals(Constants.DOMAIN,true)) "qa-" else ""}portal.example/${if(("zh").equals(Locale.getDefault().language,true))"tc" else "en"}/mz/updateCreditCard/{token}?back_url=${URLEncoder.encode(callbackUrl)}&success_url=${URLEncoder.encode(successCallbackUrl)}"

    /**
     * No schedulers are chosen here, so the callbacks run on whatever thread the repository emits
     * on; postValue lets them update LiveData from off the main thread.
     */
    fun getWebViewInfo(repository: UpdateCreditCardRepository){
        repository.getTemporaryTokenMapping()
            .subscribe(object: Observer<TemporaryTokenMapping>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                // For a temporary token "abc", the posted URL contains
                // "/updateCreditCard/abc?back_url=…"; if several emissions arrive before the main
                // thread runs, LiveData delivers only the latest.
                override fun onNext(t: TemporaryTokenMapping) {
                    webViewInfoLiveData.postValue(
                        WebViewInfo(
                        url.replace("{token}",t.temporaryToken)
                        ,callbackUrl
                        ,successCallbackUrl
                    ))
                }

                // An error ends the stream, so no WebViewInfo follows from this subscription
                // afterwards.
                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

            })
    }
}
