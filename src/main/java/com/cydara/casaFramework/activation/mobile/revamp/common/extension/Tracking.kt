/*
 * Builds a string map describing a tracking event (a screen open, a state change or a button
 * click) and passes it with a Context to TrackingBroadcast.sendTrackingBroadcast. Every function
 * is an extension on Any, so any class can call it, and none of them reads the receiver. Each call
 * builds its own HashMap, so calls share no state and can run in any order.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.content.Context
import com.cydara.sharedLib.activation.utils.TrackingBroadcast

/**
 * The screen-open functions all set event to "scnOpen" and differ only in scnLabel, except the
 * social-login variant, which adds more keys.
 */
fun Any.sendNewEmailVerifyCompletedPageView(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnName"] = ""
    map["scnLabel"] = "Reg/newEmailVerifyCompleted"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendNewEmailPendingToVerifyPageView(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnName"] = ""
    map["scnLabel"] = "Reg/newEmailPendingToVerify"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Adds scnID, type, resID and the caller's label to the usual screen-open keys, so this event
 * carries more detail than the other screen opens.
 */
fun Any.sendSocialLoginNewEmailPendingToVerifyPageView(context: Context, label: String){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnID"] = "New Email Pending To Verify"
    map["scnName"] = ""
    map["scnLabel"] = "socialLogin/reg/newEmailPendingToVerify"
    map["type"] = "socialLogin"
    map["label"] = label
    map["resID"] = "reg/newEmailPendingToVerify"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendExistingCIDMigrationSuccessPageView(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnName"] = ""
    map["scnLabel"] = "Reg/existingCIDMigrationSuccess"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendExistingCIDMigrationPendingToVerifyPageView(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnName"] = ""
    map["scnLabel"] = "Reg/existingCIDMigrationPendingToVerify"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendProfileListPageView(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "scnOpen"
    map["scnName"] = ""
    map["scnLabel"] = "UserProfile/AddProfile"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Sends a profile change event whose only caller-supplied value is the profile id.
 */
fun Any.sendProfileStateChangeEvent(context: Context, profileId: String){
    val map = hashMapOf<String, String>()
    map["event"] = "stateChange"
    map["resID"] = "change"
    map["type"] = "profile"
    map["profileID"] = profileId
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Copies every argument into the map as given, but memberID is always the fixed value "guest",
 * whatever the other arguments are.
 */
fun Any.sendLoginStateChangeEvent(context: Context, profileId: String, bossId: String, loginMethod: String, hashedEmail: String, viewingPlatform: String, userLevel: String, subUserLevel: String, pkgid: String, profileType: String){
    val map = hashMapOf<String, String>()
    map["event"] = "stateChange"
    map["type"] = "api_return"
    map["label"] = "login"
    map["resID"] = "success"
    map["profileID"] = profileId
    map["bossID"] = bossId
    map["loginMethod"] = loginMethod
    map["hashedEmail"] = hashedEmail
    map["memberID"] = "guest"
    map["viewingPlatform"] = viewingPlatform
    map["userLevel"] = userLevel
    map["subUserLevel"] = subUserLevel
    map["pkgid"] = pkgid
    map["profileType"] = profileType
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendLogoutStateChangeEvent(context: Context, bossId: String?, loginMethod: String?){
    val map = hashMapOf<String, String>()
    map["event"] = "stateChange"
    map["type"] = "api_return"
    map["label"] = "logout"
    map["resID"] = "success"
    // The map holds only non-null Strings, so a null bossId or loginMethod is stored as an empty
    // string rather than left out.
    map["bossID"] = bossId ?: ""
    map["loginMethod"] = loginMethod ?: ""
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendColorButtonClickEvent(context: Context){
    val map = hashMapOf<String, String>()
    map["event"] = "btnClick"
    map["type"] = "kids/home"
    map["resID"] = "color"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Copies event, resId and type from the given MigrationDialog, so the caller's object decides all
 * three keys.
 */
fun Any.sendMigrationPopUpDialogEvent(context: Context, migrationDialog: MigrationDialog){
    val map = hashMapOf<String, String>()
    map["event"] = migrationDialog.event
    map["resID"] = migrationDialog.resId
    map["type"] = migrationDialog.type
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Same as the dialog event but reads the three values from a MigrationButton.
 */
fun Any.sendMigrationClickEvent(context: Context, migrationButton: MigrationButton){
    val map = hashMapOf<String, String>()
    map["event"] = migrationButton.event
    map["resID"] = migrationButton.resId
    map["type"] = migrationButton.type
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}
