/*
 * Declares a source that supplies the unsubscribe URL response as an RxJava Observable for callers
 * to subscribe to.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response.UnsubscribeUrlResponse

import io.reactivex.Observable

interface UnsubscriptionRepository {
    fun getUnsubscribeUrlResponse(): Observable<UnsubscribeUrlResponse>
}
