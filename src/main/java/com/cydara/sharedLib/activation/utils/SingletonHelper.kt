/*
 * Holds one process-wide country code and tests it case-insensitively against "mo".
 */
package com.cydara.sharedLib.activation.utils

// Kotlin单例模式
object SingletonHelper {
    var countryCode: String = ""

    //澳门
    fun isMacau() = "mo".equals(countryCode, true)
}
