/*
 * Immutable pair of ad unit and ad type strings, compared by value.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingAdType(val adunit: String,
                          val adtype: String)
