/*
 * Extension functions that store session strings (token, profile, customer and account ids, login
 * method) in shared preferences, read them back, and run the logout sequence. The setters store
 * their receiver string. The getters ignore their receiver and return an empty string when a key
 * is missing.
 */
@file:JvmName("AnyKt")

package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.content.Context
import androidx.core.content.edit
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.utils.TrackingBroadcast
import helper.user.UserAccountHelper

fun String.saveToken(context: Context)
{
    getSharedPreferences(context).edit {
        putString("userToken", this@saveToken)
    }
}

fun String.saveProfileId(context: Context)
{
    getSharedPreferences(context).edit {
        putString("profileId", this@saveProfileId)
    }
}

fun String.saveCustomerId(context: Context)
{
    getSharedPreferences(context).edit {
        putString("customerId", this@saveCustomerId)
    }
}

fun Any.getSavedToken(context: Context) = getSharedPreferences(context).getString("userToken", "")

fun Any.getSavedProfileId(context: Context) = getSharedPreferences(context).getString("profileId", "")

fun Any.getSavedCustomerId(context: Context) = getSharedPreferences(context).getString("customerId", "")

fun String.saveAccountId(context: Context)
{
    getSharedPreferences(context).edit {
        putString("account_id", this@saveAccountId)
    }
}

fun Any.getSavedAccountId(context: Context) = getSharedPreferences(context).getString("account_id", "")

fun String.saveLoginMethod(preferencePrefix: String, context: Context)
{
    getSharedPreferences(context).edit {
        // The prefix is joined to loginMethod with no separator, so getSavedLoginMethod only finds
        // it if the prefix is the current account id plus an underscore, e.g. prefix "42_" gives
        // "42_loginMethod".
        putString("${preferencePrefix}loginMethod", this@saveLoginMethod)
    }
}

/**
 * With no current account, the key becomes "null_loginMethod".
 */
fun Any.getSavedLoginMethod(context: Context) =  getSharedPreferences(context).getString("${UserAccountHelper.currentUserAccount?.id}_loginMethod", "")

fun Any.logoutAction(context: Context)
{
    BiometricsLoginManager.setLoginFlowBiometricPopupShown(context, false)
    // The customer id and login method are read here, before the profile-data and token clearing
    // calls below.
    this@logoutAction.sendLogoutStateChangeEvent(context, getSavedCustomerId(context), getSavedLoginMethod(context))
    TrackingBroadcast.sendTrackingBroadcastStageChangeReset(context)
    ProfileImpl.clearData(context)

    Utils.clearUserToken(context)
}
