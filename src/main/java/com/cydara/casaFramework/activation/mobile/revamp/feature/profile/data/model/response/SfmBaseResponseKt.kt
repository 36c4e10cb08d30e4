/*
 * Java callers reach isError as a static SfmBaseResponseKt method, passing the response.
 */
@file:JvmName("SfmBaseResponseKt")

package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

fun SfmBaseResponse.isError(): Boolean {
    return error != null
}
