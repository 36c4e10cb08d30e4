/*
 * Derives stbId by decrypting the stbid field with EasyAES, keyed from AppConstant.AES_KEY and the
 * boss id from UserSubscriptionManager.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import com.ixletor.app.AppConstant
import com.ixletor.tvbmytv.manager.EasyAES
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import model.boss.ResponseSTB

val ResponseSTB.stbId: String
  get() {
    val aes = EasyAES(AppConstant.AES_KEY, 0, UserSubscriptionManager.getBossId())
    val decrypted = try {
      aes.decrypt(this.stbid)
    } catch (e: Exception) {
      e.printStackTrace()
      // When decryption throws, the raw stbid is returned, or an empty string when it is null.
      this.stbid ?: ""
    }
    return decrypted!!
  }
