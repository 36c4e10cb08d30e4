/*
 * Lists purchase and download modes; each constant carries a string value equal to its own name.
 */
package com.ixletor.tvbmytv.manager

enum class PurchaseMode(val value: String) {
    MODE_PURCHASE_ALL("MODE_PURCHASE_ALL"),
    MODE_PURCHASE_MONTHLY("MODE_PURCHASE_MONTHLY"),
    MODE_PURCHASE_PER_DOWNLOAD("MODE_PURCHASE_PER_DOWNLOAD"),
    MODE_DOWNLOAD("MODE_DOWNLOAD"),
    MODE_PER_DOWNLOAD_PURCHASED("MODE_PER_DOWNLOAD_PURCHASED"),
    MODE_DOWNLOAD_MONTHLY("MODE_DOWNLOAD_MONTHLY"),
    MODE_START_PURCHASE("MODE_START_PURCHASE"),
}
