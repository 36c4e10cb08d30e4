/*
 * Bundles subscription, device and video identifiers with Chinese and English titles; Gson
 * annotations map each property to its snake_case JSON key.
 */
package com.ixletor.tvbmytv.model.server

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only expiredAt may be null.
 */
data class PreDownloadParam(
    @SerializedName("subscription_id")
    val subscriptionId: Int,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("video_id")
    val videoId: Int,
    @SerializedName("video_title_chi")
    val videoTitleChi: String,
    @SerializedName("video_title_eng")
    val videoTitleEng: String,
    @SerializedName("expired_at")
    val expiredAt: String?,
) : Serializable
