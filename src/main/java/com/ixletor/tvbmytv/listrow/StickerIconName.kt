/*
 * Immutable pair of a sticker's icon URL and title, shown as one list entry.
 */
package com.ixletor.tvbmytv.listrow

data class StickerIconName(val iconUrl: String, val title: String)
