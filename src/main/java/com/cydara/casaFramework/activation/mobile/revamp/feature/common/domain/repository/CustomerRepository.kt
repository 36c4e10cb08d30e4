/*
 * Declares a customer lookup by temporary token and the request that generates such a token, both
 * as RxJava Observables.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CustomerResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.GenTempTokenResponse

import io.reactivex.Observable

interface CustomerRepository {
    fun getCustomerResponse(temporaryToken: String): Observable<CustomerResponse>
    /**
     * Both arguments are nullable, so callers may pass either one or neither.
     */
    fun genTempToken(accountId: String?, email: String?): Observable<GenTempTokenResponse>
}
