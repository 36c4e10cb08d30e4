/*
 * Declares the contract for regenerating a password by email, returning the server reply as an
 * RxJava Observable.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegeneratePasswordByEmailResponse

import io.reactivex.Observable

interface ForgetPasswordRepository {
    fun regeneratePasswordByEmail(email: String, forRegister: Boolean): Observable<RegeneratePasswordByEmailResponse>
}
