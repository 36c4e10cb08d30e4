/*
 * Holds a page URL with its token and two callback URLs.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity

data class WebViewInfo(
    val urlWithToken : String,
    val callbackUrl : String,
    val successCallbackUrl : String
)
