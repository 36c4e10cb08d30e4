/*
 * Declares the email calls: a registration check, a status check by language and a resend of the
 * verification email. Each returns an RxJava Observable of a typed response.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailRegisterResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailStatusResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ResendEmailResponse

import io.reactivex.Observable

interface EmailRepository {
    /**
     * CheckEmailRegisterViewModel passes accountFullList through unchanged from
     * doCheckEmailRegister.
     */
    fun checkEmailRegister(
        email: String,
        accountFullList: Boolean,
    ): Observable<CheckEmailRegisterResponse>

    fun checkEmailStatus(
        language: String,
    ): Observable<CheckEmailStatusResponse>

    /**
     * CheckEmailRegisterViewModel.resendEmailVerification passes an email address here.
     */
    fun resendEmailVerification(emailOrBossId: String): Observable<ResendEmailResponse>
}
