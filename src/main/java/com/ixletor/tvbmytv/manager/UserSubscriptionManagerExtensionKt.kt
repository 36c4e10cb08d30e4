/*
 * Adds computed extension properties to account, subscription and item models from model.boss.
 * Each property is read on demand and keeps no state. The subscription getter parses the contract
 * end text and compares it with the device clock. The type checks compare the item type, turned
 * into a string, against "product".
 */
@file:JvmName("UserSubscriptionManagerExtensionKt")

package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.Common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import model.boss.BossUserAccount
import model.boss.BossUserSubscription
import model.boss.SubscriptionItem

val BossUserAccount.isEmailLogin: Boolean get() = this.loginEmailVerified

/**
 * Returns expiry minus now in milliseconds, so it goes negative once the contract has passed.
 */
val BossUserSubscription.remainTimeInLong: Long get() {
    // contract end with date and time
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // A 10-character value matches the date-only pattern "yyyy-MM-dd" exactly; any other length
    // keeps the pattern with the time part.
    if(Common.convertAllTypeToString(this.contractEnd).length == 10){
        // contract end with date only
        dateFormat = SimpleDateFormat("yyyy-MM-dd")
    }
    // Any exception, such as text that does not fit the chosen pattern, is printed and gives 0,
    // the same result as an expiry that falls on this exact millisecond.
    try {
        val date: Date = dateFormat.parse(this.contractEnd)

        val currentCal = Calendar.getInstance()
        val expiryCal = Calendar.getInstance()
        expiryCal.time = date
        val currentTimeInMillis = expiryCal.timeInMillis
        val expiryTimeInMillis = currentCal.timeInMillis
        return (currentTimeInMillis-expiryTimeInMillis)
    }catch (e: Exception){
        e.printStackTrace()
    }
    return 0
}

val BossUserSubscription.isTVOD: Boolean get() = Common.convertAllTypeToString(this.item.type) == "product"

val SubscriptionItem.isTVOD: Boolean get() = Common.convertAllTypeToString(this.type) == "product"

/**
 * Only exact equality counts as used up, so a used count above the quota gives false.
 */
val SubscriptionItem.isAllDownloadQuotaUsed: Boolean get() = this.usedDownloadQuota == this.downloadQuota
