/*
 * Formats a cent count as a two-decimal string: 1999 becomes "19.99".
 */
package com.ixletor.tvbmytv.util

import java.math.BigDecimal
import java.math.RoundingMode

fun Long.centsToString() = BigDecimal(this).divide(PaymentsUtil.CENTS)
    .setScale(2, RoundingMode.HALF_EVEN).toString()
