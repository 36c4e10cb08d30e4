package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model

/**
 * Email Casa Customer Info
 *
 * @property id customer id
 * @property boss_id
 * @property email
 * @property login_email_status
 */

data class CustomerModel (
  val id: Int,
  val boss_id: String,
  val email: String,
  val login_email_status: String
)
