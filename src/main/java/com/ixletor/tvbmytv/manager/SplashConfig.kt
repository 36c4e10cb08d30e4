/*
 * Carries one splash run's settings; @JvmField exposes each as a plain Java field, and only adId
 * and bundle can be reassigned.
 */
package com.ixletor.tvbmytv.manager

import android.os.Bundle

data class SplashConfig (
    @JvmField var adId: String,
    @JvmField var bundle: Bundle,
    @JvmField val isPending: Boolean,
    @JvmField val avoidActivityFinish: Boolean,
    @JvmField val needTimeout: Boolean
)
