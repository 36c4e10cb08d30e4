/*
 * Keeps the page-view (UTM) tags and tracking identifiers used for analytics, and persists this
 * state across launches. updateLastTrackingTs first checks the time since the previous tracking
 * call and clears both tag stores after 30 minutes of inactivity, then stamps and saves the new
 * time. Tags are saved to preferences as JSON and restored by loadSavedData, which also picks the
 * primary id for the ad talker fetch. Outgoing data is prepared by getUserPropertyHashMap, which
 * builds the user-property map, and updateBundleValue, which trims a Firebase bundle's keys and
 * string values.
 */
package com.ixletor.tvbmytv.manager

import extension.getCustomerStage
import android.os.Bundle
import android.util.Log
import com.google.common.base.Joiner
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.redsobase.util.MD5
import com.ixletor.tvbmytv.widget.TrackingManager
import extension.getHashedEmail
import helper.ConfigHelper
import helper.user.UserAccountHelper
import java.util.Calendar

class TrackingHelper {
    /**
     * value is the key under which StateManager holds the tag, and urlValue is the query-parameter
     * name that getUTMTrackingMap turns it into.
     */
    enum class UTMKey(val value: String, val urlValue: String) {
        utmCampaign("utmCampaign", "utm_campaign"),
        utmSource("utmSource", "utm_source"),
        utmMedium("utmMedium", "utm_medium"),
        utmContent("utmContent", "utm_content"),
        utmTerm("utmTerm", "utm_term"),
        utmlineitemID("utmlineitemID", "lineitemid");
    }

    companion object {
        /**
         * Stays 0 until loadSavedData reads the saved value, and a blank pref also yields 0, so
         * the first check then sees a gap of at least 30 minutes and clears the tags.
         */
        var lastTrackingTs = 0L
        const val trackingTsRemoveUTM = 30 * 60 * 1000 // 30 mins

        @JvmStatic
        fun updateLastTrackingTs() {
            // Must run before lastTrackingTs is overwritten; otherwise the gap would be measured
            // from this call and would be about 0.
            checkTrackingNeedRemoveUTM()

            lastTrackingTs = Calendar.getInstance().timeInMillis
            saveLastTrackingTime()
        }

        @JvmStatic
        fun checkTrackingNeedRemoveUTM() {
            val curTs = Calendar.getInstance().timeInMillis

            // Inclusive: a gap of exactly 1,800,000 ms clears. Example: last call at 10:00, now
            // 10:31, the gap is 31 min, so both tag stores are cleared.
            if ((curTs - lastTrackingTs) >= trackingTsRemoveUTM) {
                StateManager.clearCustomPVTags()
                StateManager.clearPVTags()
                Log.w("TrackingHelper", "TrackingHelper Removed custom UTM tags due to inactive")
            }
        }

        @JvmStatic
        fun getUTMTrackingMap(toOriginalValue: Boolean = true): HashMap<String, String> {
            val utmTrackingMap = HashMap<String, String>()
            // Null values become "" and are then skipped along with "?" and whitespace-only
            // values, so the result holds only real values.
            StateManager.consumePVTags().forEach { (key, value) ->
                val utmStringValue = value?.toString() ?: ""

                // Skip "?" and blank values
                if (utmStringValue != "?" && utmStringValue.isNotBlank()) {
                    // Convert keys back to their URL parameter names
                    if (toOriginalValue) {
                        // Keys that match no UTMKey value pass through unchanged. Example:
                        // "utmSource" becomes "utm_source", and "utmlineitemID" becomes
                        // "lineitemid".
                        val convertedKey = when (key) {
                            UTMKey.utmCampaign.value -> UTMKey.utmCampaign.urlValue
                            UTMKey.utmSource.value -> UTMKey.utmSource.urlValue
                            UTMKey.utmTerm.value -> UTMKey.utmTerm.urlValue
                            UTMKey.utmMedium.value -> UTMKey.utmMedium.urlValue
                            UTMKey.utmlineitemID.value -> UTMKey.utmlineitemID.urlValue
                            UTMKey.utmContent.value -> UTMKey.utmContent.urlValue
                            else -> key
                        }

                        utmTrackingMap[convertedKey] = utmStringValue
                    } else {
                        utmTrackingMap[key] = utmStringValue
                    }
                }

            }

            return utmTrackingMap
        }

        @JvmStatic
        fun getUTMTrackingString(): String {
            val utmTrackingMap = getUTMTrackingMap()
            // Gives "key=value" pairs joined by "&", e.g. "utm_source=a&utm_medium=b". The pair
            // order follows HashMap iteration, not the order in which tags were set.
            return Joiner.on("&").withKeyValueSeparator("=").join(utmTrackingMap)
        }

        @JvmStatic
        fun getTrackingString(hashMap: HashMap<String, String>): String {
            return Joiner.on("&").withKeyValueSeparator("=").join(hashMap)
        }

        @JvmStatic
        fun trackFireBaseScreenOpen(bundle: Bundle) {
            // Any exception from Firebase is printed and swallowed, so a screen-view event never
            // stops the caller.
            try {
                val fireBaseAnalytics = FirebaseAnalytics.getInstance(App.me)
                fireBaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun saveLastTrackingTime() {
            // Stored as a decimal string; loadLastTrackingTime parses it back with toLong.
            App.me.savePref("app_lastTrackingTs", lastTrackingTs.toString())
        }

        @JvmStatic
        fun saveCurrentUTMValues(value: HashMap<String, Any>) {
            // The map is written as JSON and read back by loadCurrentUTMValue as Map<String, Any>.
            App.me.savePref("app_utm_values", Gson().toJson(value))
        }

        @JvmStatic
        fun saveCurrentCustomUTMValues(value: HashMap<String, Any>) {
            App.me.savePref("app_custom_utm_values", Gson().toJson(value))
        }

        @JvmStatic
        fun loadSavedData() {
            // Last Tracking Time Stamp
            lastTrackingTs = loadLastTrackingTime()

            // UTM values
            // PV Tags
            val loadedUTMValue = loadCurrentUTMValue()
            // Null means the pref was blank, and the StateManager tags are then left as they are.
            // Otherwise each value is turned into a String with toString before being handed over.
            if (loadedUTMValue != null) {
                val convertedValue = HashMap<String, String>()
                loadedUTMValue.entries.forEach { (t, u) ->
                    convertedValue[t] = u.toString()
                }
                StateManager.setPrefPVTags(convertedValue)
            }

            // Custom PV Tags
            val loadedCustomUTMValue = loadCurrentCustomUTMValue()
            if (loadedCustomUTMValue != null) {
                val convertedValue = HashMap<String, String>()
                loadedCustomUTMValue.entries.forEach { (t, u) ->
                    convertedValue[t] = u.toString()
                }
                StateManager.setPrefCustomPVTags(convertedValue)
            }

            // The MAM talker id that ad requests carry
            helper.TrackingHelper.fetchMPMTalker(getTrackingPrimaryId())
        }

        @JvmStatic
        fun loadLastTrackingTime(): Long {
            val prefStr = App.me.getPref("app_lastTrackingTs")
            // The !! throws if getPref returns null, and a non-numeric string makes toLong throw.
            // Only a blank string falls back to 0.
            if (!prefStr!!.isBlank()) {
                return prefStr.toLong()
            } else return 0L
        }

        @JvmStatic
        fun loadCurrentUTMValue(): Map<String, Any>? {
            val prefStr = App.me.getPref("app_utm_values")
            if (!prefStr!!.isBlank()) {
                val mutableUTMMap: Map<String, Any> =
                    Gson().fromJson(prefStr, object : TypeToken<Map<String, Any>>() {}.type)
                Log.w("TrackingHelper", "TrackingHelper loaded UTMValue $mutableUTMMap")
                return mutableUTMMap
            } else return null
        }

        @JvmStatic
        fun loadCurrentCustomUTMValue(): Map<String, Any>? {
            val prefStr = App.me.getPref("app_custom_utm_values")
            if (!prefStr!!.isBlank()) {
                val mutableUTMMap: Map<String, Any> =
                    Gson().fromJson(prefStr, object : TypeToken<Map<String, Any>>() {}.type)
                return mutableUTMMap
            } else return null
        }

        @JvmStatic
        fun isAdvertisingIdCanUseForDeviceID(): Boolean {
            // A blank advertising id is never used as the device id.
            if (AdManager.advertisingId?.isBlank() == true) {
                return false
            }

            // After dashes are removed, an id that parses as an Int equal to 0 is rejected. Any id
            // that does not parse as an Int is accepted, e.g. "ab12-cd34" becomes "ab12cd34",
            // which is not an Int, so the result is true.
            val advertisingId = AdManager.advertisingId.replace("-", "").toIntOrNull()
            if (advertisingId != null) {
                return advertisingId != 0
            }

            return true
        }

        @JvmStatic
        fun getTrackingPrimaryId(): String {
            var trackingId = ""
            // Use the advertising id when usable, otherwise the app's own device id
            if (isAdvertisingIdCanUseForDeviceID()) {
                // Example: when isAdvertisingIdCanUseForDeviceID is false, App.me.getAppDeviceId()
                // is returned instead, so the same user can report different ids over time.
                trackingId = AdManager.advertisingId
            } else {
                trackingId = App.me.getAppDeviceId()
            }

            return trackingId
        }

        @JvmStatic
        fun getTrackingAmagiID(): String {
            // Derived from getTrackingPrimaryId, so it changes whenever the primary id switches
            // between the advertising id and the app device id.
            return MD5.getMD5(getTrackingPrimaryId())
        }

        @JvmStatic
        fun getUserPropertyHashMap(): HashMap<String, Any> {
            // bossID
            var bossId = UserSubscriptionManager.getBossId()
            // Each property prefers live account or subscription data and falls back to the cached
            // TrackingManager.userPropertyHash entry, then to "". idfv_appsetid has no ""
            // fallback.
            if (bossId.isBlank()) {
                bossId = TrackingManager.userPropertyHash["bossID"] ?: ""
            }
            // customerStage
            val customerStage = UserAccountHelper.currentBossAccount?.getCustomerStage()
                ?: TrackingManager.userPropertyHash["customerStage"] ?: ""
            // userLevel
            val userLevel = UserSubscriptionManager.getUserMemberTypeDisplayDefaultStandard()
            // subUserLevel
            val subUserLevel = UserSubscriptionManager.getUserMemberSubTypeDisplayDefaultStandard()
            // loginMethod
            val loginMethod = UserSubscriptionManager.getLoginMethod()
                ?: TrackingManager.userPropertyHash["loginMethod"] ?: ""
            // hashedEmail
            val hashedEmail = UserAccountHelper.currentBossAccount?.getHashedEmail(App.me)
                ?: TrackingManager.userPropertyHash["hashedEmail"] ?: ""

            val pkgId = UserAccountHelper.currentBossAccount?.pkgid
                ?: TrackingManager.userPropertyHash["pkgid"] ?: ""

            val profileId = UserAccountProfileHelper.currentProfileNumberForTracking

            // viewingPlatform
            val viewingPlatform = UserAccountHelper.currentBossAccount?.viewingPlatform
                ?: TrackingManager.userPropertyHash["viewingPlatform"] ?: ""

            // idfv_appsetid
            val idfvAppSetId = AdManager.adSetID
                ?: TrackingManager.userPropertyHash["idfv_appsetid"]

            // notificationType
            val notificationType = if (App.me.areNotificationsEnabled() && !App.me.isFocusMode()) {
                "Enable"
            } else {
                "Disable"
            }

            // Profile Class
            var profileType = UserAccountProfileHelper.currentProfile?.profileClass
                ?: TrackingManager.userPropertyHash["profileType"] ?: ""

            // Country Code
            val countryCode = ConfigHelper.deviceRegionString.lowercase()

            // Arguments alternate key, value. networkLabel is always "", and the advertising id is
            // sent twice, under "advertisingID" and "rdid".
            return TrackingManager.getTrackingHashMap(
                *arrayOf(
                    "deviceID",
                    getTrackingPrimaryId(),
                    "deviceType",
                    App.getDeviceType(),
                    "bossID",
                    bossId,
                    "networkType",
                    App.me.getNetworkType(),
                    "networkLabel",
                    "",
                    "ipAddress",
                    App.currentIp,
                    "customerStage",
                    customerStage,
                    "userLevel",
                    userLevel,
                    "subUserLevel",
                    subUserLevel,
                    "loginMethod",
                    loginMethod,
                    "hashedEmail",
                    hashedEmail,
                    "pkgid",
                    pkgId,
                    "profileID",
                    profileId,
                    "viewingPlatform",
                    viewingPlatform,
                    "appType",
                    "Mobile App",
                    "appNameTVB",
                    "MyTV Super",
                    "idfv_appsetid",
                    idfvAppSetId,
                    "notificationType",
                    notificationType,
                    "profileType",
                    profileType,
                    "advertisingID",
                    AdManager.advertisingId,
                    "rdid",
                    AdManager.advertisingId,
                    "countryCode",
                    countryCode
                )
            )
        }

        /**
         * Works on the bundle in place and returns the same instance. The key removals happen only
         * while the bundle has more than 25 keys, PV tag keys first, then the accumulated custom
         * keys. Example: 30 keys, 4 of them PV tags, leaves 26, so the custom keys are removed
         * too.
         */
        @JvmStatic
        fun updateBundleValue(bundle: Bundle): Bundle {
            // 0. Remove duplicated trackings from All PV tags and All Custom PV Tags

            if (bundle.keySet().size > 25) {
                val pvTagsKeys = StateManager.consumePVTags().keys
                pvTagsKeys.forEach {
                    bundle.remove(it)
                }
            }

            if (bundle.keySet().size > 25) {
                val customPVTagsKeys = TrackingManager.accumulatedListKey
                customPVTagsKeys.forEach {
                    bundle.remove(it)
                }
            }


            // 1. Trim values to 100 characters

            bundle.keySet().forEach { key ->
                var value = bundle.getString(key) ?: ""
                // getString gives null for values that are not Strings, which become "" here, so
                // only String values longer than 100 characters are cut to their first 100.
                if (value.length > 100) {
                    Log.d("TrackingHelper", "TrackingHelper $key length is > 100, trimmed to 100 length")
                    value = value.take(100)
                    bundle.putString(key, value)
                }
            }

            return bundle
        }
    }
}
