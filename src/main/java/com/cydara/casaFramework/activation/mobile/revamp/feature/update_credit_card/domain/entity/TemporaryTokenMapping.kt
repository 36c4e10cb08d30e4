/*
 * Pairs a user token with the temporary token issued for it.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity

data class TemporaryTokenMapping(
    val userToken: String,
    val temporaryToken: String
)
