/*
 * Gives host apps one object for profile features. Each method forwards its arguments unchanged to
 * ProfileImpl and returns its value as is, including null from the String getters. Nothing is
 * cached here, so every read goes back to ProfileImpl with the given Context. The switch, CTM SSO
 * and guest calls return nothing and hand their listener to ProfileImpl. The request-code
 * constants at the bottom are public for the caller's result handling.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.CTMSSOListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.PairWithGuestListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.ResetGuestStatusListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.SwitchProfileListener

object ProfileManager {

    fun setEnableProfileFeature(context: Context, isEnable: Boolean)
    {
        ProfileImpl.setEnableProfileFeature(context, isEnable)
    }

    fun isEnableProfileFeature(context: Context): Boolean
    {
        return ProfileImpl.isEnableProfileFeature(context)
    }

    fun getProfileId(context: Context): String? {
        return ProfileImpl.getProfileId(context)
    }

    fun getCustomerId(context: Context): String? {
        return ProfileImpl.getCustomerId(context)
    }

    fun setToken(context: Context, token: String) {
        ProfileImpl.setToken(context, token)
    }

    fun getToken(context: Context): String? {
        return ProfileImpl.getToken(context)
    }

    fun getAccountId(context: Context): String? {
        return ProfileImpl.getAccountId(context)
    }

    fun updateAppPrefToCasa(context: Context) {
        ProfileImpl.updateAppPrefToCasa(context)
    }

    fun switchProfile(context: Context, customerId: String, profileId: String, switchProfileListener: SwitchProfileListener) {
        ProfileImpl.switchProfile(context, customerId, profileId, switchProfileListener)
    }

    fun launchActivityForShowProfileListWithEditMode(activity: Activity, customerId: String) {
        ProfileImpl.launchActivityForShowProfileListWithEditMode(activity, customerId)
    }

    fun launchActivityForEditProfile(activity: Activity, profileId: String, isDefaultProfile: Boolean, updateProfileClass: Boolean) {
        ProfileImpl.launchActivityForEditProfile(activity, profileId, isDefaultProfile, updateProfileClass)
    }

    /**
     * Kotlin callers may omit fillAllOptions, which then is false. There is no JvmOverloads, so
     * Java callers must pass all three arguments.
     */
    fun launchActivityForCreateProfile(activity: Activity, updateProfileClass: Boolean, fillAllOptions: Boolean = false) {
        ProfileImpl.launchActivityForCreateProfile(activity, updateProfileClass, fillAllOptions)
    }

    fun logout(context: Context){
        ProfileImpl.logout(context)
    }

    /**
     * The nullable token, device id and country code are forwarded without checks, which leaves
     * the handling of null to ProfileImpl.
     */
    fun goCTMSSO(context: ContextWrapper, ctmPreloginToken: String?, deviceId: String?, countryCode: String?, listener: CTMSSOListener){
        ProfileImpl.goCTMSSO(context, ctmPreloginToken, deviceId, countryCode, listener)
    }

    fun resetGuestStatus(context: ContextWrapper, listener: ResetGuestStatusListener){
        ProfileImpl.resetGuestStatus(context, listener)
    }

    fun pairWithGuest(context: ContextWrapper, listener: PairWithGuestListener){
        ProfileImpl.pairWithGuest(context, listener)
    }

    /**
     * These compile-time constants are inlined into callers. The three values differ from one
     * another and from MigrationImpl's private 30002, so a result handler can tell them apart by
     * value.
     */
    const val EDIT_PROFILE_REQUEST_CODE = 20002
    const val CREATE_PROFILE_REQUEST_CODE = 20004
    const val SHOW_PROFILE_LIST_WITH_EDIT_MODE_REQUEST_CODE = 40001
}
