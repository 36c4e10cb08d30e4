/*
 * Holds the app's account state in a companion object: the current local UserAccount, the current
 * BossUserAccount from the profile API, and a saved list of accounts stored as JSON through
 * KmmStorageHelper. init must run first, because it sets up storage, restores the device flags and
 * both current accounts, and applies the saved token through ConfigHelper.updateUserConfig. A
 * profile fetch, full or lite, replaces the BOSS account, builds a UserAccount from it and, when
 * that account is new or changed, makes it current and merges it into the saved list. The region,
 * profile class and display level properties use a local field only when
 * MODULE_USER_ACCOUNT_HELPER is supported and otherwise delegate to LintUserAccountHelper.
 * startUserFlow chooses the intro and guest pairing steps from the login state and the device's
 * history.
 */
package helper.user

import android.content.ContextWrapper
import api.ApplicationApi
import extension.isEmailLogin
import extension.isGuest
import extension.isSuccess
import extension.updateLiteInfo
import helper.ConfigHelper
import helper.HelperUtil
import helper.KmmStorageHelper
import helper.KmmStorageHelper.StoreData.BOSS_ACCOUNT_CACHED_AT
import helper.KmmStorageHelper.StoreData.CURRENT_BOSS_ACCOUNT
import helper.KmmStorageHelper.StoreData.CURRENT_USER_ACCOUNT
import helper.KmmStorageHelper.StoreData.GUEST_ACCOUNT_ACCESS_TIME
import helper.KmmStorageHelper.StoreData.LAST_PROFILE_ACCESS_TIME
import helper.KmmStorageHelper.StoreData.USER_ACCOUNTS
import helper.subscription.SubscriptionHelper
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import model.AccountType
import model.BossApiError
import model.ProductionHostHolder
import model.UserAccount
import model.boss.BossUserAccount
import model.boss.ResponseGuestStatus
import model.profile.ProfileClass

/**
 * Every member sits in the companion object, so all callers share one set of account state for the
 * whole process.
 */
class UserAccountHelper {
    companion object {

        val TAG = "UserAccountHelper"

        /**
         * Where the value lives depends on the module flag, so it is re-checked on each read and
         * write. Assigning here also refreshes userRegion, which keeps the two region properties
         * in step.
         */
        @JvmStatic
        var userRegionString: String = "hk"
            get() = if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                field
            } else {
                LintUserAccountHelper.userRegionString
            }
            set(value) {
                if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) field = value else LintUserAccountHelper.userRegionString = value
                // When Region.customValueOf returns null for the string, the region falls back to
                // HK instead of staying at its old value.
                userRegion = ConfigHelper.Region.customValueOf(value) ?: ConfigHelper.Region.HK
            }
        /**
         * Uses the same module switch as userRegionString. isHKUser reads this property.
         */
        @JvmStatic
        var userRegion: ConfigHelper.Region = ConfigHelper.Region.HK
            get() = if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) field else LintUserAccountHelper.userRegion
            set(newValue) {
                if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) field = newValue else LintUserAccountHelper.userRegion = newValue
            }
        @JvmStatic
        var profileClass = ProfileClass.GENERAL
            get() = if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) field else LintUserAccountHelper.profileClass
            set(newValue) {
                if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) field = newValue else LintUserAccountHelper.profileClass = newValue
            }
        /**
         * With the module on, the BOSS account's level wins and the backing field is read only
         * while currentBossAccount is null. The setter then only logs, so the assignment inside
         * the currentBossAccount setter has no effect in that mode.
         */
        @JvmStatic
        var userUiDisplayLevel = 0
            get() =
                if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                    // When MODULE_USER_ACCOUNT_HELPER is ON, the level depends on BOSS account's currentUiDisplayLevel
                    currentBossAccount?.currentUiDisplayLevel ?: field
                } else LintUserAccountHelper.userUiDisplayLevel

            set(newValue) {
                if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                    HelperUtil.logger.d("$TAG ignored setting of userUiDisplayLevel as ServiceModule MODULE_USER_ACCOUNT_HELPER is ON")
                    //DO NOT UPDATE USER_UI_DISPLAY_LEVEL, its value depends on BOSS account's currentUiDisplayLevel
                } else LintUserAccountHelper.userUiDisplayLevel = newValue
            }

        /**
         * Decoding of every stored account goes through this instance, so extra keys in stored or
         * older JSON do not fail parsing. Encoding elsewhere uses the default Json.
         */
        val json = Json {
            ignoreUnknownKeys = true
        }

        /**
         * Kept only in memory, so saveCurrentUserAccount must follow any change that should
         * survive a restart. A non-null value marks the device as logged in before. Setting null
         * leaves that flag as it is, so it stays true after logout.
         */
        var currentUserAccount: UserAccount? = null
            set(value) {
                field = value
                if (field != null) {
                    isDeviceLoggedInBefore = true
                }
            }

        /**
         * Every assignment pushes the account's display level and region into the shared
         * properties. A null location becomes "", which leaves the region to the HK fallback when
         * customValueOf returns null. Setting null changes neither the level nor the region.
         */
        var currentBossAccount: BossUserAccount? = null
            set(value) {
                field = value
                field?.let {
                    userUiDisplayLevel = it.currentUiDisplayLevel
                    userRegionString = it.location ?: ""
                }
            }

        var isCurrentAccountGuest: Boolean = false
            get() {
                return currentUserAccount?.isGuest ?: false
            }
            set(value) {
                field = value
            }

        /**
         * Persisted on every assignment, including the restore in init, so memory and storage
         * always hold the same value.
         */
        var isDeviceLoggedInBefore = false
            set(value) {
                field = value
                KmmStorageHelper.instance
                    .save(KmmStorageHelper.StoreData.IS_DEVICE_LOGGEDIN_BEFORE, field)
            }

        /**
         * Persisted on every assignment. startUserFlow resets it to false when the server reports
         * no guest for the device.
         */
        var isGuestIntroDisplayedInDevice = false
            set(value) {
                field = value
                KmmStorageHelper.instance
                    .save(KmmStorageHelper.StoreData.IS_GUEST_INTRO_DISPLAYED, field)
            }

        /**
         * A missing or empty stored string gives an empty list. Otherwise the whole JSON array is
         * decoded, and when withGuest is false the guest entries are dropped.
         */
        @JvmOverloads
        fun getUserAccounts(context: ContextWrapper, withGuest: Boolean = true): List<UserAccount> {
            val rawString = KmmStorageHelper(context).get(USER_ACCOUNTS) as? String

            return if (rawString.isNullOrEmpty()) {
                listOf()
            } else {
                val accounts = json.decodeFromString(ListSerializer(UserAccount.serializer()), rawString)
                if (withGuest) {
                    accounts
                } else {
                    accounts.filter { !it.isGuest }
                }
            }
        }

        /**
         * With the module on, login depends only on currentUserAccount. When guests are excluded,
         * a null account compares as null == false, which is false. With the module off, a
         * non-blank ConfigHelper.userToken counts as logged in.
         */
        fun isLoggedIn(includedGuest: Boolean): Boolean {
            return if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                if (includedGuest) {
                    currentUserAccount != null
                } else {
                    currentUserAccount?.isGuest == false
                }
            } else {
                ConfigHelper.userToken.isNotBlank()
            }
        }

        fun getUserAccountsTrackingID(context: ContextWrapper): String {
            // Guests are excluded. For example, two saved accounts with bossIds 11 and 22 give
            // "11,22", and an empty list gives "".
            return getUserAccounts(context, false).map { it.bossId }.joinToString(",")
        }

        /**
         * Works as an upsert keyed on id or bossId, and skips accounts with a blank id or bossId.
         * For example, with [guest G, A(id a, bossId 1)], a non-guest A' with id a replaces A at
         * index 1. distinctBy keeps the first entry for each bossId, and the guest filter then
         * leaves only [A'].
         */
        private fun updateUserAccountList(context: ContextWrapper, userAccount: UserAccount?) {
            if (userAccount == null || userAccount.id.isBlank() || userAccount.bossId.isBlank()) {
                return
            }

            val accounts = getUserAccounts(context).toMutableList()

            val existIndex =
                accounts.indexOfFirst { it.id == userAccount.id || it.bossId == userAccount.bossId }
            if (existIndex == -1) {
                accounts.add(userAccount)
            } else {
                accounts[existIndex] = userAccount
            }

            // When two entries share a bossId, the earlier one in the list is kept.
            var newList = accounts.distinctBy { it.bossId }

            // remove guest before logged in
            if (!userAccount.isGuest) {
                HelperUtil.logger.d("$TAG removed local guest user")
                newList = newList.filter { !it.isGuest }
            }
            KmmStorageHelper(context).save(USER_ACCOUNTS, Json.encodeToString(newList))
        }

        private fun removeUserAccountFromList(context: ContextWrapper, userAccount: UserAccount?) {
            if (userAccount == null) {
                return
            }

            val accounts = getUserAccounts(context).toMutableList()

            // Matches on id only, unlike the upsert, and removes only the first match.
            val existIndex = accounts.indexOfFirst { it.id == userAccount.id }
            if (existIndex != -1) {
                accounts.removeAt(existIndex)
            }

            KmmStorageHelper(context).save(USER_ACCOUNTS, Json.encodeToString(accounts))
        }

        private fun removeGuestAccountFromList(context: ContextWrapper) {
            // Drops every guest entry, whatever its id. init calls this when isResetGuestStatus is
            // set.
            val accounts = getUserAccounts(context).toMutableList().filter { !it.isGuest }
            KmmStorageHelper(context).save(USER_ACCOUNTS, Json.encodeToString(accounts))
        }

        private fun getLastLiteCachedAt(context: ContextWrapper): String? {
            return KmmStorageHelper(context).get(BOSS_ACCOUNT_CACHED_AT) as? String
        }

        private fun saveLastLiteCachedAt(context: ContextWrapper, cachedAt: String) {
            KmmStorageHelper(context).save(BOSS_ACCOUNT_CACHED_AT, cachedAt)
        }

        private fun getLastGuestAccessTime(context: ContextWrapper): Long? {
            // 0L is returned when nothing is stored, and checkGuestAccessTime treats 0 as no
            // recorded access.
            return KmmStorageHelper(context).get(GUEST_ACCOUNT_ACCESS_TIME, 0L) as? Long
        }

        private fun saveLastGuestAccessTime(context: ContextWrapper, time: Long) {
            KmmStorageHelper(context).save(GUEST_ACCOUNT_ACCESS_TIME, time)
        }

        private fun getLastProfileAccessTime(context: ContextWrapper): Long? {
            // Returns 0L when nothing is stored or after a reset. needReloadProfile treats 0 as no
            // access recorded.
            return KmmStorageHelper(context).get(LAST_PROFILE_ACCESS_TIME, 0L) as? Long
        }

        private fun saveLastProfileAccessTime(context: ContextWrapper, time: Long) {
            KmmStorageHelper(context).save(LAST_PROFILE_ACCESS_TIME, time)
        }

        private fun loadCurrentUserAccount(context: ContextWrapper): UserAccount? {
            val rawString = KmmStorageHelper(context).get(CURRENT_USER_ACCOUNT) as? String
            // An empty string is what saveCurrentUserAccount writes for a null account, so it
            // reads back as null.
            return if (rawString.isNullOrEmpty()) {
                null
            } else {
                json.decodeFromString(UserAccount.serializer(), rawString)
            }
        }

        private fun saveCurrentUserAccount(context: ContextWrapper) {
            currentUserAccount?.let {
                KmmStorageHelper(context).save(CURRENT_USER_ACCOUNT, Json.encodeToString(it))
            } ?: run {
                // Writes "" instead of deleting the key, which loadCurrentUserAccount reads back
                // as null.
                KmmStorageHelper(context).save(CURRENT_USER_ACCOUNT, "")
            }
        }

        /**
         * Calls updateGuestAccessTime at most once per day for a guest BOSS account. A known
         * non-guest returns at once. A null BOSS account continues past this check but fails the
         * inner isGuest() == true test, so no request is sent.
         */
        private fun checkGuestAccessTime(context: ContextWrapper) {
            if (currentBossAccount?.isGuest() == false) {
                return
            }

            val currentInstant = Clock.System.now()
            val lastAccessTimeMillis = getLastGuestAccessTime(context) ?: 0L
            val lastGuestAccessTime =
                if (lastAccessTimeMillis == 0L) {
                    null
                } else {
                    val lastAccessInstant = Instant.fromEpochMilliseconds(lastAccessTimeMillis)
                    // Adds one calendar day in the system time zone. For example, a last access on
                    // Monday at 10:00 gives a threshold of Tuesday at 10:00, so a check on Tuesday
                    // at 10:01 sends the request.
                    lastAccessInstant.plus(1, DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                }

            if (lastGuestAccessTime == null || lastGuestAccessTime.toEpochMilliseconds() < currentInstant.toEpochMilliseconds()) {
                if (currentBossAccount?.isGuest() == true) {
                    // The time saved is the instant taken before the request, and it is saved
                    // whatever resp or error holds.
                    ApplicationApi.getInstance().updateGuestAccessTime() { resp, error ->
                        saveLastGuestAccessTime(context, currentInstant.toEpochMilliseconds())
                    }
                }
            }

        }

        /**
         * The assignment must come first, because saveCurrentBossAccount serialises the field and
         * the setter also updates the level and region.
         */
        private fun updateCurrentBossAccount(context: ContextWrapper, bossUserAccount: BossUserAccount?) {
            currentBossAccount = bossUserAccount
            saveCurrentBossAccount(context)
        }

        private fun saveCurrentBossAccount(context: ContextWrapper) {
            currentBossAccount?.let {
                KmmStorageHelper(context).save(CURRENT_BOSS_ACCOUNT, Json.encodeToString(it))
            } ?: run {
                // A null account is stored as "" so that loadCurrentBossAccount returns null.
                KmmStorageHelper(context).save(CURRENT_BOSS_ACCOUNT, "")
            }
        }

        private fun loadCurrentBossAccount(context: ContextWrapper): BossUserAccount? {
            val rawString = KmmStorageHelper(context).get(CURRENT_BOSS_ACCOUNT) as? String
            return if (rawString.isNullOrEmpty()) {
                null
            } else {
                json.decodeFromString(BossUserAccount.serializer(), rawString)
            }
        }

        /**
         * The global init method of UserAccountHelper.
         * UserAccountHelper will call KmmStorageHelper init.
         */
        @JvmOverloads
        fun init(context: ContextWrapper, isResetGuestStatus: Boolean = false) {
            // Must run before any other step here, since every step builds a KmmStorageHelper from
            // the context.
            KmmStorageHelper.init(context)
            // Assigning through the setter writes the same value back to storage.
            isDeviceLoggedInBefore =
                KmmStorageHelper(context).get(KmmStorageHelper.StoreData.IS_DEVICE_LOGGEDIN_BEFORE, false) as? Boolean ?: false
            isGuestIntroDisplayedInDevice =
                KmmStorageHelper(context).get(KmmStorageHelper.StoreData.IS_GUEST_INTRO_DISPLAYED, false) as? Boolean ?: false

            HelperUtil.logger.d("testtest isGuestIntroDisplayedInDevice $isGuestIntroDisplayedInDevice")

            // Guests are removed before the current accounts are loaded, but a saved current guest
            // account is still restored below.
            if (isResetGuestStatus) {
                removeGuestAccountFromList(context)
            }

            getUserAccounts(context)
            // The BOSS account is restored before the user account, so its setter fills in the
            // level and region first.
            currentBossAccount = loadCurrentBossAccount(context)
            // A non-null restored account also sets isDeviceLoggedInBefore to true through its
            // setter.
            currentUserAccount = loadCurrentUserAccount(context)
            HelperUtil.logger.d("$TAG loaded Current User account ${currentUserAccount?.id}")
            currentUserAccount?.let { userAccount ->
                if (!ProductionHostHolder.equals(ConfigHelper.hostHolder)) {
                    HelperUtil.logger.d("$TAG updateUserConfig")
                }
                // The token is applied whatever host is configured; the host check only controls
                // the log line.
                ConfigHelper.updateUserConfig(userAccount.token)
            }
        }

        /**
         * Returns true only when an access time is recorded and the current time is strictly past
         * that time plus 11 hours 30 minutes. For example, an access at 08:00 gives true from just
         * after 19:30. A stored 0, for never or after a reset, always gives false. getUserProfile
         * saves a new access time at the start of every fetch, so each fetch restarts the window.
         */
        fun needReloadProfile(context: ContextWrapper): Boolean {
            val currentInstant = Clock.System.now()
            val lastAccessTimeMillis = getLastProfileAccessTime(context) ?: 0L
            // Reload once 11 hours 30 minutes have passed since the last profile access
            val lastReloadProfileTime =
                if (lastAccessTimeMillis == 0L) {
                    null
                } else {
                    val lastAccessInstant = Instant.fromEpochMilliseconds(lastAccessTimeMillis)
                    lastAccessInstant.plus(30, DateTimeUnit.MINUTE, TimeZone.currentSystemDefault())
                        .plus(11, DateTimeUnit.HOUR, TimeZone.currentSystemDefault())
                }

            return if (lastReloadProfileTime != null && currentInstant.toEpochMilliseconds() > lastReloadProfileTime.toEpochMilliseconds()) {
                true
            } else {
                false
            }
        }

        /**
         * Compares the elapsed milliseconds with sec * 1000. For example, sec = 5 with an access
         * 3000 ms ago gives true. A missing value gives false, and after a reset the elapsed time
         * is counted from epoch zero, so the result is false.
         */
        fun isLastProfileAccessWithInSec(context: ContextWrapper, sec: Int): Boolean {
            val currentMilli = Clock.System.now().toEpochMilliseconds()
            val lastAccessTimeMillis = getLastProfileAccessTime(context)

            return lastAccessTimeMillis?.let {
                (currentMilli - it) <= sec * 1000
            } ?: false
        }

        /**
         * Storing 0 makes needReloadProfile return false until the next fetch records a time.
         */
        fun resetLastProfileAccessTime(context: ContextWrapper) {
            saveLastProfileAccessTime(context, 0L)
        }

        fun switchUserAccount(
            context: ContextWrapper,
            userAccount: UserAccount,
            successCallback: ((BossUserAccount) -> Unit)?,
            failedCallback: ((BossApiError?) -> Unit)?
        ) {
            // The previous token is kept so that a failed switch can restore it.
            val lastSavedUserToken = ConfigHelper.userToken
            // Set before the fetch because updateAccountList copies ConfigHelper.userToken into
            // the account it builds.
            ConfigHelper.updateUserConfig(userAccount.token)

            // isLite is false, so a switch always fetches the full profile.
            getUserProfile(context, { bossUserAccount, newAccount ->

                currentUserAccount = if (newAccount != null) {
                    newAccount
                } else {
                    userAccount
                }

                HelperUtil.logger.d("$TAG switchUserAccount ${currentUserAccount?.id}")

                // The caller is notified before the guest time check and before the current
                // account is persisted.
                successCallback?.invoke(bossUserAccount)

                checkGuestAccessTime(context)
                saveCurrentUserAccount(context)
            }, { error ->
                ConfigHelper.updateUserConfig(lastSavedUserToken)
                failedCallback?.invoke(error)
            }, false)
        }

        /**
         * Clears the in-memory and stored current accounts, the user config and the subscriptions.
         * isDeviceLoggedInBefore stays true, which startUserFlow relies on to query the server
         * later.
         */
        fun logout(context: ContextWrapper) {
            currentUserAccount?.let {
                removeUserAccountFromList(context, it)
            }

            currentUserAccount = null
            updateCurrentBossAccount(context, null)
            saveCurrentUserAccount(context)

            ConfigHelper.clearUserConfig()
            SubscriptionHelper.clearAllSubscriptions()
        }

        /**
         * Only edits the saved list. The current account and token are left alone, even when they
         * belong to this account.
         */
        fun removeAccount(context: ContextWrapper, userAccount: UserAccount) {
            removeUserAccountFromList(context, userAccount)
            HelperUtil.logger.d("$TAG removed user account ${userAccount.id}")
        }

        fun getUserProfile(
            context: ContextWrapper,
            successCallback: ((BossUserAccount, UserAccount?) -> Unit)? = null,
            failedCallback: ((BossApiError?) -> Unit)? = null,
            isLite: Boolean = false
        ) {
            // Recorded before the request and whatever its outcome, which moves the
            // needReloadProfile window forward.
            saveLastProfileAccessTime(context, Clock.System.now().toEpochMilliseconds())

            // The lite path needs an existing BOSS account to merge into, so without one the full
            // profile is fetched.
            if (isLite && currentBossAccount != null){
                getUserProfileLite(context, successCallback, failedCallback)
            } else {
                getUserProfileFull(context, successCallback, failedCallback)
            }
        }

        private fun getUserProfileFull(
            context: ContextWrapper,
            successCallback: ((BossUserAccount, UserAccount?) -> Unit)? = null,
            failedCallback: ((BossApiError?) -> Unit)? = null
        ) {
            ApplicationApi.getInstance().getBossUserProfile() { respFull, resp, error ->
                if (error?.errors != null) {
                    failedCallback?.invoke(error)
                } else if (respFull?.isSuccess() == true) {
                    resp?.customer?.let {
                        // The BOSS account is replaced and persisted before the UserAccount list
                        // is reconciled from it.
                        updateCurrentBossAccount(context, it)
                        HelperUtil.logger.d("$TAG fetched User Account Full ${it.bossId}")
                        updateAccountList(context, it, successCallback)
                    } ?: run {
                        failedCallback?.invoke(null)
                    }
                } else {
                    failedCallback?.invoke(null)
                }
            }
        }

        private fun getUserProfileLite(
            context: ContextWrapper,
            successCallback: ((BossUserAccount, UserAccount?) -> Unit)? = null,
            failedCallback: ((BossApiError?) -> Unit)? = null
        ) {
            // currentBossAccount is re-read inside the callback, so if it was cleared in the
            // meantime, for example by logout, the full profile is fetched instead.
            ApplicationApi.getInstance().getBossUserProfileLite() { respLite, resp, error ->
                currentBossAccount?.let { bossAccount ->
                    val cachedAt = getLastLiteCachedAt(context)

                    // A non-blank cachedAt from the server is always stored. If an earlier value
                    // existed and differs, the lite data is treated as stale and the full profile
                    // is fetched instead. For example, stored "A" with a response of "B" triggers
                    // a full fetch. On the first lite call, with nothing stored, the value is just
                    // saved and the lite merge continues.
                    if (resp?.customer?.cachedAt.isNullOrBlank().not()) {
                        saveLastLiteCachedAt(context, resp?.customer?.cachedAt ?: "")
                        if (cachedAt != null && cachedAt != (resp?.customer?.cachedAt ?: "")) {
                            HelperUtil.logger.d("$TAG fetched User Account Lite cache expired, start fetch full profile ${resp?.customer?.cachedAt}")
                            getUserProfileFull(context, successCallback, failedCallback)
                            saveLastLiteCachedAt(context, resp?.customer?.cachedAt ?: "")
                            return@getBossUserProfileLite
                        }
                    }

                    // The error check comes after the cachedAt check, so a stale cachedAt sends
                    // the request to the full fetch even when an error is present.
                    if (error?.errors != null) {
                        failedCallback?.invoke(error)
                    } else if (respLite?.isSuccess() == true) {
                        resp?.customer?.let {
                            // updateLiteInfo changes the existing account object in place.
                            // Reassigning it then runs the setter and persists the result.
                            bossAccount.updateLiteInfo(it)
                            updateCurrentBossAccount(context, bossAccount)
                            HelperUtil.logger.d("$TAG fetched User Account Lite ${it.bossId}")
                            updateAccountList(context, bossAccount, successCallback)
                        } ?: run {
                            failedCallback?.invoke(null)
                        }
                    } else {
                        failedCallback?.invoke(null)
                    }
                } ?: run {
                    getUserProfileFull(context, successCallback, failedCallback)
                }
            }
        }

        /**
         * The parameter shadows the companion's currentBossAccount. It is the account just
         * fetched, not necessarily the field.
         */
        private fun updateAccountList(
            context: ContextWrapper,
            currentBossAccount: BossUserAccount,
            successCallback: ((BossUserAccount, UserAccount?) -> Unit)? = null
        ) {
            val newUserAccount = UserAccount(
                type =
                if (currentBossAccount.isEmailLogin()) {
                    AccountType.TVB_MEMBER_ID
                } else {
                    AccountType.CUSTOMER_ID
                },
                id = if (currentBossAccount.isEmailLogin()) {
                    currentBossAccount.email ?: ""
                } else {
                    currentBossAccount.bossId ?: ""
                },
                bossId = currentBossAccount.bossId ?: "",
                token = ConfigHelper.userToken,
                profileId = currentBossAccount.profileId?.toString(),
                mobileNumber = currentBossAccount.mobileNumber ?: "",
                areaCode = currentBossAccount.areaCode ?: "",
                salesChannel = currentBossAccount.salesChannel ?: "",
                isGuest = currentBossAccount.isGuest()
            )

            // The account is adopted when it is new or when a saved entry for it differs. Only
            // then do the success callbacks receive it, and otherwise they get null as the
            // UserAccount.
            if (needAddAccountToList(context, newUserAccount) || needUpdateCurrentAccountToList(context, newUserAccount)) {
                currentUserAccount = newUserAccount
                HelperUtil.logger.d("$TAG update new user ${newUserAccount.id} to list")

                checkGuestAccessTime(context)
                saveCurrentUserAccount(context)

                // Persisting the list after the current account keeps both stores in step. A blank
                // id or bossId makes this step a no-op.
                updateUserAccountList(context, newUserAccount)
                successCallback?.invoke(currentBossAccount, newUserAccount)
            } else {
                successCallback?.invoke(currentBossAccount, null)
            }
        }

        private fun needAddAccountToList(context: ContextWrapper, newUserAccount: UserAccount): Boolean {
            // With no current account, this always returns true. Otherwise it returns true only
            // when no saved entry matches on id or bossId.
            return if (currentUserAccount == null) {
                true
            } else {
                val existList = getUserAccounts(context)
                !existList.any {
                    it.id == newUserAccount.id ||
                        it.bossId == newUserAccount.bossId
                }
            }
        }

        private fun needUpdateCurrentAccountToList(context: ContextWrapper, newUserAccount: UserAccount): Boolean {
            val existList = getUserAccounts(context)

            val needUpdate =
                if (!newUserAccount.isGuest && existList.any { it.isGuest }) {
                    true
                } else {
                    // Otherwise the account is an update only when an entry that matches on id or
                    // bossId differs in one of the listed fields. isGuest and bossId are not
                    // compared.
                    existList.any {
                        (it.id == newUserAccount.id || it.bossId == newUserAccount.bossId) &&
                            (
                                    it.token != newUserAccount.token ||
                                            it.id != newUserAccount.id ||
                                            it.type != newUserAccount.type ||
                                            it.profileId != newUserAccount.profileId ||
                                            it.salesChannel != newUserAccount.salesChannel ||
                                            it.mobileNumber != newUserAccount.mobileNumber ||
                                            it.areaCode != newUserAccount.areaCode
                                    )
                    }
                }

            return needUpdate
        }

        /**
         * A real login gives the default flow with every flag false. A guest login shows the intro
         * only if it has not been shown on this device.
         */
        fun startUserFlow(context: ContextWrapper, deviceId: String, callback: (UserFlow) -> Unit) {
            if (isLoggedIn(false)) {
                callback(UserFlow())
            } else if (isLoggedIn(true)) {
                callback(UserFlow(isGuestIntroDisplayedInDevice.not()))
            } else {
                // A device that has had a login asks the server about its guest. A device that
                // never had one gets all three flags set, without a request. In the server branch
                // the callback runs asynchronously.
                if (isDeviceLoggedInBefore) {
                    ApplicationApi.getInstance().getGuestStatusOfDevice(deviceId) { response, guestResp ->
                        val userFlow =
                            if (guestResp?.withGuest == true) {
                                // The server reports a guest for the device, so the flow pairs
                                // with it and skips the intro.
                                UserFlow(false, true)
                            } else {
                                // No guest on the server, so the intro flag is reset and
                                // persisted, and the flow shows the intro and pairs a guest.
                                isGuestIntroDisplayedInDevice = false
                                UserFlow(true, true)
                            }

                        callback(userFlow)
                    }
                } else {
                    callback(UserFlow(true, true, true))
                }
            }
        }

        fun convertPrefName(prefName: String): String {
            // Scopes a preference name to the current account. For example, id "123" and
            // "settings" give "123_settings". With no account, the name is returned unchanged.
            return currentUserAccount?.let {
                "${it.id}_$prefName"
            } ?: prefName
        }

        /**
         * The result of startUserFlow. Every flag defaults to false.
         */
        data class UserFlow(
            val showIntro: Boolean = false,
            val pairGuest: Boolean = false,
            val resetGuest: Boolean = false
        )

        /**
         * Builds a BossUserAccount from named arguments. Part of them is passed to the constructor
         * by position and the rest is assigned on the instance afterwards.
         */
        fun convertUserAccount(
            bossId: String? = null,
            isMaster: Boolean = false,
            customerStage: String? = null,
            status: String? = null,
            isMobileFreeTrial: Boolean = false,
            salesChannel: String? = null,
            areaCode: String? = null,
            profileEnable: Boolean = false,
            profileId: Int = 0,
            idType: String? = null,
            idValue: String? = null,
            addresses: ArrayList<JsonElement>? = null,
            debitMethods: ArrayList<JsonElement>? = null,
            acceptsTelemarketing: Boolean = false,
            acceptsPromotionalInfo: Boolean = false,
            acceptsAdultContent: Boolean = false,
            customerType: String? = null,
            maxDownloadQuota: Int = 0,
            barcode: String? = null,
            title: String? = null,
            firstName: String? = null,
            lastName: String? = null,
            serviceMean: String? = null,
            gender: String? = null,
            blockedCashPayment: Boolean = false,
            expiredCreditCard: Int = 0,
            acceptanceOfEuCookiesPolicy: Boolean = false,
            acceptanceOfEuPrivacyNotice: Boolean = false,
            acceptanceOfEuThirdPartyPromo: Boolean = false,
            needAcceptanceOfEuThirdPartyPromo: Boolean = false,
            currentUiDisplayLevel: Int = 0,
            currentUiSubDisplayLevel: Int = 0,
            currentUiCustomerDescriptionEng: String? = null,
            currentUiCustomerDescriptionChi: String? = null,
            mobileNumber: String? = null,
            saleschannel: String? = null,
            pkgid: String? = null,
            loginEmailVerified: Boolean = false,
            uiInvitation: Boolean = false,
            loginEmailStatus: String? = null,
            email: String? = null,
            concurrentCountForNonStb: Int = 0,
            adFree: Boolean = false,
            exportToZenvoto: Boolean = false,
            normalFlow: Boolean = false,
            viewingPlatform: String? = null,
            requestLoginPasswordUpdate: Boolean = false,
            loyaltyMemberId: String? = null,
            loyaltyStatus: String? = null,
            loyaltyCheckedIn: Boolean = false,
            drmId: String? = null
        ): BossUserAccount {
            // These positional arguments must follow the order of the BossUserAccount constructor.
            // Two positions receive a literal null and a literal false.
            return BossUserAccount(
                isMaster,
                status,
                isMobileFreeTrial,
                areaCode,
                profileEnable,
                idType,
                idValue,
                addresses,
                debitMethods,
                acceptsTelemarketing,
                acceptsPromotionalInfo,
                acceptsAdultContent,
                maxDownloadQuota,
                barcode,
                title,
                firstName,
                lastName,
                null,
                serviceMean,
                gender,
                blockedCashPayment,
                acceptanceOfEuCookiesPolicy,
                acceptanceOfEuPrivacyNotice,
                acceptanceOfEuThirdPartyPromo,
                needAcceptanceOfEuThirdPartyPromo,
                false,
                currentUiCustomerDescriptionEng,
                currentUiCustomerDescriptionChi,
                mobileNumber,
                uiInvitation,
                loginEmailVerified, drmId = drmId
            ).also {
                // Each of these assignments overwrites the constructor's value for that property
                // with the value given to this function.
                it.bossId = bossId
                it.customerStage = customerStage
                it.loyaltyMemberId = loyaltyMemberId
                it.loyaltyStatus = loyaltyStatus
                it.loyaltyCheckedIn = loyaltyCheckedIn
                it.email = email
                it.concurrentCountForNonStb = concurrentCountForNonStb
                it.adFree = adFree
                it.viewingPlatform = viewingPlatform
                it.saleschannel = saleschannel
                it.pkgid = pkgid
                it.loginEmailVerified = loginEmailVerified
                it.currentUiDisplayLevel = currentUiDisplayLevel
                it.currentUiSubDisplayLevel = currentUiSubDisplayLevel
                it.customerType = customerType
                it.profileId = profileId
                it.salesChannel = salesChannel
            }
        }

        @JvmStatic
        fun isGoldUser(): Boolean {
            // With the module on, this reads the BOSS account directly, so a null account gives
            // false instead of the getter's fallback to the backing field. With the module off,
            // the value comes from LintUserAccountHelper.
            return if (ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                currentBossAccount?.currentUiDisplayLevel == 1
            } else {
                userUiDisplayLevel == 1
            }
        }

        @JvmStatic
        fun isHKUser(): Boolean {
            // The result follows the module switch in userRegion, so it can read
            // LintUserAccountHelper's region.
            return userRegion == ConfigHelper.Region.HK
        }

        fun fetchGuestStatusFromServer(id: String, callback: ((ResponseGuestStatus?) -> Unit)? = null) {
            // Only the guest status is forwarded. The first response argument is dropped, and a
            // null callback makes the request's result go unused.
            ApplicationApi.getInstance().getGuestStatusOfDevice(id) { resp, guestResp ->
                callback?.invoke(guestResp)
            }
        }
    }
}
