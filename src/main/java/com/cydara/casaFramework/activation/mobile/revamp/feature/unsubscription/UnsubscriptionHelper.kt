/*
 * Bridges the repository's Rx stream to a callback listener. The extension subscribes to
 * getUnsubscribeUrlResponse and registers the subscription in the caller's CompositeDisposable. It
 * then turns each emitted response into either onSuccess with a mapped model or onFailure with an
 * error code.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response.UnsubscribeUrlResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response.toUnsubscriptionModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.repository.UnsubscriptionRepository
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun UnsubscriptionRepository.getUnsubscriptionModel(compositeDisposable: CompositeDisposable, listener: UnsubscriptionModelListener) {
    this.getUnsubscribeUrlResponse().subscribe(object :
        Observer<UnsubscribeUrlResponse> {
        override fun onSubscribe(disposable: Disposable) {
            // Adding the subscription lets the caller cancel the pending request by disposing or
            // clearing the composite.
            compositeDisposable.add(disposable)
        }

        override fun onNext(response: UnsubscribeUrlResponse) {
            if (response.isError()) {
                // A response flagged as an error that lacks errors or a code still fails, with
                // "general_error".
                val errorCode = response.errors?.code ?: "general_error"
                listener.onFailure(errorCode)
            } else {
                listener.onSuccess(response.toUnsubscriptionModel())
            }
        }

        override fun onComplete() {}

        override fun onError(e: Throwable) {
            // A Throwable carries no server code, so the generic code is reported.
            listener.onFailure("general_error")
        }
    })
}
