/*
 * Exposes the profile feature to host apps: a feature flag, stored ids and a token, Activity
 * launchers for creating, editing and listing profiles, and guest pairing, profile switching, SSO
 * and guest reset. Stored-value calls take a Context, while launchers take an Activity. Pairing,
 * switching, SSO and reset return Unit, so their outcome reaches the caller through the listener
 * argument.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

interface ProfileInterface {
    fun isEnableProfileFeature(context: Context): Boolean
    fun setEnableProfileFeature(context: Context, isEnable: Boolean)
    /**
     * These getters return nullable strings, so callers must handle a missing account, profile,
     * token or customer id.
     */
    fun getAccountId(context: Context): String?
    fun setAccountId(context: Context, accountId: String)
    fun getProfileId(context: Context): String?
    fun getToken(context: Context): String?
    fun setToken(context: Context, token: String)
    fun getCustomerId(context: Context): String?
    fun updateAppPrefToCasa(context: Context)
    fun clearData(context: Context)
    fun launchActivityForCreateProfile(
        activity: Activity,
        updateProfileClass: Boolean,
        fillAllOptions: Boolean
    )

    fun launchActivityForEditProfile(
        activity: Activity,
        profileId: String,
        isDefaultProfile: Boolean,
        updateProfileClass: Boolean
    )

    fun launchActivityForShowProfileList(
        activity: Activity,
        customerId: String,
        isShowBackButton: Boolean
    )

    /**
     * Takes the same arguments as the plain list launcher, plus a nullable serialized profile
     * response and a login method.
     */
    fun launchActivityForShowProfileListFromLogin(
        activity: Activity,
        customerId: String,
        isShowBackButton: Boolean,
        profileResponseString: String?,
        loginMethod: String?
    )

    fun launchActivityForShowProfileListWithEditMode(activity: Activity, customerId: String)

    /**
     * Results come back only through the listener. Takes a ContextWrapper, not a plain Context.
     */
    fun pairWithGuest(context: ContextWrapper, listener: PairWithGuestListener)
    fun switchProfile(
        context: Context,
        customerId: String,
        profileId: String,
        switchProfileListener: SwitchProfileListener
    )

    fun logout(context: Context)
    /**
     * The prelogin token, device id and country code may all be null, and the result is delivered
     * to the CTMSSOListener.
     */
    fun goCTMSSO(
        context: ContextWrapper,
        ctmPreloginToken: String?,
        deviceId: String?,
        countryCode: String?,
        listener: CTMSSOListener
    )


    fun resetGuestStatus(context: ContextWrapper, listener: ResetGuestStatusListener)
}
