/*
 * Groups an ad's id, its creative id and its deal id as strings.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingAdOrderInfo(
    val adid: String,
    val creativeId: String,
    val dealId: String
)
