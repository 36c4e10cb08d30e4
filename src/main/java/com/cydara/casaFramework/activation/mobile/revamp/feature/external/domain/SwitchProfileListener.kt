/*
 * Callback for switchProfile with the same shape as PairWithGuestListener: a nullable paired
 * customer or a nullable error code.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel

interface SwitchProfileListener {
    fun onSuccess(pairedCustomerModel: PairedCustomerModel?)
    fun onFailure(errorCode: String?)
}
