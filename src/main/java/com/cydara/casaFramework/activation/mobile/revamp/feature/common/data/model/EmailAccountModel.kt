package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Email Account
 *
 * @property id customer id
 * @property masked_boss_id
 * @property email
 * @property masked_mobile_number masked mobile number
 * @property current_ui_customer_description_chi current customer description in chinese
 * @property current_ui_customer_description_eng current customer description in english
 * @property platform linked platform
 * @property email_verify_status
 * @property customer_type
 * @property email_housekeep_status
 * @property accepts_promotional_info
 * @property accepts_telemarketing
 */

@Parcelize
data class EmailAccountModel(
  val id: Int,
  val masked_boss_id: String,
  val email: String,
  val masked_mobile_number: String,
  val current_ui_customer_description_chi: String,
  val current_ui_customer_description_eng: String,
  val platform: String,
  val email_verify_status: String?,
  val customer_type: String,
  val email_housekeep_status: String?,
  val accepts_promotional_info: Boolean,
  val accepts_telemarketing: Boolean
): Parcelable
