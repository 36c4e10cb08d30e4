/*
 * Declares the data source the forgot-customer-ID flow uses to resend a BOSS ID by email.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.response.ResendBossIdByEmailResponse

import io.reactivex.Observable

interface ForgetCustomerIdRepository {
    fun resendBossIdByEmail(id: Int): Observable<ResendBossIdByEmailResponse>
}
