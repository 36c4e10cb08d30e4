/*
 * Wraps another Throwable, taking its message and keeping it as the cause.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.throwable

class UnexpectedThrowable(
    var throwable: Throwable,

    ) : ErrorCodeThrowable("", throwable.message, throwable)
