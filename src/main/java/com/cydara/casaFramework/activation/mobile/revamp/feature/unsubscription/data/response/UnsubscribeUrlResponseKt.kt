/*
 * Maps a parsed UnsubscribeUrlResponse to the domain UnsubscriptionModel by passing its three
 * fields in order, and JvmName fixes the Java-facing class name.
 */
@file:JvmName("UnsubscribeUrlResponseKt")

package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model.UnsubscriptionModel

fun UnsubscribeUrlResponse.toUnsubscriptionModel() =
    UnsubscriptionModel(
        this.unsubscribe_url,
        this.unsubscribe_completed_url,
        this.temp_token
    )
