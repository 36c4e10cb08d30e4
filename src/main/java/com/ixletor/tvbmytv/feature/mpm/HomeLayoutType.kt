/*
 * Maps each home layout kind to its string value. Names and values differ, for example
 * TYPE_PERSONALIZE is recom_personalised, so string look-ups must compare value.
 */
package com.ixletor.tvbmytv.feature.mpm

enum class HomeLayoutType(val value: String) {
    TYPE_EDITORIAL_PICK("editorial_pick"),
    TYPE_HISTORY("history"),
    TYPE_PERSONALIZE("recom_personalised"),
    TYPE_UNIVERSAL("recom_universal"),
    TYPE_RECOM_TRENDY("recom_trendy"),
    TYPE_RECOM_FREE_PREVIEW("recom_free_preview"),
    TYPE_LOOP_MED("loop_med"),
    TYPE_EPISODE_LIST("episode_list"),
    TYPE_SCOOP_PLUS("scoopplus");
}
