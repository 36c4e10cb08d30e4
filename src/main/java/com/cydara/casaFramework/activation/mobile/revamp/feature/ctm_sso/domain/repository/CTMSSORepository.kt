/*
 * Data-access contract for the SSO flow, where every call returns an RxJava Observable. getPairV2
 * takes a tempLoginToken, the same kind of value that CTMPreloginVerifyResponse carries, and the
 * caller passes it in.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.data.response.CTMPreloginVerifyResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.sharedLib.activation.network.ProfileResponse

import io.reactivex.Observable

interface CTMSSORepository {
    /**
     * Both arguments default to null, so callers may leave out either one.
     */
    fun ctmPreloginVerify(ctmPreloginToken: String? = null, deviceId: String? = null):
            Observable<CTMPreloginVerifyResponse>

    fun getCustomerProfile(): Observable<ProfileResponse>

    fun getPairV2(customerId: String?, tempLoginToken: String?, pairNewMaster: Boolean? = null):
            Observable<PairV2Response>

    fun updateAcceptsTosApi(): Observable<Unit>
}
