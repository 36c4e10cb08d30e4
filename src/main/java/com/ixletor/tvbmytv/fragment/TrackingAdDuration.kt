/*
 * Holds an ad's duration, whether it can be skipped, and its skip offset.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingAdDuration(
    val duration: Double,
    val skippable: Boolean,
    val skipTimeOffset: Double
)
