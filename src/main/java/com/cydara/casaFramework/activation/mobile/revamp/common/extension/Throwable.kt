/*
 * Small converters wrap strings, throwables and exceptions into the module's error-code and
 * unexpected throwable types.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import com.cydara.casaFramework.activation.mobile.revamp.common.throwable.ErrorCodeThrowable
import com.cydara.casaFramework.activation.mobile.revamp.common.throwable.UnexpectedThrowable

fun Throwable.toUnexpectedThrowable() = UnexpectedThrowable(this)

fun String.toErrorCodeThrowable() = ErrorCodeThrowable(this)

/**
 * The string becomes the message of a new Throwable.
 */
fun String.toUnexpectedThrowable() = UnexpectedThrowable(Throwable(this))

fun Exception.toUnexpectedThrowable() = UnexpectedThrowable(this)
