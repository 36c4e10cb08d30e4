/*
 * Callback pair that receives either the mapped unsubscription model or an error code string.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription

import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model.UnsubscriptionModel

interface UnsubscriptionModelListener {
    fun onSuccess(model: UnsubscriptionModel)
    fun onFailure(errorCode: String)
}
