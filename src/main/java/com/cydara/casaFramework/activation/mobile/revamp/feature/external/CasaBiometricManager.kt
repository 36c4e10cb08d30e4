/*
 * Serves BiometricInterface by forwarding every call to BiometricsLoginManager, or to
 * BiometricsActivity for the enable screen. The object keeps no state of its own, so its answers
 * depend on those classes.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external

import android.app.Activity
import android.content.Context
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation.BiometricsActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.BiometricInterface

object CasaBiometricManager: BiometricInterface{

    /**
     * Answers from BiometricsLoginManager.isHasBiometrics, even though the names differ.
     */
    override fun isUserEnabledBiometric(context: Context): Boolean {
        return BiometricsLoginManager.isHasBiometrics(context)
    }

    override fun isDeviceSupportBiometric(context: Context): Boolean {
        return BiometricsLoginManager.isSupportBiometrics(context)
    }

    override fun isLoginFlowBiometricPopupShown(context: Context): Boolean {
        return BiometricsLoginManager.isLoginFlowBiometricPopupShown(context)
    }

    override fun clearBiometricData(context: Context) {
        BiometricsLoginManager.resetBiometrics(context)
    }

    override fun launchActivityForEnableBiometric(activity: Activity) {
        BiometricsActivity.startActivityForEnableBiometrics(activity)
    }
}
