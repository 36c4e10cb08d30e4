/*
 * Callback passed to ProfileInterface.pairWithGuest, where success may carry a null paired
 * customer and failure a nullable error code.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel

interface PairWithGuestListener {
    fun onSuccess(pairedCustomerModel: PairedCustomerModel?)
    fun onFailure(errorCode: String?)
}
