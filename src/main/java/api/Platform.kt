/*
 * Lists client platforms, each pairing a string value with a default ad site pattern and a
 * bossValue.
 */
package api

/**
 * Every non-empty defaultAdSiteValue contains a {0} placeholder.
 */
enum class Platform(val value: String, val defaultAdSiteValue: String, val bossValue: String) {
    IOS(value = "ios", defaultAdSiteValue = "demotv.mob.ios.{0}", bossValue = "apps"),
    ANDROID(value = "android", defaultAdSiteValue = "demotv.mob.android.{0}", bossValue = "apps"),
    STB(value = "stb", defaultAdSiteValue = "/AD_NETWORK_CODE/demotv.tvbox.android.{0}", bossValue = "set_top_box"),
    WEB(value = "web", defaultAdSiteValue = "demotv.pc.web.{0}", bossValue = "web"),
    /**
     * ANDROID_TV, LG_TV and SAMSUNG_TV all share the bossValue android_tv, so that field cannot
     * tell them apart.
     */
    ANDROID_TV(value = "android_tv", defaultAdSiteValue = "demotv.ctv.android.{0}", bossValue = "android_tv"),
    LG_TV(value = "lg_tv", defaultAdSiteValue = "", bossValue = "android_tv"),
    SAMSUNG_TV(value = "samsung_tv", defaultAdSiteValue = "demotv.ctv.samsung.{0}", bossValue = "android_tv")
}
