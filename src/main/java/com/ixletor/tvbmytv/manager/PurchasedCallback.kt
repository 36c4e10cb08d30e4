/*
 * Callback that receives a purchase result, which may be null.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.feature.user.ResponsePurchased

interface PurchasedCallback {
    fun onPurchaseResult(responsePurchased: ResponsePurchased?)
}
