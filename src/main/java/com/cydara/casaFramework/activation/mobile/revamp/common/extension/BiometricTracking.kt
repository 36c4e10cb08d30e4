/*
 * Sends biometric-authentication tracking events by building a map with three string keys (event,
 * resID, type) and passing it with the caller's Context to
 * TrackingBroadcast.sendTrackingBroadcast. The dialog-shown wrappers go through sendPopUpEvent and
 * the button wrappers through sendButtonClickEvent. The two result functions build their map
 * inline. The Any receiver is never read, so any object that holds a Context can call these
 * functions.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.content.Context
import com.cydara.sharedLib.activation.utils.TrackingBroadcast

/**
 * [TrackingBroadcast] Extension for Biometric Authentication
 */
fun Any.sendShowEnableBiometricDialogEvent(context: Context) {
    sendPopUpEvent(context, "biometricAuthenticationEnable")
}

fun Any.sendShowEnableBiometricSuccessDialogEvent(context: Context) {
    sendPopUpEvent(context, "biometricAuthenticationEnableSuccess")
}

fun Any.sendBiometricAuthenticationDialogEvent(context: Context) {
    sendPopUpEvent(context, "biometricAuthentication")
}

/**
 * Every pop-up event has event "popUp" and resID "popup", so only type tells the dialogs apart;
 * for example, the enable-success dialog sends type "biometricAuthenticationEnableSuccess".
 */
fun sendPopUpEvent(context: Context, type: String) {
    val map = HashMap<String, String>()
    map["event"] = "popUp"
    map["resID"] = "popup"
    map["type"] = type
    TrackingBroadcast.sendTrackingBroadcast(context, map)

}

fun Any.sendEnableBiometricDialogClickConfirmEvent(context: Context) {
    sendButtonClickEvent(context, "accept", "biometricAuthenticationEnable")
}

fun Any.sendEnableBiometricDialogClickLaterEvent(context: Context) {
    sendButtonClickEvent(context, "nextTime", "biometricAuthenticationEnable")
}

fun Any.sendEnableBiometricDialogClickTNCEvent(context: Context) {
    sendButtonClickEvent(context, "biometricTNC", "biometricAuthenticationEnable")
}

fun Any.sendEnableBiometricSuccessDialogClickDoneEvent(context: Context) {
    sendButtonClickEvent(context, "done", "biometricAuthenticationEnableSuccess")
}

fun Any.sendBiometricPageTNCLinkEvent(context: Context) {
    sendButtonClickEvent(context, "biometricTNC", "biometricAuthenticationSettingEnable")
}

fun Any.sendBiometricPageEnableButtonEvent(context: Context) {
    sendButtonClickEvent(context, "enable", "biometricAuthenticationSettingEnable")
}

fun Any.sendBiometricPageForgetPasswordButtonEvent(context: Context) {
    sendButtonClickEvent(context, "forgetpw", "biometricAuthenticationSettingEnable")
}

/**
 * The argument order is resId then type. resId names the pressed control and type names the dialog
 * or page it is on, so the later button on the enable dialog gives resID "nextTime" and type
 * "biometricAuthenticationEnable".
 */
fun sendButtonClickEvent(context: Context, resId: String, type: String) {
    val map = HashMap<String, String>()
    map["event"] = "btnClick"
    map["resID"] = resId
    map["type"] = type
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

/**
 * Success and failure share event and type and differ only in resID: "success" here and "fail"
 * below.
 */
fun Any.sendBiometricAuthenticationSuccessEvent(context: Context) {
    val map = HashMap<String, String>()
    map["event"] = "biometricAuthentication"
    map["resID"] = "success"
    map["type"] = "biometricAuthenticationResult"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}

fun Any.sendBiometricAuthenticationFailEvent(context: Context) {
    val map = HashMap<String, String>()
    map["event"] = "biometricAuthentication"
    map["resID"] = "fail"
    map["type"] = "biometricAuthenticationResult"
    TrackingBroadcast.sendTrackingBroadcast(context, map)
}
