/*
 * Holds VAST media width, height and bitrate as immutable integers.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingVastMedia(val vastMediaWidth: Int, val vastMediaHeight: Int, val vastMediaBitrate: Int)
