/*
 * Parsed pairing result holding the paired customer; the data-class equality and copy ignore the
 * inherited errors field.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel

data class PairV2Response(
    val customer: PairedCustomerModel
): BaseResponse()
