@file:JvmName("EmailAccountModelKt")

package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model

// The consent prompt is needed unless both promotional info and telemarketing are accepted
fun EmailAccountModel.isShowTVSuperMarketingConsent(): Boolean {
  // For example, promotional accepted but telemarketing declined still returns true.
  return !accepts_promotional_info || !accepts_telemarketing
}
