/*
 * Decides whether each ad type should be requested, using an ad-free config parsed from the remote
 * config value "vas_ads_free". Users who are not free-ad users are always served ads; for free-ad
 * users the config flags decide, with a per-type default when a flag is missing. The AdNature
 * overload maps player ad kinds onto the string types. updateAdBundle writes the names of skipped
 * VOD in-stream slots into the bundle. The config is cached and loaded lazily whenever it is still
 * null.
 */
package com.ixletor.tvbmytv.manager

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.model.VasAdConfig
import com.cydara.media.info.AdBundle
import com.cydara.media.info.AdNature

import kotlin.jvm.JvmStatic

class RemoteConfigAdManager {
    companion object {
        /**
         * String keys for the string overload of needCallAd; any other value falls through and
         * keeps the default true.
         */
        val TAG = "RemoteConfigAdManager"
        val AdType_Splash: String = "AdType_Splash"
        val AdType_Banner: String = "AdType_Banner"
        val AdType_Preroll: String = "AdType_Preroll"
        val AdType_Midroll: String = "AdType_Midroll"
        val AdType_Postroll: String = "AdType_Postroll"
        val AdType_LShape: String = "AdType_LShape"
        val AdType_Liveroll: String = "AdType_Liveroll"
        val AdType_Offroll: String = "AdType_Offroll"
        val AdType_Gis: String = "AdType_Gis"
        val AdType_Keyup: String = "AdType_Keyup"

        /**
         * Stays null when the remote value is empty or cannot be parsed, so every needCallAd call
         * from a free-ad user runs update() again.
         */
        var vasAdConfig: VasAdConfig? = null

        @JvmStatic
        fun update() {
            // An empty value or a parse failure leaves the previously cached config unchanged.
            val str = FirebaseRemoteConfigHelper.getRemoteConfigString("vas_ads_free")
            if (TextUtils.isEmpty(str) == false) {
                try {
                    vasAdConfig = Gson().fromJson<VasAdConfig?>(str, object : TypeToken<VasAdConfig?>() {
                    }.type)
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun needCallAd(adType: String, isLive: Boolean? = false): Boolean {
            // Non-free-ad users get true for every type without touching the config.
            if(UserSubscriptionManager.isFreeAdUser() == false) {
                return true
            }

            if (vasAdConfig == null) {
                update()
            }

            var needCallAd = true

            // Splash and banner are decided by the display flags, and a missing config or flag
            // gives false, so the ad is skipped.
            if (adType == AdType_Splash || adType == AdType_Banner) {
                val display: VasAdConfig.AdFlags? = vasAdConfig?.display

                needCallAd = if(adType == AdType_Splash){
                    display?.banner ?: false
                }else{
                    display?.banner ?: false
                }

            } else {
                var type: VasAdConfig.AdFlags? = null

                // A live flag of true selects the live flags; false or null selects the vod flags.
                if (isLive == true) {
                    type = vasAdConfig?.live
                } else {
                    type = vasAdConfig?.vod
                }

                // Defaults differ when a flag is absent: preroll, midroll and postroll default to
                // false; L-shape defaults to true only for live; liveroll, offroll, keyup and GIS
                // default to true. For example, with no config a VOD L-shape gives false and a
                // live one gives true.
                if (adType == AdType_Preroll) {
                    needCallAd = type?.pr ?: false
                } else if (adType == AdType_Midroll) {
                    needCallAd = type?.mr ?: false
                } else if (adType == AdType_Postroll) {
                    needCallAd = type?.postroll ?: false
                } else if (adType == AdType_LShape) {
                    needCallAd = type?.uwall ?: (isLive == true)
                } else if (adType == AdType_Liveroll) {
                    needCallAd = type?.live ?: true
                } else if (adType == AdType_Offroll) {
                    needCallAd = type?.or ?: true
                } else if (adType == AdType_Keyup) {
                    needCallAd = type?.keyup ?: true
                } else if (adType == AdType_Gis) {
                    needCallAd = type?.gis ?: true
                } else if (adType == AdType_Banner) {
                    if (UserSubscriptionManager.isFreeAdUser()) {
                        needCallAd = false
                    }
                }
            }

            Log.w(TAG, "$TAG $adType isLive $isLive needCallAd $needCallAd")

            return needCallAd
        }

        @JvmStatic
        fun needCallAd(adType: AdNature, isLive: Boolean): Boolean {

            // Each listed player ad kind is resolved through the string overload with the same
            // live flag.
            var needCallAd = true

            when (adType) {
                AdNature.PresetRoll -> {
                    needCallAd = needCallAd(AdType_Offroll, isLive)
                }

                AdNature.InStreamAd -> {
                    needCallAd = needCallAd(AdType_Preroll, isLive)
                }

                AdNature.KeyUp -> {
                    needCallAd = needCallAd(AdType_Keyup, isLive)
                }

                AdNature.AdInsertionAtMidroll -> {
                    needCallAd = needCallAd(AdType_Midroll, isLive)
                }

                AdNature.AdInsertionAtRevertedLiveProg -> {
                    needCallAd = needCallAd(AdType_Gis, isLive)
                }

                AdNature.PresetUwall, AdNature.Uwall, AdNature.FlashSyncUwall -> {
                    needCallAd = needCallAd(AdType_LShape, isLive)
                }

                AdNature.AdInsertionAtLive -> {
                    needCallAd = needCallAd(AdType_Liveroll, isLive)
                }

                // The server-inserted (MAI) kinds are not gated by the config: they are called.
                else -> {}
            }


            return needCallAd
        }

        @JvmStatic
        fun updateAdBundle(adType: AdNature, adBundle: AdBundle, isLive: Boolean): AdBundle {

            // Only VOD in-stream ads are changed: if preroll is skipped while midroll and postroll
            // are needed, adsFree becomes ["pr"], and non-free-ad users get an empty array. The
            // bundle is modified in place and then returned.
            if (adType == AdNature.InStreamAd && isLive == false) {
                val adsFree: MutableList<String> = arrayListOf()

                if (needCallAd(AdType_Preroll, isLive) == false) {
                    adsFree.add("pr")
                }

                if (needCallAd(AdType_Midroll, isLive) == false) {
                    adsFree.add("mr")
                }

                if (needCallAd(AdType_Postroll, isLive) == false) {
                    adsFree.add("postroll")
                }

                adBundle.adsFree = adsFree.toTypedArray()

                Log.w(TAG, "$TAG $adType updateAdBundle adsFree ${adBundle.adsFree}")
            }

            return adBundle
        }
    }
}
