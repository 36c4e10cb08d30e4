/*
 * Keeps the account's viewing profiles and the selected profile as shared static state, and the
 * currentProfile setter saves the selected profile as JSON in app preferences. Server listings
 * from getUserAccountProfileFromServer go to handleProfileApiResult. It replaces accountProfiles
 * and then does one of three things: it opens the profile picker when the stored profile is gone,
 * applies the account's profile id through onUserProfileUpdated, or switches to the first profile
 * when no id is known. changeProfile saves the new user token, refetches the user profile and then
 * sends a local Broadcast_PROFILE_CHANGED intent. isProfileChanging is set before an automatic
 * switch starts and cleared in the switch listener, so only one runs at a time.
 */
package com.ixletor.tvbmytv.manager

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.SelectProfileActivity
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.Repository
import com.ixletor.tvbmytv.model.Profile
import com.ixletor.tvbmytv.model.ResponseUserProfile
import com.ixletor.tvbmytv.model.ResponseUserProfileListing
import com.ixletor.tvbmytv.model.UserProfileUpdateBody
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.ProfileManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.SwitchProfileListener
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel
import com.cydara.mytvsuper.R
import helper.ConfigHelper
import helper.user.UserAccountHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import model.profile.ProfileClass
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAccountProfileHelper {
    companion object {
        const val TAG = "AccountProfileHelper"
        public const val Broadcast_PROFILE_CHANGED = "Broadcast_PROFILE_CHANGED"
        public const val ARG_PROFILE_CLASS_CHANGED = "ARG_PROFILE_CLASS_CHANGED"
        const val PREF_USER_ACCOUNT_PROFILE = "PREF_USER_ACCOUNT_PROFILE"

        /**
         * Every non-null assignment is written to preferences through saveProfile. Assigning null
         * leaves the stored JSON as it was, which is why resetProfile clears the preference
         * itself.
         */
        @JvmStatic
        var currentProfile: Profile? = null
            set(value) {
                field = value
                saveProfile(value)
            }

        @JvmStatic
        var maxProfileCount = 0

        @JvmStatic
        var responseUserProfileListing: ResponseUserProfileListing? = null

        @JvmStatic
        var accountProfiles = ArrayList<Profile>()

        private var isAccountProfileEnabled = false
        var isProfileChanging = false

        /**
         * The getter never reads the backing field, so the value always comes from currentProfile,
         * or an empty string when there is none.
         */
        @JvmStatic
        var currentProfileId: String = ""
            get() {
                return currentProfile?.id?.toString() ?: ""
            }

        @JvmStatic
        var currentProfileNumber: String = ""
            get() {
                return currentProfile?.profileNumber?.toString() ?: ""
            }

        /**
         * Falls back to a single space instead of an empty string when no profile is selected.
         */
        @JvmStatic
        var currentProfileNumberForTracking: String = " "
            get() {
                return currentProfile?.profileNumber?.toString() ?: " "
            }

        /**
         * Joins the subscription id and the profile number; for example an id of "123" with
         * profileNumber 2 gives "1232", and with no profile the result is just "123".
         */
        @JvmStatic
        var currentProfileNumberForYoubora: String = ""
            get() {
                return currentProfile?.let {
                    return UserSubscriptionManager.getBossId() + (it.profileNumber?.toString() ?: "")
                } ?: run {
                    return UserSubscriptionManager.getBossId()
                }
            }
        /**
         * Set by addProfile(fillAllOption, backUrl), used once by interceptActivityResult and then
         * cleared there.
         */
        var backUrl: String? = null

        // The feature is always reported as enabled, whatever was set.
        @JvmStatic
        fun isAccountProfileEnabled(): Boolean {
            return true
        }

        @JvmStatic
        fun setAccountProfileEnabled(enabled: Boolean) {
            isAccountProfileEnabled = enabled
        }

        @JvmStatic
        fun getLocalProfile(): Profile? {
            // A missing or empty preference returns null early, which is also what happens after
            // resetProfile writes an empty string.
            val localProfileJsonString = App.me.getPref(PREF_USER_ACCOUNT_PROFILE)

            val profile: Profile? =  if (!TextUtils.isEmpty(localProfileJsonString)) {
                // Gson is given the Profile type through Guava's TypeToken so it builds a Profile
                // from the stored JSON.
                Gson().fromJson(localProfileJsonString, object : TypeToken<Profile>() {}.type)
            } else {
                return null
            }

            return profile
        }

        @JvmStatic
        fun saveProfile(currentProfile: Profile?) {
            currentProfile?.let {
                App.me.savePref(PREF_USER_ACCOUNT_PROFILE, Gson().toJson(it))
            }
        }

        @JvmStatic
        public fun resetProfile() {
            currentProfile = null
            // The setter above skips saving null, so the preference is written empty here so that
            // getLocalProfile returns null afterwards.
            App.me.savePref(PREF_USER_ACCOUNT_PROFILE, "")
        }

        /**
         * Returns false when either profile is null; otherwise the two ids are compared.
         */
        @JvmStatic
        public fun isCurrentUser(target: Profile?): Boolean {
            var isCurrentUser = false
            currentProfile?.let {
                target?.let {
                    isCurrentUser = target.id == currentProfile!!.id
                }
            }

            return isCurrentUser
        }

        /**
         * A current profile missing from accountProfiles sends the user to the profile picker.
         * Otherwise, only a default profile whose status is "new" or "pending" is marked active on
         * the server.
         */
        public fun processProfile() {
            if (isProfileRemoved()) {
                handleProfileRemoved()
            } else {
                currentProfile?.let {
                    val status = it.status ?: ""
                    if ("new" == status || "pending" == status) {
                        if (it.isDefault) {
                            processFirestoreTransferApi()
                        }
                    }
                }
            }
        }

        /**
         * True only when a profile is selected and no entry in accountProfiles shares its id. An
         * empty list with a selected profile counts as removed, and no selected profile is never
         * removed.
         */
        @JvmStatic
        public fun isProfileRemoved(): Boolean {
            var isRemoved = false
            currentProfile?.let {
                val filterAccountProfiles = accountProfiles.filter { accountProfile: Profile ->
                    accountProfile.id == it.id
                }
                isRemoved = filterAccountProfiles.isEmpty()
            }

            return isRemoved
        }

        @JvmStatic
        public fun editProfile() {
            CasaHelper.startEditProfile(App.curAct)
        }

        @JvmStatic
        public fun addProfile() {
            CasaHelper.startAddProfile(App.curAct, false)
        }

        /**
         * The URL is stored statically and opened later by interceptActivityResult once the
         * add-profile flow returns a token.
         */
        @JvmStatic
        public fun addProfile(fillAllOption: Boolean, backUrl: String?) {
            UserAccountProfileHelper.backUrl = backUrl
            CasaHelper.startAddProfile(App.curAct, fillAllOption)
        }

        /**
         * The switch runs through the external profile manager. On success the token is saved, the
         * user profile is refetched, and then onUserProfileUpdated, the caller's callback and the
         * change broadcast run in that order.
         */
        @JvmStatic
        public fun changeProfile(newProfile: Profile, callback: (() -> Unit)?) {
            CasaHelper.startChangeProfile(App.curAct, newProfile, object : SwitchProfileListener {
                override fun onSuccess(pairedCustomerModel: PairedCustomerModel?) {
                    isProfileChanging = false
                    pairedCustomerModel?.let { pairedCustomerModel ->
                        if (pairedCustomerModel.token != null && pairedCustomerModel.profile_id != null) {
                            // Captured before the refetch so the class can be compared after
                            // onUserProfileUpdated has replaced UserAccountHelper.profileClass.
                            val currentProfileClass = UserAccountHelper.profileClass

                            isProfileChanging = false
                            // Assigning here also saves the new profile to preferences through the
                            // setter.
                            currentProfile = newProfile
                            updateUserToken(pairedCustomerModel.token!!)

                            val processCallback: () -> Unit = {
                                onUserProfileUpdated(pairedCustomerModel.profile_id!!)
                                callback?.invoke()
                            }

                            // Success and failure run the same steps, so the local profile state
                            // is updated even when the profile fetch fails.
                            val userProfileCallback = object : UserSubscriptionManager.UserProfileCallback {
                                override fun onSuccess() {
                                    processCallback()
                                    // processCallback has already run onUserProfileUpdated, so
                                    // this comparison sees the new class; for example a switch
                                    // from a general profile to a kids profile sends true.
                                    changeProfileSuccess(currentProfileClass != UserAccountHelper.profileClass)
                                }

                                override fun onFail() {
                                    processCallback()
                                    changeProfileSuccess(currentProfileClass != UserAccountHelper.profileClass)
                                }

                            }

                            val profileApiOption = UserSubscriptionManagerExtension.ProfileApiOption(false, false)
                            UserSubscriptionManager.getUserProfile(userProfileCallback, profileApiOption)
                        } else {
                            // With no token or profile id the switch is only logged, and neither
                            // the caller's callback nor the broadcast runs.
                            Log.w(TAG, "${TAG} CasaHelper.startChangeProfile no token or profile id")
                        }
                    }

                }

                // The flag is cleared and a server error dialog is shown; the caller's callback is
                // not invoked.
                override fun onFailure(errorCode: String?) {
                    isProfileChanging = false
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), null)
                }
            })
        }

        /**
         * Clears the current channel, then sends an in-process broadcast carrying whether the
         * profile class changed. Only receivers registered with LocalBroadcastManager get it.
         */
        fun changeProfileSuccess(isProfileClassChanged: Boolean) {
            Log.e(TAG, "${TAG} profileChangedReceiver clear App.curChannel")
            App.curChannel = null

            val intent = Intent()
            intent.setAction(UserAccountProfileHelper.Broadcast_PROFILE_CHANGED)
            intent.putExtra(UserAccountProfileHelper.ARG_PROFILE_CLASS_CHANGED, isProfileClassChanged)
            LocalBroadcastManager.getInstance(App.me).sendBroadcast(intent)
        }

        fun processFirestoreTransferApi() {
            setUserActive()

            Log.e(TAG, "${TAG} todo processFirestoreTransferApi")
        }

        /**
         * Sends a copy of the current profile with status "active" to the server on the IO
         * scheduler. The response is ignored and the in-memory currentProfile keeps its old
         * status.
         */
        fun setUserActive() {
            currentProfile?.let {
                Log.e(TAG, "${TAG} setUserActive")
                // The constructor arguments are positional, so their order must match the Profile
                // constructor exactly.
                val update = Profile(it.id, "active", it.profileName, it.isDefault, it.gender, it.monthOfBirth, it.yearOfBirth, it.profileNumber, it.profileClass, it.profileColor, it.profileIconId, it.interestedGenre)

                val body = UserProfileUpdateBody(it.id, update)

                Repository.getBossInstance().userProfileUpdate(
                    App.getToken(),
                    "YOUR_API_KEY",
                    it.id.toString(),
                    body
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseUserProfile> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: ResponseUserProfile) {
                        }

                        override fun onError(e: Throwable) {
                            e.toString()
                        }

                        override fun onComplete() {
                        }

                    })
            }
        }

        /**
         * Does nothing when the picker is already showing or there is no current activity.
         * FLAG_ACTIVITY_CLEAR_TOP reuses a picker already in the back stack and finishes the
         * activities above it.
         */
        fun handleProfileRemoved() {
            if (App.curAct is SelectProfileActivity) {
                return
            }
            App.curAct?.let { it ->
                val intent = SelectProfileActivity.getIntentToActivity()
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.startActivity(intent)
            }
        }

        /**
         * Returns false only for the two activation request codes, leaving them to the caller.
         * Every other result is reported as consumed, even when it carried nothing this code uses.
         */
        @JvmStatic
        public fun interceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode == App.ACT_ACTIVITATION || requestCode == App.ACT_ACTIVITATION_MUTLI_ACCOUNT) {
                return false
            } else {
                data?.extras?.let {
                    // Both extras must be present; the token is saved before the profile is
                    // refetched so the fetch uses it.
                    if (it.containsKey("userToken") && it.containsKey("profileId")) {
                        updateUserToken(it.getString("userToken")!!)

                        // backUrl is used once: the web page opens and the field is cleared so a
                        // later result does not open it again.
                        if (!TextUtils.isEmpty(backUrl)) {
                            App.curAct.startActivity(SuperUpdateWebActivity.getIntent(App.curAct, backUrl, null, false))
                            backUrl = null
                        }

                        val processCallback: () -> Unit = {
                            onUserProfileUpdated(it.getString("profileId")!!)
                        }

                        val userProfileCallback = object : UserSubscriptionManager.UserProfileCallback {
                            override fun onSuccess() {
                                processCallback()
                            }

                            override fun onFail() {
                                processCallback()
                            }
                        }

                        val profileApiOption = UserSubscriptionManagerExtension.ProfileApiOption(false, false)
                        UserSubscriptionManager.getUserProfile(userProfileCallback, profileApiOption)
                    }
                } ?: run {
                    // Reached only when the result has no extras; after the edit-mode profile list
                    // closes, the listing is reloaded from the server.
                    if (requestCode == ProfileManager.SHOW_PROFILE_LIST_WITH_EDIT_MODE_REQUEST_CODE) {
                        getUserAccountProfileFromServer {
                        }
                    }
                }

                return true
            }
        }

        /**
         * If the account's profile id matches no entry in accountProfiles, currentProfile stays
         * unchanged.
         */
        @JvmStatic
        public fun onUserProfileApiCalled() {
            val profileId = UserAccountHelper.currentBossAccount?.profileId
            profileId?.let { id ->
                Log.e("testtest", "testtest UserAccountProfileHelper onUserProfileApiCalled profile_id ${id} accountProfiles ${accountProfiles}")
                accountProfiles.firstOrNull { it.id == id }?.let {
                    currentProfile = it
                }
            }
        }

        /**
         * Updates the runtime config first and then stores the token under "userToken" for later
         * launches.
         */
        @JvmStatic
        public fun updateUserToken(token: String) {
            ConfigHelper.updateUserConfig(token)
            App.me.savePref("userToken", token)
        }

        /**
         * Profiles are matched by id string. If none matches, the previous currentProfile stays,
         * and if there is none the class falls back to GENERAL.
         */
        @JvmStatic
        public fun onUserProfileUpdated(profile_id: String) {
            accountProfiles.find { it.id.toString() == profile_id }?.let {
                currentProfile = it
            }

            val currentProfileClass = UserAccountHelper.profileClass
            val profileClass = currentProfile?.getCurrentProfileClass() ?: ProfileClass.GENERAL
            val isProfileClassChanged = currentProfileClass != profileClass
            UserAccountHelper.profileClass = profileClass
            // The display level becomes 0 when there is no account.
            UserAccountHelper.userUiDisplayLevel = UserAccountHelper.currentBossAccount?.currentUiDisplayLevel ?: 0

            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "type", "profile", "label", "update_user_property", "resID", "select"), true)

            // The menu is rebuilt only when the class changed and the current screen is the drawer
            // activity.
            if (isProfileClassChanged) {
                if (App.curAct is TVBDrawerFragmentActivity) {
                    (App.curAct as TVBDrawerFragmentActivity).refreshMenu(true)
                }
            }

            // These run after every update, whether or not the class changed.
            FreePreviewManager.updateFreePreviewData {}
            ProfileParentalControlHelper.startCheckViewingTimeTask()
        }

        /**
         * Same as the three-argument overload with no target profile id.
         */
        @JvmStatic
        public fun getUserAccountProfileFromServer(onSuccessCallback: (() -> Unit)? = null, onFailureCallback: (() -> Unit)? = null) {
            getUserAccountProfileFromServer(null, onSuccessCallback, onFailureCallback)
        }

        /**
         * Uses the given token instead of the stored one and changes no shared state. A failed
         * HTTP status or null profiles fires neither callback, and an empty list passes null as
         * the first profile.
         */
        @JvmStatic
        public fun getFirstProfileForToken(token: String, onSuccessCallback: ((profiles: List<Profile>, first: Profile?) -> Unit)? = null, onFailureCallback: (() -> Unit)? = null) {
            Repository.getBossInstance().getUserProfileListing(
                token,
                "YOUR_API_KEY"
            ).enqueue(object : Callback<ResponseUserProfileListing> {
                override fun onResponse(call: Call<ResponseUserProfileListing>, response: Response<ResponseUserProfileListing>) {
                    if (response?.isSuccessful == true) {
                        val body = response?.body()
                        body?.profiles?.let {
                            onSuccessCallback?.invoke(it, it.firstOrNull())
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseUserProfileListing>, t: Throwable) {
                    t.printStackTrace()
                    onFailureCallback?.invoke()
                }
            })
        }

        @JvmStatic
        public fun getUserAccountProfileFromServer(targetProfileId: String?, onSuccessCallback: (() -> Unit)? = null, onFailureCallback: (() -> Unit)? = null) {
            if (!isAccountProfileEnabled()) {
                return
            }

            Repository.getBossInstance().getUserProfileListing(
                App.getToken(),
                "YOUR_API_KEY"
            ).enqueue(object : Callback<ResponseUserProfileListing> {
                override fun onResponse(call: Call<ResponseUserProfileListing>, response: Response<ResponseUserProfileListing>) {
                    // A successful response with a body lets handleProfileApiResult choose the
                    // callback, then returns, so the tracking calls below are skipped.
                    if (response?.isSuccessful == true) {
                        val body = response?.body()
                        body?.let {
                            val isSuccess = handleProfileApiResult(it, targetProfileId)
                            if (isSuccess) {
                                onSuccessCallback?.invoke()
                            } else {
                                onFailureCallback?.invoke()
                            }
                            return
                        }
                    }

                    // A failed status or empty body ends here: the failure callback runs, then
                    // app-start and location tracking start.
                    onFailureCallback?.invoke()
                    TrackingManager.startTrackGeneralAppStart(App.getBossId())
                    LocationManager.getInstance().trackLocation()
                }

                override fun onFailure(call: Call<ResponseUserProfileListing>, t: Throwable) {
                    t.printStackTrace()
                    onFailureCallback?.invoke()
                    TrackingManager.startTrackGeneralAppStart(App.getBossId())
                    LocationManager.getInstance().trackLocation()
                }
            })
        }

        /**
         * Always returns true except when the stored profile has been removed, in which case the
         * profile is reset and the picker opened.
         */
        @JvmStatic
        fun handleProfileApiResult(responseUserProfileListing: ResponseUserProfileListing, targetProfileId: String?): Boolean {
            this.responseUserProfileListing = responseUserProfileListing
            maxProfileCount = responseUserProfileListing.maxProfileCount
            // When profiles is null, accountProfiles keeps its old contents; when it is empty, the
            // list is cleared and nothing else happens.
            responseUserProfileListing.profiles?.let {
                accountProfiles.clear()
                accountProfiles.addAll(it)

                if (!it.isNullOrEmpty()) {
                    if (isNeedToHandleProfileRemove(targetProfileId)) {
                        resetProfile()
                        handleProfileRemoved()

                        return false
                    }

                    val token = UserAccountHelper.currentUserAccount?.token
                    val profileId = UserAccountHelper.currentUserAccount?.profileId
                    // Needs both a token and a profile id. A profile id without a token matches
                    // neither this branch nor the next one.
                    if (!TextUtils.isEmpty(profileId) && !TextUtils.isEmpty(token)) {
                        onUserProfileUpdated(profileId!!)
                        processProfile()
                    }

                    // The flag is set before the switch so a second listing response does not
                    // start another; changeProfile's listener clears it.
                    if (TextUtils.isEmpty(profileId) && !isProfileChanging) {
                        isProfileChanging = true
                        changeProfile(newProfile = it.first()) {
                            processProfile()
                        }
                    }
                }
            }

            return true
        }

        /**
         * Checks the profile stored in preferences, not the in-memory one. It returns false when
         * nothing is stored, or when any listed profile has the stored id or an id string equal to
         * targetProfileId. Example: stored id 5, list ids 7 and 8, target "8" gives false, but
         * target null gives true.
         */
        @JvmStatic
        fun isNeedToHandleProfileRemove(targetProfileId: String?): Boolean {
            val currentProfile = getLocalProfile()
            currentProfile?.let IF@{ profile ->
                accountProfiles.let {
                    for (accountProfile in it) {
                        if (accountProfile != null) {
                            if (accountProfile.id == profile.id || accountProfile?.id.toString() == targetProfileId) {
                                // This leaves only the let block, so control falls through to
                                // return false.
                                return@IF
                            }
                        }
                    }

                    return true
                }
            }

            return false
        }

        /**
         * False when no profile is selected.
         */
        @JvmStatic
        fun isKidsProfile(): Boolean {
            return currentProfile?.isKidsProfile ?: false
        }

    }
}
