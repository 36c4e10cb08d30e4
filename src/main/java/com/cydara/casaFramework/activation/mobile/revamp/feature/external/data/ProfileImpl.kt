/*
 * Keeps the current profile, customer, account and token values in shared preferences, opens the
 * profile screens, and runs network flows whose results are reported through listener callbacks.
 * Profile switching, guest reset and guest pairing each make one repository call and map its
 * result to that listener's onSuccess or onFailure. The SSO flow chains calls: goCTMSSO verifies
 * the prelogin token, then reports an existing login, starts MobileActivationActivity, or calls
 * pair. pair saves the returned ids and token and hands over to checkNeedToShowConsentLayout,
 * which either reports success or starts the consent screen. Every subscription is held in one
 * shared CompositeDisposable and removed again when its stream ends.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.Log

import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedAccountId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedToken
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSharedPreferences
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.logoutAction
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveAccountId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveLoginMethod
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveToken
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.GuestRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.data.repository.CTMSSORepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.CTMSSOListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.PairWithGuestListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.ProfileInterface
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.ResetGuestStatusListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.SwitchProfileListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.repository.ProfileListRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation.ProfileListActivity

import helper.user.UserAccountHelper

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Singleton, so the disposable set and mCTMSSOListener are shared by every caller and every flow
 * in the process.
 */
object ProfileImpl : ProfileInterface {
    const val SHOW_PROFILE_LIST_WITH_EDIT_MODE_REQUEST_CODE = 40001
    const val SHOW_PROFILE_REQUEST_CODE = 40000
    const val EDIT_PROFILE_REQUEST_CODE = 20002
    const val CREATE_PROFILE_REQUEST_CODE = 20004

    /**
     * Set to the caller's listener just before each MobileActivationActivity launch in the SSO
     * flow, because an Intent cannot carry the callback object; a later SSO run overwrites it.
     */
    var mCTMSSOListener: CTMSSOListener? = null

    /**
     * One set for every subscription started here, created on first use; entries are only removed
     * one by one through release, and the set itself is never disposed in this object.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Disposed handles are skipped so the set does not keep subscriptions that have already ended,
     * such as one that finished before track was reached.
     */
    private fun track(disposable: Disposable): Disposable {
        if (!disposable.isDisposed) compositeDisposable.add(disposable)
        return disposable
    }

    /**
     * CompositeDisposable.delete removes the handle without disposing it. Null is accepted because
     * callers pass a local that is still null if the callback ran inside subscribe, before the
     * assignment.
     */
    private fun release(disposable: Disposable?) {
        disposable?.let { compositeDisposable.delete(it) }
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences update at once, so
     * isEnableProfileFeature sees the new value right away.
     */
    override fun setEnableProfileFeature(context: Context, isEnable: Boolean) {
        val sharedPref = getSharedPreferences(context)
        with(sharedPref.edit()) {
            putBoolean("is_enable_profile_feature", isEnable)
            apply()
        }
    }

    /**
     * Returns false when the flag has never been written.
     */
    override fun isEnableProfileFeature(context: Context): Boolean {
        val sharedPref = getSharedPreferences(context)
        return sharedPref.getBoolean("is_enable_profile_feature", false)
    }

    /**
     * This getter and the other id and token getters below return an empty string instead of null
     * when nothing is saved, so callers must treat "" as "not set".
     */
    override fun getProfileId(context: Context): String {
        return getSavedProfileId(context) ?: ""
    }

    override fun getCustomerId(context: Context): String {
        return getSavedCustomerId(context) ?: ""
    }

    override fun setToken(context: Context, token: String) {
        token.saveToken(context)
    }

    override fun getToken(context: Context): String {
        return getSavedToken(context) ?: ""
    }

    override fun getAccountId(context: Context): String {
        return getSavedAccountId(context) ?: ""
    }

    override fun setAccountId(context: Context, accountId: String) {
        accountId.saveAccountId(context)
    }

    /**
     * Overwrites with empty strings rather than removing the keys; the saved customer id is left
     * untouched.
     */
    override fun clearData(context: Context) {
        "".saveAccountId(context)
        "".saveProfileId(context)
        "".saveToken(context)
    }

    /**
     * Copies token, profile id and bossId from the current user account into these preferences. It
     * does nothing when there is no current user, and it keeps the old profile id when the
     * account's profileId is null.
     */
    override fun updateAppPrefToCasa(context: Context) {
        val currentUser = helper.user.UserAccountHelper.currentUserAccount
        if (currentUser != null) {
            currentUser.token.saveToken(context)
            currentUser.profileId?.let { it.saveProfileId(context) }

            currentUser.bossId.saveCustomerId(context)
        }
    }

    /**
     * Unlike the other flows, this uses a full Observer: onSubscribe adds the handle to the set
     * directly, and it is released in onComplete or onError, not in onNext.
     */
    override fun switchProfile(
        context: Context,
        customerId: String,
        profileId: String,
        switchProfileListener: SwitchProfileListener,
    ) {
        ProfileListRepositoryImpl(context).getPairV2(customerId, profileId, null).subscribe(object : Observer<PairV2Response> {
            private var subscription: Disposable? = null

            override fun onSubscribe(disposable: Disposable) {
                subscription = disposable
                compositeDisposable.add(disposable)
            }

            // Only non-null fields of the returned customer are saved, so a missing token keeps
            // the previous one while the new profile id is still stored.
            override fun onNext(response: PairV2Response) {
                if (response.isError()) {
                    // A failure that has no error code reaches the listener as an empty string.
                    switchProfileListener.onFailure(response.errors?.code ?: "")
                } else {
                    response.customer.token?.let { it.saveToken(context) }
                    response.customer.profile_id?.let { it.saveProfileId(context) }
                    response.customer.id?.let { it.saveCustomerId(context) }

                    switchProfileListener.onSuccess(response.customer)
                }
            }

            override fun onError(e: Throwable) {
                release(subscription)
                // Throwable.message can be null, and null.toString() gives the literal text
                // "null", so the listener may receive "null". The same holds for every error
                // branch below.
                switchProfileListener.onFailure(e.message.toString())
            }

            override fun onComplete() {
                release(subscription)
            }
        })
    }

    override fun launchActivityForShowProfileList(
        activity: Activity,
        customerId: String,
        isShowBackButton: Boolean,
    ) {
        ProfileListActivity.startActivityForShowProfileList(
            activity,
            customerId,
            isShowBackButton
        )
    }

    /**
     * Same as launchActivityForShowProfileList, but also forwards the login response string and
     * login method to the profile list.
     */
    override fun launchActivityForShowProfileListFromLogin(
        activity: Activity,
        customerId: String,
        isShowBackButton: Boolean,
        profileResponseString: String?,
        loginMethod: String?
    ) {
        ProfileListActivity.startActivityForShowProfileList(
            activity,
            customerId,
            isShowBackButton,
            profileResponseString,
            loginMethod
        )
    }

    override fun launchActivityForShowProfileListWithEditMode(
        activity: Activity,
        customerId: String
    ) {
        ProfileListActivity.startActivityForShowProfileListWithEditMode(activity, customerId)
    }

    override fun launchActivityForEditProfile(
        activity: Activity,
        profileId: String,
        isDefaultProfile: Boolean,
        updateProfileClass: Boolean
    ) {
        ProfileActivity.startActivityForEditProfile(activity, profileId, isDefaultProfile, updateProfileClass)
    }

    override fun launchActivityForCreateProfile(
        activity: Activity,
        updateProfileClass: Boolean,
        fillAllOptions: Boolean
    ) {
        ProfileActivity.startActivityForCreateProfile(activity, updateProfileClass,fillAllOptions)
    }

    override fun logout(context: Context) {
        logoutAction(context)
    }

    /**
     * Entry point of the SSO flow. Each outcome ends in exactly one listener callback or in a
     * MobileActivationActivity launch that carries a redirect extra.
     */
    override fun goCTMSSO(context: ContextWrapper, ctmPreloginToken: String?, deviceId: String?, countryCode: String?, listener: CTMSSOListener) {
        Log.d("CTMSSO", "[CTMSSO] goCTMSSO()")
        // Declared before subscribe so the callbacks can release their own handle once the call
        // has finished.
        var subscription: Disposable? = null
        subscription = CTMSSORepositoryImpl(context).ctmPreloginVerify(ctmPreloginToken, deviceId)
            .subscribe(
                { ctmPreloginVerifyResponse ->
                    release(subscription)
                    if (ctmPreloginVerifyResponse.isError()) {
                        listener.onFailure(ctmPreloginVerifyResponse.errors?.code ?: "")
                    } else {
                        if (ctmPreloginVerifyResponse.success == true) {
                            // Candidate ids are the bossIds of all stored user accounts plus the
                            // saved account id, which is "" when none is saved.
                            val userBossIdList = UserAccountHelper.getUserAccounts(context).map { it.bossId }.toMutableList()
                            userBossIdList.add(getAccountId(context))

                            // The isNullOrEmpty check stops an empty bossId from matching the ""
                            // account id. Example: account bossIds [A, B], saved account id C and
                            // response bossId B give onAlreadyLoggedIn("B"), while a null bossId
                            // never matches.
                            val countBossId =
                                userBossIdList.filter {
                                    it == ctmPreloginVerifyResponse.bossId && !ctmPreloginVerifyResponse.bossId.isNullOrEmpty()
                                }.firstOrNull { true }

                            if (countBossId != null) {
                                listener.onAlreadyLoggedIn(countBossId)
                            } else {
                                // Only when both flags are exactly true, with null counting as not
                                // accepted, does the flow pair straight away. Otherwise the
                                // activation screen is opened with the "ctmssoTos" redirect and
                                // accepts_tos_and_pics set to false.
                                if (ctmPreloginVerifyResponse.acceptedTos == true && ctmPreloginVerifyResponse.acceptedPics == true) {

                                    pair(
                                        context,
                                        ctmPreloginVerifyResponse.bossId,
                                        ctmPreloginVerifyResponse.tempLoginToken,
                                        listener
                                    )

                                } else {
                                    mCTMSSOListener = listener
                                    // The country code falls back to "" because the extra is
                                    // always put, while bossId and the temp token may be put as
                                    // null.
                                    Intent(context, MobileActivationActivity::class.java).apply {
                                        putExtra(
                                            "customerId",
                                            ctmPreloginVerifyResponse.bossId
                                        )
                                        putExtra(
                                            "country_code",
                                            countryCode ?: ""
                                        )
                                        putExtra(
                                            "temp_login_token",
                                            ctmPreloginVerifyResponse.tempLoginToken
                                        )

                                        putExtra(
                                            "accepts_tos_and_pics",
                                            false
                                        )
                                        putExtra(
                                            "ctmssoRedirect",
                                            "ctmssoTos"
                                        )
                                        context.startActivity(this)
                                    }
                                }
                            }
                        } else {
                            // Covers both success == false and success == null.
                            listener.onFailure("ctm prelogin verify api returns success = false")
                        }

                    }
                },
                { error ->
                    release(subscription)
                    listener.onFailure(error.message.toString())
                }
            ).let {
                // Tracked after subscribe returns; see track for why a handle that has already
                // ended is not added.
                track(it)
            }
    }

    /**
     * isFromTOS decides whether the terms-acceptance update call runs after a successful pair; it
     * is false by default.
     */
    private fun pair(
        context: Context,
        customerId: String?,
        tempLoginToken: String?,
        listener: CTMSSOListener,
        isFromTOS: Boolean = false)
    {
        Log.d("CTMSSO", "[CTMSSO] pair()")

        var subscription: Disposable? = null
        subscription = CTMSSORepositoryImpl(context).getPairV2(customerId, tempLoginToken, false).subscribe({ pairV2Response ->
            release(subscription)
            if (pairV2Response.isError()) {
                // Only this error code redirects to the activation screen with
                // "ctmssoAlreadyBoundedDevice" and accepts_tos_and_pics set to true. Any other
                // error code, or an empty one, goes to onFailure.
                if (pairV2Response.errors?.code == "20030802") {
                    mCTMSSOListener = listener
                    Intent(context, MobileActivationActivity::class.java).apply {
                        putExtra(
                            "customerId",
                            customerId
                        )
                        putExtra(
                            "temp_login_token",
                            tempLoginToken
                        )

                        putExtra(
                            "accepts_tos_and_pics",
                            true
                        )
                        putExtra(
                            "ctmssoRedirect",
                            "ctmssoAlreadyBoundedDevice"
                        )
                        context.startActivity(this)
                    }
                } else {
                    listener.onFailure(pairV2Response.errors?.code ?: "")
                }
            } else {

                // Saved before the consent check, so they stay stored whichever way that check
                // ends, including on its failure.
                pairV2Response.customer.token?.let { it.saveToken(context) }
                pairV2Response.customer.profile_id?.let { it.saveProfileId(context) }
                pairV2Response.customer.id?.let { it.saveCustomerId(context) }


                // The terms-acceptance update never changes the outcome: both its success and its
                // error continue to the consent check with the same paired customer.
                if (isFromTOS) {
                    val updateAcceptsTosApiObservable =
                        CTMSSORepositoryImpl(context).updateAcceptsTosApi()
                    var updateAcceptsTosApiObservableDisposable: Disposable? = null
                    updateAcceptsTosApiObservableDisposable =
                        updateAcceptsTosApiObservable.subscribe({
                            release(updateAcceptsTosApiObservableDisposable)
                            Log.d("CTMSSO", "[CTMSSO] update success")
                            checkNeedToShowConsentLayout(context, pairV2Response.customer, listener)
                        }, {
                            release(updateAcceptsTosApiObservableDisposable)
                            Log.d("CTMSSO", "[CTMSSO] update fail")
                            //ignore
                            checkNeedToShowConsentLayout(context, pairV2Response.customer, listener)
                        })

                    // The lambdas above read this variable, which is only assigned after subscribe
                    // returns, so a synchronous result releases null here.
                    updateAcceptsTosApiObservableDisposable?.let { track(it) }

                } else {
                    Log.d("CTMSSO", "[CTMSSO] no need update")
                    checkNeedToShowConsentLayout(context, pairV2Response.customer, listener)
                }
            }
        }, { error ->
            release(subscription)
            listener.onFailure(error.message.toString())
        }).let {
            track(it)
        }
    }

    /**
     * Last step of the SSO flow. The PairedCustomerModel from pair is what reaches onSuccess or
     * the consent screen; the fetched profile only decides which of the two happens.
     */
    private fun checkNeedToShowConsentLayout(
        context: Context,
        result: PairedCustomerModel,
        listener: CTMSSOListener
    )
    {
        Log.d("CTMSSO", "[CTMSSO] checkNeedToShowConsentLayout()")

        var subscription: Disposable? = null
        // Customer profile results are checked in this order: error object, then a missing
        // customer, then the consent flags.
        subscription = CTMSSORepositoryImpl(context).getCustomerProfile().subscribe({ customerProfile ->
            release(subscription)
            if (customerProfile.error != null) {
                listener.onFailure(customerProfile.error?.code ?: "")
            } else {
                // If there is no error but customer is null, onFailure is called.
                customerProfile.customer?.let { customer ->
                    if (customer.acceptTelemarketing
                        && customer.acceptPromotionalInfo)
                    {

                        "cid".saveLoginMethod(
                            if (customer.isLoginEmailVerified)
                                customer.email + "_"
                            else
                                customer.bossId + "_",
                            context
                        )

                        // Before this, saveLoginMethod is called on "cid" with the verified email
                        // or the bossId plus "_", so bossId "123" with an unverified email gives
                        // "123_".
                        listener.onSuccess(result)
                    } else {
                        // Either consent being false sends the user to the consent layout, and the
                        // paired model travels with the Intent.
                        mCTMSSOListener = listener
                        Intent(context, MobileActivationActivity::class.java).apply {
                            putExtra(
                                "ctmssoRedirect",
                                "ctmssoConsentLayout"
                            )
                            putExtra(
                                "pairedCustomerModel",
                                result
                            )
                            context.startActivity(this)
                        }
                    }
                } ?: listener.onFailure("customer profile api returns no customer")
            }
        }, { error ->
            release(subscription)
            listener.onFailure(error.message.toString())
        }).let {
            track(it)
        }

    }

    /**
     * A response whose errors field is non-null counts as a failure even if success is set.
     * Otherwise a null success is reported as false.
     */
    override fun resetGuestStatus(context: ContextWrapper, listener: ResetGuestStatusListener) {

        var subscription: Disposable? = null
        subscription = GuestRepositoryImpl(context).resetGuestStatus().subscribe({ resetGuestStatusResp ->
            release(subscription)
            if (resetGuestStatusResp.errors != null) {
                listener.onFailure(resetGuestStatusResp.errors?.code ?: "")
            } else {
                listener.onSuccess(resetGuestStatusResp.success ?: false)
            }
        }, { error ->
            release(subscription)
            listener.onFailure(error.message.toString())
        }).let {
            track(it)
        }
    }

    /**
     * Same shape as resetGuestStatus. A response whose errors field is null passes its customer to
     * onSuccess as it is.
     */
    override fun pairWithGuest(context: ContextWrapper, listener: PairWithGuestListener) {
        var subscription: Disposable? = null
        subscription = GuestRepositoryImpl(context).pairWithGuest().subscribe({ pairResp ->
            release(subscription)
            if (pairResp.errors != null) {
                listener.onFailure(pairResp.errors?.code ?: "")
            } else {
                listener.onSuccess(pairResp.customer)

            }
        }, { error ->
            release(subscription)
            listener.onFailure(error.message.toString())
        }).let {
            track(it)
        }
    }
}
