/*
 * Chooses the ad site string for a region and builds the traffic log URL. setRemoteAdSiteV2 keeps
 * a V1 fallback and a parsed per-region V2 object in companion state, then calls updateAdSite,
 * which writes the public adSite. Lookup falls back from the region's entry to the V1 value, then
 * to a platform template with the environment short name put in place of {0}.
 */
package helper

import api.Platform
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import model.ads.AdSiteV2

class AdsHelper {
    companion object {
        const val TAG = "AdsHelper"

        private var adSiteV1: String? = null
        private var currentAdSiteV2: AdSiteV2? = null

        var adSite = ""

        @JvmStatic
        fun getTrafficLogUrl(platform: Platform, networkCode: String) =
            "${ConfigHelper.TRAFFIC_LOG_URL}${platform.value}&network_code=${networkCode}"

        fun setRemoteAdSiteV2(adSiteV2: String, adSiteV1: String, region: ConfigHelper.Region? = null) {
            // A blank V1 value keeps the earlier one.
            if (adSiteV1.isNotBlank()) {
                AdsHelper.adSiteV1 = adSiteV1
            }
            try {
                // A JSON null, or a parse that throws, leaves the previous V2 object in place.
                json.decodeFromString(AdSiteV2.serializer().nullable, adSiteV2)?.let {
                    currentAdSiteV2 = it
                }
            } catch (e: Exception) {
                HelperUtil.logger.w("$TAG ${e.message}")
            }
            // Without a region, HK is used.
            updateAdSite(region ?: ConfigHelper.Region.HK)
        }

        fun updateAdSite(region: ConfigHelper.Region) {
            adSite = currentAdSiteV2?.run {
                when (region) {
                    ConfigHelper.Region.HK -> hk ?: getDefaultAdSite()
                    ConfigHelper.Region.MO -> mo ?: getDefaultAdSite()
                    else -> default ?: getDefaultAdSite()
                }
            } ?: getDefaultAdSite()
        }

        private fun getDefaultAdSite() = adSiteV1 ?: getLocalDefaultAdSite()

        private fun getLocalDefaultAdSite() = ConfigHelper.platform.defaultAdSiteValue
            .replace("{0}", ConfigHelper.hostHolder.envNameShort)

        val json: Json = Json { ignoreUnknownKeys = true }
    }
}
