/*
 * Declares three registration calls that share a campaign ID, a locale and a customer map with
 * nullable values, and each returns a RegisterWithTVBIDResponse Observable. They differ in how the
 * account is set up: a new TVB ID with a password, an existing TVB ID with its ID and password, or
 * a new TVB ID through an OIDC provider token.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegisterWithTVBIDResponse

import io.reactivex.Observable

interface RegisterWithTVBIDRepository {
    /**
     * Requires the verification code as well as the password.
     */
    fun registerWithNewTVBID(campaignId: Int
                             , locale: String
                             , tvbAccountPassword: String
                             , verificationCode: String
                             , customer: Map<String, Any?>
    ): Observable<RegisterWithTVBIDResponse>

    fun registerWithExistingTVBID(campaignId: Int
                             , locale: String
                             , tvbAccountId: String
                             , tvbAccountPassword: String
                             , verificationCode: String
                             , customer: Map<String, Any?>
    ): Observable<RegisterWithTVBIDResponse>

    /**
     * Takes no password or verification code, only the OIDC provider name and token.
     */
    fun registerWithNewTVBIDViaSocial(campaignId: Int
                             , locale: String
                             , oidcProvider: String
                             , oidcToken: String
                             , customer: Map<String, Any?>
    ): Observable<RegisterWithTVBIDResponse>
}
