/*
 * Declares the checks of an email and password and of a PIN. Each returns an RxJava Observable of
 * its typed response.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPasswordResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPinResponse

import io.reactivex.Observable

interface CheckingRepository {
    /**
     * forRegister defaults to false, so callers may leave it out.
     */
    fun checkPassword(email: String, password: String, byBiometric: Boolean, forRegister: Boolean = false): Observable<CheckPasswordResponse>
    fun checkPin(pin: String, byBiometric: Boolean): Observable<CheckPinResponse>
}
