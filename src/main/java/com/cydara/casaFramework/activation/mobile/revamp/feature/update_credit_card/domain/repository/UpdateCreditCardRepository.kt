/*
 * Declares where temporary token mappings come from, delivered as an RxJava Observable that
 * callers subscribe to.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity.TemporaryTokenMapping

import io.reactivex.Observable

interface UpdateCreditCardRepository {
    fun getTemporaryTokenMapping() : Observable<TemporaryTokenMapping>
}
