/*
 * Holds one temporary token mapping, with property names matching the JSON response keys.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.model

data class TemporaryTokenMappingModel(
    val user_token: String,
    val temporary_token: String,
    val expired_at: String,
    val extra: Any? = null
)
