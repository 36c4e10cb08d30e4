/*
 * Declares the SMS step of registration, requesting a code for a mobile number and verifying a
 * code against a number, each as an RxJava Observable.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RequestSMSResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.VerifySMSResponse

import io.reactivex.Observable

interface RegistrationRepository {
    fun requestSMS(mobileNumber: String): Observable<RequestSMSResponse>
    fun verifySMS(mobileNumber: String, verificationCode: String): Observable<VerifySMSResponse>
}
