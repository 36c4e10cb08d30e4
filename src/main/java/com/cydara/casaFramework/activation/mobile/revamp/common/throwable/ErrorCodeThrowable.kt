/*
 * A Throwable that carries a mutable error code string along with its message and cause.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.throwable

open class ErrorCodeThrowable(
    var errorCode: String = "",
    override var message: String? = null,
    override var cause: Throwable? = null
): Throwable(message, cause)
