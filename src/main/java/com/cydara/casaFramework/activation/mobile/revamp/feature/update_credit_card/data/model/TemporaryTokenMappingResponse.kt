/*
 * Wraps the mapping under the temporary_token_mapping key that the repository's Gson parse
 * expects.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.model

data class TemporaryTokenMappingResponse(
    val temporary_token_mapping: TemporaryTokenMappingModel
)
