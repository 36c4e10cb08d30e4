/*
 * Passes the subscription flag given at construction to LSSPlayerHelper's emoji-pack listener, if
 * one is set, whether the subscription lookup succeeds or fails.
 */
package com.ixletor.tvbmytv.manager

class EmojiPackSubscriptionCallback(private val isSubscribed: Boolean) : UserSubscriptionManager.GetSubscriptionCallback {
    override fun onSubscriptionReady() {
        LSSPlayerHelper.onEmojiPackSubscriptionUpdated?.invoke(isSubscribed)
    }

    override fun onSubscriptionFailed() {
        LSSPlayerHelper.onEmojiPackSubscriptionUpdated?.invoke(isSubscribed)
    }
}
