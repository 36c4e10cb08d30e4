/*
 * Holds one customer profile as flat fields; CustomerProfileResponse carries it as its customer
 * value.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model

data class CustomerProfileModel(
    val id: String,
    val boss_id: String,
    val ui_invitation: Boolean,
    val login_email_status: String,
    val login_email_verified: Boolean,
    val email: String,
    val profile_enable: Boolean,
    val mobile_number: String,
)
