package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.AdConfig
import org.json.JSONObject

/**
 * Firebase Remote config manager class
 *
 */
class FirebaseRemoteConfigHelper {

    /**
     * Fetch remote config listener
     *
     */
    interface OnFetchRemoteConfigListener {
        /**
         * Callback when complete fetch remote config
         * @param adConfig ad config, or null if it could not be parsed
         */
        fun onCompleted(adConfig: AdConfig?)

        /**
         * Callback when fetch remote config fail
         *
         */
        fun onFailed()
    }

    interface IRemoteConfig {
        fun value() : String
    }

    companion object {
        /**
         * 15 min × 60 s × 1000 ms = 900000 ms.
         */
        private val REFRESH_FREQ: Long = 900000 //ms -> 15 min

        private lateinit var remoteConfig: FirebaseRemoteConfig

        private var refreshHandler: Handler

        private var refreshRunnable: Runnable? = null

        private var isAppInBackground = false

        /**
         * This runs on first use of the companion, so remoteConfig is assigned before any fetch or
         * getter reads it.
         */
        init {
            initRemoteConfig()

            // Posting through the main looper runs every scheduled refresh on the main thread,
            // whichever thread started the fetch.
            refreshHandler = Handler(Looper.getMainLooper())
            // Nothing is posted here, so no periodic refresh starts until fetchRemoteConfig is
            // first called.
            refreshRunnable = Runnable { fetchRemoteConfig() }
        }

        /**
         * Initial remote config
         *
         */
        private fun initRemoteConfig() {
            //obtain a remote config object
            val remoteConfig = Firebase.remoteConfig

            //set configs settings
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings {

                // With a 15-minute minimum, each 15-minute refresh can reach the server. With 60
                // minutes, refreshes inside the hour get the cached values.
                if (App.ENV_DEV == "prod" || App.ENV_QA == "prod") {
                    minimumFetchIntervalInSeconds = 60L * 15 //15 min
                } else {
                    minimumFetchIntervalInSeconds = 60L * 60
                }
            })

            this.remoteConfig = remoteConfig
        }

        /**
         * Get firebase remote config from the server in background
         *
         * @param listener net listener<OnFetchRemoteConfigListener> - optional
         */
        @JvmStatic
        fun fetchRemoteConfig(listener: OnFetchRemoteConfigListener? = null) {

            Log.d("RemoteConfigHelper", "FirebaseRemoteConfigHelper fetchRemoteConfig")
            // fetchAndActivate runs asynchronously, so the refresh below is scheduled right away,
            // whatever the fetch result.
            remoteConfig.fetchAndActivate().let {

                if (listener != null) {
                    it.addOnCompleteListener {

                        if (it.isSuccessful) {
                            // Reads the values just activated, so the AdConfig reflects this
                            // fetch.
                            listener.onCompleted(this.getAdConfigFromMap(remoteConfig.all))
                        } else {
                            listener.onFailed()
                        }
                    }
                }
            }

            clearRefreshTask()

            // Each fetch cancels the pending refresh and posts a new one 15 minutes ahead, so at
            // most one refresh waits on the main looper. The chain continues because the runnable
            // calls back into this method.
            refreshRunnable = Runnable {

                // Returning here ends the refresh chain, since nothing is reposted. Refreshing
                // resumes only when fetchRemoteConfig is called again.
                if (isAppInBackground) {
                    return@Runnable
                }

                fetchRemoteConfig()
            }

            refreshRunnable?.let {
                refreshHandler.postDelayed(it, REFRESH_FREQ)
            }
        }

        @JvmStatic
        fun setIsAppInBackground(value : Boolean) {
            // A refresh that is already posted is not cancelled. The flag is only checked when
            // that refresh fires.
            this.isAppInBackground = value
        }


        /**
         * Removes any pending refresh and clears the reference. With nothing pending this does
         * nothing.
         */
        @JvmStatic
        fun clearRefreshTask() {
            refreshRunnable?.let {
                refreshHandler.removeCallbacks(it)
                refreshRunnable = it
            }

            refreshRunnable = null
        }

        /**
         * Build ad config from the current remote config values
         *
         * @param firebaseRemoteConfigValueMap Map<String, FirebaseRemoteConfigValue>
         * @return adConfig AdConfig, or null if any value fails to parse
         */
        private fun getAdConfigFromMap(firebaseRemoteConfigValueMap: Map<String, FirebaseRemoteConfigValue>): AdConfig?  = try {

            val adConfig = AdConfig()

            adConfig.adsite = getRemoteConfigString("adsite")
            adConfig.adsite_v2 = getRemoteConfigString("adsite_v2")
            adConfig.cust_params = Gson().fromJson(getRemoteConfigString("cust_params"), object : TypeToken<Map<String, String>>(){}.type)
            adConfig.cmsid = getRemoteConfigString("cmsid").toInt()
            adConfig.ppid = getRemoteConfigString("ppid")
            adConfig.uwall = getRemoteConfigString("uwall").toInt()
            adConfig.smart = getRemoteConfigString("smart")

            adConfig.live_preroll = Gson().fromJson(getRemoteConfigString("live_preroll"), object : TypeToken<ArrayList<Int>>(){}.type)
            adConfig.live_midroll = Gson().fromJson(getRemoteConfigString("live_midroll"), object : TypeToken<ArrayList<Int>>(){}.type)
            adConfig.live_liveroll = Gson().fromJson(getRemoteConfigString("live_liveroll"), object : TypeToken<ArrayList<Int>>(){}.type)
            adConfig.live_gis = Gson().fromJson(getRemoteConfigString("live_gis"), object : TypeToken<ArrayList<Int>>(){}.type)
            adConfig.live_uwall = Gson().fromJson(getRemoteConfigString("live_uwall"), object : TypeToken<Map<String, ArrayList<Int>>>(){}.type)
            adConfig.live_offroll = Gson().fromJson(getRemoteConfigString("live_offroll"), object : TypeToken<Map<String, ArrayList<Int>>>(){}.type)

            adConfig.scte_offset = getRemoteConfigString("scte_offset").toInt()
            adConfig.special_prog = Gson().fromJson(getRemoteConfigString("special_prog"), object : TypeToken<ArrayList<String>>(){}.type)
            adConfig.instream_qr_sec = getRemoteConfigString("instream_qr_sec").toInt()
            adConfig.instream_qr_url = getRemoteConfigString("instream_qr_url")
            adConfig.nt_domain = getRemoteConfigString("nt_domain")
            adConfig.adbkctrl_threshold = getRemoteConfigString("adbkctrl_threshold").toInt()
            adConfig.ad_path_patterns = Gson().fromJson(getRemoteConfigString("ad_path_patterns"), object : TypeToken<Map<String, String>>(){}.type)
            adConfig.spotx_ch = Gson().fromJson(getRemoteConfigString("spotx_ch"), object : TypeToken<Map<String, Int>>(){}.type)

            adConfig.adNetworkCode = getRemoteConfigString("adNetworkCode").toInt()
            adConfig.ad_free_time = getRemoteConfigString("ad_free_time").toInt()
            adConfig.planned_duration_adjestment_time = getRemoteConfigString("planned_duration_adjestment_time").toInt()
            // toBoolean() never throws. It is true only for "true" in any letter case, and any
            // other text gives false.
            adConfig.rdid = getRemoteConfigString("rdid").toBoolean()
            adConfig.epgskin_block = Gson().fromJson(getRemoteConfigString("epgskin_block"), object : TypeToken<ArrayList<Int>>(){}.type)

            adConfig.mai_ch = Gson().fromJson(getRemoteConfigString("mai_ch"), object : TypeToken<ArrayList<String>>(){}.type)
            adConfig.uWallTimeoutInit = Gson().fromJson(getRemoteConfigString("uWallTimeoutInit"), object : TypeToken<ArrayList<Int>>(){}.type)

            adConfig
        } catch (e : Exception) {
            null
        }

        /**
         * Get remote config value
         *
         * @param key RemoteConfigKey
         * @return value String
         */
        @JvmStatic
        fun getRemoteConfigValue(key : RemoteConfigKey) : String {

            return  remoteConfig.getString(key.value)
        }

        /**
         * Get remote config string value
         *
         * @param key String
         * @return value String
         */
        @JvmStatic
        fun getRemoteConfigString(key : String) : String {

            return remoteConfig.getString(key)
        }

        /**
         * Get remote config boolean value
         *
         * @param key String
         * @return value Boolean
         */
        @JvmStatic
        fun getRemoteConfigBoolean(key : String) : Boolean {

            return remoteConfig.getBoolean(key)
        }

        /**
         * Get splash ad frequency cap in milliseconds
         * Default: 5000ms (5 seconds)
         *
         * @return frequency cap in milliseconds
         */
        @JvmStatic
        fun getSplashAdFreqCapMs(): Long {
            // The remote value is in seconds: "10" gives 10000 ms. An empty or non-numeric value
            // falls back to 5 s, which is 5000 ms.
            val freqCapSeconds = remoteConfig.getString(RemoteConfigKey.KEY_SPLASH_AD_FREQ_CAP.value).toLongOrNull() ?: 5L
            return freqCapSeconds * 1000L
        }

        /**
         * Get open app ad frequency cap in milliseconds
         * Default: 5000ms (5 seconds)
         *
         * @return frequency cap in milliseconds
         */
        @JvmStatic
        fun getOpenAppAdFreqCapMs(): Long {
            // Same seconds-to-milliseconds rule as the splash cap: "3" gives 3000 ms.
            val freqCapSeconds = remoteConfig.getString(RemoteConfigKey.KEY_OPEN_APP_AD_FREQ_CAP.value).toLongOrNull() ?: 5L
            return freqCapSeconds * 1000L
        }

        /**
         * Check if open app ad is enabled
         * Default: true
         *
         * @return true if enabled, false otherwise
         */
        @JvmStatic
        fun isOpenAppAdEnabled(): Boolean {
            val value = remoteConfig.getString(RemoteConfigKey.KEY_ENABLE_OPEN_APP_AD.value)
            // If value is empty, default to true (enabled)
            if (value.isEmpty()) {
                return true
            }
            // toBooleanStrictOrNull accepts only exactly "true" or "false". Values such as "TRUE"
            // or "1" fall back to enabled.
            return value.toBooleanStrictOrNull() ?: true
        }

        /**
         * Check if out-app PIP is enabled
         * Default: true
         *
         * @return true if enabled, false otherwise
         */
        @JvmStatic
        fun isOutAppPipEnabled(): Boolean {
            val value = remoteConfig.getString(RemoteConfigKey.KEY_ENABLE_OUT_APP_PIP.value)
            if (value.isEmpty()) {
                return true
            }
            return value.toBooleanStrictOrNull() ?: true
        }

        /**
         * Check if in-app PIP AD is enabled
         * Default: true
         *
         * @return true if enabled, false otherwise
         */
        @JvmStatic
        fun isInAppPipAdEnabled(): Boolean {
            val value = remoteConfig.getString(RemoteConfigKey.KEY_ENABLE_IN_APP_PIP_AD.value)
            if (value.isEmpty()) {
                return true
            }
            return value.toBooleanStrictOrNull() ?: true
        }
        /**
         * Check if out-app PIP AD is enabled
         * Default: false
         *
         * @return true if enabled, false otherwise
         */
        @JvmStatic
        fun isOutAppPipAdEnabled(): Boolean {
            val value = remoteConfig.getString(RemoteConfigKey.KEY_ENABLE_OUT_APP_PIP_AD.value)
            if (value.isEmpty()) {
                // Unlike the other flags, this one defaults to disabled when empty or unparsable.
                return false
            }
            return value.toBooleanStrictOrNull() ?: false
        }

        /**
         * Get open app ad timeout in milliseconds
         * Default: 5000ms (5 seconds)
         *
         * @return timeout in milliseconds
         */
        @JvmStatic
        fun getOpenAppAdTimeoutMs(): Long {
            // This value is already in milliseconds and is not scaled, unlike the frequency caps.
            return remoteConfig.getString(RemoteConfigKey.KEY_OPEN_APP_AD_TIMEOUT.value).toLongOrNull() ?: 5000L
        }

        /**
         * Get app open to splash cooldown time in milliseconds
         * Default: 300000ms (5 minutes)
         *
         * @return cooldown time in milliseconds
         */
        @JvmStatic
        fun getAppOpenToSplashCooldownMs(): Long {
            return remoteConfig.getString(RemoteConfigKey.KEY_APP_OPEN_TO_SPLASH_COOLDOWN.value).toLongOrNull() ?: 300000L
        }

        /**
         * Get PIP supported channels as comma-separated string
         * Default: "81,82,83,84" when the value is blank
         *
         * @return comma-separated channel IDs
         */
        @JvmStatic
        fun getPipChannels(): String {
            val channels = remoteConfig.getString(RemoteConfigKey.KEY_PIP_CHANNELS.value)
            // Whitespace-only values also count as blank and get the default list.
            return channels.ifBlank { "81,82,83,84" }
        }

        @JvmStatic
        fun getPipFabUrl(): String {
            // Surrounding spaces are removed. An unset key gives an empty string.
            return remoteConfig.getString(RemoteConfigKey.KEY_PIP_FAB_URL.value).trim()
        }

        /**
         * Read the MPM banner ad sizes from Remote Config and return AdSize array for pos.
         * Format: {"mpm-bn":{"<pos>":"WxH,WxH","default":"WxH,WxH"}}
         * Returns null if key is missing, blank, or parsing fails.
         *
         * @param pos The banner position key, falls back to "default"
         * @return Array<AdSize>? parsed sizes, or null to fall back to default sizes
         */
        @JvmStatic
        fun getMpmBannerAdSizes(pos: String): Array<com.google.android.gms.ads.AdSize>? {
            val raw = remoteConfig.getString(RemoteConfigKey.KEY_MPM_PAGE_DISPLAY_AD_SIZE_VALUE.value)
            if (raw.isBlank()) return null
            return try {
                val json = JSONObject(raw)
                // The "default" entry is used only when pos is absent. If pos is present but
                // blank, the method returns null without falling back, e.g.
                // {"mpm-bn":{"home":"","default":"320x50"}} with pos "home" gives null.
                val mpmObj = json.optJSONObject("mpm-bn") ?: return null
                val sizeStr = when {
                     mpmObj.has(pos) -> mpmObj.optString(pos)
                     mpmObj.has("default") -> mpmObj.optString("default")
                     else -> return null
                }
                if (sizeStr.isNullOrBlank()) return null
                // Malformed tokens are dropped, not fatal: "320x50,abc,300x250" yields two sizes.
                // If no token parses, takeIf turns the empty list into null so callers use their
                // own default sizes.
                sizeStr.split(",").mapNotNull { token ->
                    val parts = token.trim().split("x", "X")
                    if (parts.size == 2) {
                        val w = parts[0].trim().toIntOrNull()
                        val h = parts[1].trim().toIntOrNull()
                        if (w != null && h != null) com.google.android.gms.ads.AdSize(w, h) else null
                    } else null
                }.takeIf { it.isNotEmpty() }?.toTypedArray()
            } catch (e: Exception) {
                Log.e("RemoteConfigHelper", "getMpmBannerAdSizes parse failed: ${e.message}")
                null
            }
        }

    }
}
