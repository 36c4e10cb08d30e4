/*
 * Two modes that select visible or invisible tracking.
 */
package com.ixletor.tvbmytv.util

enum class TrackingMode {
    TRACK_VISIBLE,
    TRACK_INVISIBLE
}
