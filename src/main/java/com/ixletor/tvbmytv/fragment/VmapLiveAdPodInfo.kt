/*
 * Immutable adserve string with preroll and midroll integers, compared by value.
 */
package com.ixletor.tvbmytv.fragment

data class VmapLiveAdPodInfo(val adserve: String,
                             val preroll: Int,
                             val midroll: Int)
