/*
 * Reports an error whenever errors is non-null; JvmName sets the Java-facing class name.
 */
@file:JvmName("ErrorResponseKt")

package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

fun ErrorResponse.isError() = this.errors != null
