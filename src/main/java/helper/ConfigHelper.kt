/*
 * Holds process-wide client configuration in one companion object: platform, app language, tokens,
 * device region, supported service modules, and the host holder that every host and URL getter
 * reads on each access. initDeviceConfig or setProd choose the holder, and the mytv.server system
 * property can redirect it through LocalHostHolder. setSupportedModules decides which user account
 * helper updateUserConfig and clearUserConfig write to, and whether an empty user token falls back
 * to the default token, so it should run before those calls. Region and language changes are saved
 * through KmmStorageHelper, and loadDeviceConfig reads the language back.
 */
package helper

import android.content.ContextWrapper

import api.Platform
import api.ScreenSize

import helper.user.LintUserAccountHelper
import helper.user.UserAccountHelper

import model.DebugHostHolder
import model.IHostHolder
import model.LocalHostHolder
import model.ProductionHostHolder
import model.profile.ProfileClass

class ConfigHelper {
    companion object {
        /**
         * Both timeouts are 60 * 1000 = 60000, so the two platforms share the same value.
         */
        const val ANDROID_TIMEOUT: Long = 60 * 1000
        const val IOS_TIMEOUT: Long = 60 * 1000
        private var isLargeScreen: Boolean = false
        @JvmStatic
        fun setLargeScreen(value: Boolean) {
            isLargeScreen = value
        }

        @JvmStatic
        fun isLargeScreen(): Boolean {
            return (platform == Platform.ANDROID_TV)
                    || (platform == Platform.LG_TV)
                    || (platform == Platform.STB)
                    || (platform == Platform.SAMSUNG_TV)
        }

        @JvmStatic
        var appLanguage = AppLanguage.Chinese

        @JvmStatic
        var platform: Platform = Platform.ANDROID
        /**
         * setProd and initDeviceConfig write the backing field, while the getter checks the system
         * property again on every read, so each host getter below reflects a property set at any
         * time.
         */
        @JvmStatic
        var hostHolder: IHostHolder = ProductionHostHolder
            // The system property mytv.server (a base URL such as http://127.0.0.1:18080) points
            // every host at that one server, whichever holder was chosen.
            get() = System.getProperty("mytv.server")?.let { LocalHostHolder(it, field) } ?: field

        @JvmStatic
        var clientToken: String = ""

        /**
         * These getters hold no copy and read from hostHolder on every access, so a later change
         * of holder is picked up at once.
         */
        @JvmStatic
        val SFM_RAPI_HOST get() = hostHolder.sfmRapi
        @JvmStatic
        val SFM_CONTENT_HOST get() = hostHolder.sfmContent
        @JvmStatic
        val SFM_USER_HOST get() = hostHolder.sfmUser
        @JvmStatic
        val SUPER_PROGRAMME_HOST get() = hostHolder.superProgramme
        @JvmStatic
        val BOSS_HOST get() = hostHolder.boss
        @JvmStatic
        val VIDEO_CENSORSHIP_HOST get() = hostHolder.videoCensorship
        @JvmStatic
        val S6BO_HOST get() = hostHolder.s6bo
        @JvmStatic
        val SCOOP_PLUS_HOST get() = hostHolder.scoopPlus
        @JvmStatic
        val MAM_TRACKING_HOST get() = hostHolder.mamTracking
        @JvmStatic
        val MAM_TRACKING_TALKER_HOST get() = hostHolder.mamTrackingTalker
        @JvmStatic
        val MAM_TRACKING_BEARER get() = hostHolder.mamTrackingBearer
        val TRAFFIC_LOG_URL get() = hostHolder.trafficLogUrl
        val SITE_MYTV_SUPER get() = hostHolder.mytvSuper
        val SITE_MYTV_CS get() = hostHolder.mytvCs
        val SITE_MYTV_SUPER_QRCODE get() = hostHolder.mytvSuperQrCode
        val MYTV_SUPER_LP_HOST get() = hostHolder.mytvSuperLp
        val LP_APP_SECRET get() = hostHolder.LP_APP_SECRET
        val SITE_TVB_NEWS get() = hostHolder.tvbNews

        // Falls back to the default token when no user token is set and the guest module is supported
        @JvmStatic
        var userToken: String = ""
            get() {
                // Worked cases: with a stored token "abc" the result is "abc"; with nothing stored
                // and the guest module supported it is DEFAULT_TOKEN from the current holder; with
                // nothing stored and no guest module it stays empty.
                var userToken = ""
                if (field.isEmpty()) {
                    if (hasSupportedModules(ServiceModule.MODULE_USER_ACCOUNT_HELPER_GUEST)) {
                        userToken = DEFAULT_TOKEN
                    }
                } else {
                    userToken = field
                }
                return userToken
            }

        @JvmStatic
        var deviceRegionString: String = Region.HK.value
            set(value) {
                field = value
                // Matching accepts either form, so "mo" gives MO and "OVERSEAS" gives OVERSEA. Any
                // unknown string such as "SG" falls back to HK, while the field keeps the raw
                // "SG".
                val region = Region.customValueOf(value) ?: Region.HK
                setDeviceRegion(region)
            }

        private var deviceRegion: Region = Region.HK
        @JvmStatic
        fun getDeviceRegion() = deviceRegion

        @JvmStatic
        fun setDeviceRegion(region: Region) {
            // The in-memory region changes even when storage is not ready; in that case only a
            // warning is logged and nothing is saved. A direct call here does not update
            // deviceRegionString.
            deviceRegion = region
            if (KmmStorageHelper.isInited()) {
                KmmStorageHelper.instance
                        .save(KmmStorageHelper.StoreData.USER_CONFIG_REGION, deviceRegion.value)
            } else {
                HelperUtil.logger.w("KmmStorageHelper is Not initialized!")
            }
        }

        @JvmStatic
        val DEFAULT_TOKEN get() = hostHolder.DEFAULT_TOKEN

        /**
         * This list contains both ServiceModule entries.
         */
        private val MODULE_ALL = listOf(ServiceModule.MODULE_USER_ACCOUNT_HELPER, ServiceModule.MODULE_USER_ACCOUNT_HELPER_GUEST)
        /**
         * The list starts empty, so hasSupportedModules returns false for every module until
         * setSupportedModules runs.
         */
        private var supportedModules = listOf<ServiceModule>()

        @JvmStatic
        fun setSupportedModules(list: List<ServiceModule>) {
            supportedModules = list
        }

        @JvmStatic
        fun hasSupportedModules(target: ServiceModule): Boolean {
            return supportedModules.contains(target)
        }

        @JvmStatic
        fun getMODULE_ALL() = MODULE_ALL

        private var screenSize: ScreenSize = ScreenSize.SMALL
        @JvmStatic
        fun setScreenSize(screenSizeIn: ScreenSize) {
            screenSize = screenSizeIn
        }

        @JvmStatic
        fun getScreenSize(): ScreenSize {
            // The result comes only from platform: ANDROID, IOS and WEB map to SMALL, and every
            // other platform maps to BIG.
            return when (platform) {
                Platform.ANDROID -> ScreenSize.SMALL
                Platform.IOS -> ScreenSize.SMALL
                Platform.WEB -> ScreenSize.SMALL
                else -> ScreenSize.BIG
            }
        }

        @JvmStatic
        fun setProd(isProd: Boolean){
            hostHolder = if (isProd){
                ProductionHostHolder
            }else{
                DebugHostHolder
            }
        }

        @JvmStatic
        fun initDeviceConfig(platform : Platform, envHostHolder: IHostHolder, clientToken: String) {
            // The Companion prefix is needed because the parameters shadow the properties of the
            // same names.
            Companion.hostHolder = envHostHolder
            Companion.platform = platform
            Companion.clientToken = clientToken
        }

        @JvmStatic
        fun updateUserConfig(userToken: String) {
            Companion.userToken = userToken
        }

        @JvmStatic
        fun updateUserConfig(userToken: String, userUiDisplayLevel: Int) {
            Companion.userToken = userToken
            // With no modules set, this check fails, so the values go to LintUserAccountHelper.
            if (ConfigHelper.hasSupportedModules(ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                UserAccountHelper.userUiDisplayLevel = userUiDisplayLevel
            } else {
                LintUserAccountHelper.userUiDisplayLevel = userUiDisplayLevel
            }
        }

        @JvmStatic
        fun updateUserConfig(userToken: String, profileClass: ProfileClass, userUiDisplayLevel: Int) {
            Companion.userToken = userToken
            if (ConfigHelper.hasSupportedModules(ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                UserAccountHelper.profileClass = profileClass
                UserAccountHelper.userUiDisplayLevel = userUiDisplayLevel
            } else {
                LintUserAccountHelper.profileClass = profileClass
                LintUserAccountHelper.userUiDisplayLevel = userUiDisplayLevel
            }
        }

        @JvmStatic
        fun isLoggedIn(includedGuest: Boolean): Boolean {
            // This always asks UserAccountHelper, whichever modules are supported.
            return UserAccountHelper.isLoggedIn(includedGuest)
        }

        @JvmStatic
        fun clearUserConfig() {
            // After this reset, the userToken getter can still return DEFAULT_TOKEN when the guest
            // module is supported.
            Companion.userToken = ""
            if (ConfigHelper.hasSupportedModules(ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                UserAccountHelper.profileClass = ProfileClass.GENERAL
                UserAccountHelper.userUiDisplayLevel = 0
                UserAccountHelper.userRegionString = Region.HK.nonCapValue
            } else {
                LintUserAccountHelper.profileClass = ProfileClass.GENERAL
                LintUserAccountHelper.userUiDisplayLevel = 0
                LintUserAccountHelper.userRegionString = Region.HK.nonCapValue
            }
        }

        @JvmStatic
        fun clearDeviceConfig() {
            // Only the in-memory language is reset; the saved APP_LANGUAGE entry stays, so
            // loadDeviceConfig would bring it back.
            appLanguage = AppLanguage.Chinese
        }

        @JvmStatic
        fun loadDeviceConfig(context: ContextWrapper) {
            // Restore the saved app language, if any
            (KmmStorageHelper.instance.get(KmmStorageHelper.StoreData.APP_LANGUAGE) as? String)?.also {
                // A stored value that is not a String is skipped by the safe cast. A String that
                // names no enum entry makes valueOf throw IllegalArgumentException.
                appLanguage = AppLanguage.valueOf(it)
            }
        }

        @JvmStatic
        fun updateUserAppLanguage(appLanguage: AppLanguage) {
            ConfigHelper.appLanguage = appLanguage
            // toString on an enum gives its entry name, such as "English", which is exactly what
            // valueOf in loadDeviceConfig expects.
            KmmStorageHelper.instance.save(KmmStorageHelper.StoreData.APP_LANGUAGE, appLanguage.toString())
        }
    }

    /**
     * value is the upper-case form and nonCapValue the lower-case form; for OVERSEA both carry the
     * extra S.
     */
    enum class Region(val value: String, val nonCapValue: String) {
        HK("HK", "hk"),
        MO("MO", "mo"),
        OVERSEA("OVERSEAS", "overseas");

        companion object {
            fun customValueOf(target: String): Region? {
                values().forEach {
                    // The comparison is case-sensitive, so "Hk" matches neither form and the
                    // function returns null.
                    if ((it.value == target) || (it.nonCapValue == target)) return it
                }
                return null
            }
        }
    }

    /**
     * Chinese uses "zh" as value but "tc" as linkValue, while English uses "en" for both.
     */
    enum class AppLanguage(val value: String, val linkValue: String) {
        Chinese("zh", "tc"),
        English("en", "en")
    }

    enum class ServiceModule {
        MODULE_USER_ACCOUNT_HELPER,
        MODULE_USER_ACCOUNT_HELPER_GUEST
    }
}
