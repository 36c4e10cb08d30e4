/*
 * Holds optional AdFlags for the vod, live and display contexts, where each one stays null until
 * assigned.
 */
package com.ixletor.tvbmytv.model

class VasAdConfig {
    var vod: AdFlags? = null
    var live: AdFlags? = null
    var display: AdFlags? = null


    /**
     * Every flag is a mutable var that starts false, so a fresh AdFlags has every flag off.
     */
    class AdFlags {
        var mr: Boolean = false
        var postroll: Boolean = false
        var pr: Boolean = false
        var splash: Boolean = false
        var or: Boolean = false
        var gis: Boolean = false
        var keyup: Boolean = false
        var uwall: Boolean = false
        var banner: Boolean = false
        var live: Boolean = false
    }


}
