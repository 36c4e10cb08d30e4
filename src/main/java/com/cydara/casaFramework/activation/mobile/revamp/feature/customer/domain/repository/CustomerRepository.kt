/*
 * Abstracts where customer profile responses come from, as an RxJava Observable that CustomerImpl
 * subscribes to and unwraps.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.customer.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import io.reactivex.Observable

interface CustomerRepository {
    fun getCustomerProfile(): Observable<CustomerProfileResponse>
}
