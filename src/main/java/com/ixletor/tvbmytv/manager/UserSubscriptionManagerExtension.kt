/*
 * Holds two data classes of option values with defaults, nested inside an otherwise empty class
 * that has an empty companion object.
 */
package com.ixletor.tvbmytv.manager

class UserSubscriptionManagerExtension {
    data class SwitchAccountOption(
        val needToast: Boolean = true,
        val isLogin: Boolean = false,
        val isFromMultiAccount: Boolean = true,
        val desintationLink: String = ""
    )

    data class ProfileApiOption(
        val onErrorGoLogin: Boolean = true,
        val isLite: Boolean = true,
        val skipCheckIn: Boolean = false
    )

    companion object
}
