/*
 * Immutable registry-and-value pair for a universal ad id, compared by value.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingUniversalAdId(val universalAdIdRegistry: String, val universalAdIdValue: String)
