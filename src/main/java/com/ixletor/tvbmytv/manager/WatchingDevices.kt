/*
 * Lists six fixed keys, each constant paired with its lower-case, underscore-separated text in
 * value.
 */
package com.ixletor.tvbmytv.manager

enum class WatchingDevices(val value: String) {
    CHANNEL_NUMBER("channel_number"),
    CONTENT_TYPE("content_type"),
    DEVICE_TYPE("device_type"),
    EPISODE_NUMBER("episode_number"),
    TITLE_EN("title_en"),
    TITLE_TC("title_tc")
}
