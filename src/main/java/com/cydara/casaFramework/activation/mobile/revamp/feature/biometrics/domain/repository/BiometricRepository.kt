/*
 * Declares the single network call that sends a biometric flag and returns the parsed response as
 * an RxJava Observable.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.ByBiometricResponse
import io.reactivex.Observable

interface BiometricRepository {
    fun byBiometric(byBiometric: Boolean): Observable<ByBiometricResponse>
}
