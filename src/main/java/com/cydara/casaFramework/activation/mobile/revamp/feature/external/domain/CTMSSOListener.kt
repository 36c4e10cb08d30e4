/*
 * Receives the outcome of goCTMSSO through three callbacks, and every payload (paired customer,
 * logged-in id, error code) is nullable.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel

interface CTMSSOListener {
    fun onSuccess(pairedCustomerModel: PairedCustomerModel?)
    fun onAlreadyLoggedIn(bossId: String?)
    fun onFailure(errorCode: String?)
}
