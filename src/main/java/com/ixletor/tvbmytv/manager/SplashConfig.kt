package com.ixletor.tvbmytv.manager

import android.os.Bundle

/**
 * adId and bundle can be reassigned; the three flags are fixed.
 */
data class SplashConfig (
    var adId: String,
    var bundle: Bundle,
    val isPending: Boolean,
    val avoidActivityFinish: Boolean,
    val needTimeout: Boolean
)
