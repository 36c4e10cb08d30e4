/*
 * Declares the data operations behind the migration flow: resending an email, checking email
 * status, fetching the web view URLs and loading the customer profile. Each returns an RxJava
 * Observable, so callers subscribe to get the value or the error.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.respository

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CheckEmailStatusResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel
import io.reactivex.Observable

interface MigrationRepository {
    fun resendEmail(emailOrBossId: String): Observable<ResendEmailResponse>
    fun checkEmailStatus(language: String): Observable<CheckEmailStatusResponse>
    fun getWebViewUrlModel(language: String): Observable<WebViewUrlModel>
    fun getCustomerProfile(): Observable<CustomerProfileResponse>
}
