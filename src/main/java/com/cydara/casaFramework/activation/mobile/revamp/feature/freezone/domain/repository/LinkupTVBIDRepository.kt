/*
 * Declares two ways to link a TVB ID using a temporary token: creating a new one with a password,
 * or attaching an existing account by ID and password, each emitting a LinkupTVBIDResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.LinkupTVBIDResponse

import io.reactivex.Observable

interface LinkupTVBIDRepository {
    /**
     * Takes two consent flags, one for TVB ID promotions and one general, whereas the
     * existing-account call takes only the general one.
     */
    fun linkupNewTVBID(temporaryToken: String, tvbAccountPassword: String, acceptsTvbIdPromotionalInfo: Boolean, acceptsPromotionalInfo: Boolean) : Observable<LinkupTVBIDResponse>
    fun linkupExistingTVBID(temporaryToken: String, tvbAccountId: String, tvbAccountPassword: String, acceptsPromotionalInfo: Boolean): Observable<LinkupTVBIDResponse>
}
