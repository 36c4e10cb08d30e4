/*
 * Declares the guest pairing call and the guest status reset, both without arguments and both
 * returning RxJava Observables.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.SuccessResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response

import io.reactivex.Observable

interface GuestRepository {
    fun pairWithGuest(): Observable<PairV2Response>

    fun resetGuestStatus(): Observable<SuccessResponse>
}
