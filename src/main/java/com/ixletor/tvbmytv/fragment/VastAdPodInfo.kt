/*
 * Immutable adserve string with an integer total, compared by value.
 */
package com.ixletor.tvbmytv.fragment

data class VastAdPodInfo(val adserve: String,
                         val total: Int)
