/*
 * Declares biometric checks and actions: device support, user enablement, popup-shown state,
 * clearing stored data, and launching the enable screen from an Activity.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import android.app.Activity
import android.content.Context

interface BiometricInterface {
    fun isDeviceSupportBiometric(context: Context): Boolean
    fun isUserEnabledBiometric(context: Context): Boolean
    fun clearBiometricData(context: Context)
    fun isLoginFlowBiometricPopupShown(context: Context): Boolean
    fun launchActivityForEnableBiometric(activity: Activity)
}
