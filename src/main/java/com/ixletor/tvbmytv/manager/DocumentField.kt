package com.ixletor.tvbmytv.manager

/**
 * Field names of the documents in the Firestore "concurrent" collection (one per playing device).
 */
enum class DocumentField(val value: String) {
    STATUS("status"),
    WATCHING_DEVICES("watching_devices"),
    CHANNEL_NUMBER("channel_number"),
    USER_ID("user_id"),
    DEVICE_ID("device_id"),
    DEVICE_TYPE("device_type"),
    MAX_CONCURRENT_COUNT("max_concurrent_count"),
    CONTENT_ID("content_id"),
    CONTENT_TYPE("content_type"),
    TITLE_EN("title_en"),
    TITLE_TC("title_tc"),
    START_TIME("start_time"),
    UPDATE_TIME("update_time")
}
