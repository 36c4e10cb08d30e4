/*
 * Runs a pin or password check through CheckingRepository with its biometric flag set and reduces
 * each emitted response to onSuccess or onError("general_error"). Both methods subscribe directly
 * and keep no Disposable, so the listener is the only way a result leaves this helper.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPasswordResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPinResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CheckingRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SkipCheckingHelper {

    companion object {
        fun checkPinByBiometric(checkingRepository: CheckingRepository, listener: SkipCheckingListener) {
            checkingRepository
                    .checkPin("",true)
                    .subscribe(object : Observer<CheckPinResponse>{
                        // Completion is ignored, so a stream that completes without emitting calls
                        // neither listener method.
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(response: CheckPinResponse) {
                            // isError is checked before success, so a response flagged both as
                            // error and as success reports an error; every failure path sends the
                            // same "general_error" code, so the caller cannot tell them apart.
                            when {
                                response.isError() -> listener?.onError("general_error")
                                response.success -> listener?.onSuccess()
                                else -> listener?.onError("general_error")
                            }
                        }

                        // Stream failures reach the listener with the same code as a rejected
                        // check.
                        override fun onError(e: Throwable) {
                            listener?.onError("general_error")
                        }
                    })
        }

        /**
         * Same flow as checkPinByBiometric, except that the email is passed to checkPassword along
         * with the biometric flag.
         */
        fun checkPasswordByBiometric(email: String ,checkingRepository: CheckingRepository, listener: SkipCheckingListener) {
            checkingRepository
                    .checkPassword(email,"",true)
                    .subscribe(object : Observer<CheckPasswordResponse>{
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(response: CheckPasswordResponse) {
                            when {
                                response.isError() -> listener?.onError("general_error")
                                response.success -> listener?.onSuccess()
                                else -> listener?.onError("general_error")
                            }
                        }

                        override fun onError(e: Throwable) {
                            listener?.onError("general_error")
                        }
                    })
        }
    }

    /**
     * onError gets only a string code, which this helper always sets to "general_error".
     */
    interface SkipCheckingListener {
        fun onSuccess()
        fun onError(errorCode: String)
    }
}
