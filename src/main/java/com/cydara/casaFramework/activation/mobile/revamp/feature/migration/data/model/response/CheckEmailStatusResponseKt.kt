/*
 * Maps an email-status reply to a WebViewUrlModel, keeping only its link fields. The JvmName gives
 * Java callers a class named CheckEmailStatusResponseKt.
 */
@file:JvmName("CheckEmailStatusResponseKt")

package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel

fun CheckEmailStatusResponse.toWebViewUrlModel(): WebViewUrlModel {
    // The arguments are positional, so their order must match the WebViewUrlModel constructor:
    // consolidation, complete, cacnel, then the outapp_url list.
    return WebViewUrlModel(
        this.tvbid_consolidation_url,
        this.tvbid_consolidation_complete_url,
        this.tvbid_consolidation_cacnel_url,
        this.outapp_url
    )
}
