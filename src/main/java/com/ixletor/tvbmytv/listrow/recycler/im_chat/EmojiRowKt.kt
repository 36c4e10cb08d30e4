/*
 * Derives emoji display and send rules from IconForInit. A non-null image takes priority;
 * otherwise a packId defers to the user's subscription to that pack. JvmName exposes these
 * functions to Java as EmojiRowKt.
 */
@file:JvmName("EmojiRowKt")

package com.ixletor.tvbmytv.listrow.recycler.im_chat

import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.cydara.likesumshare.model.IconForInit

fun IconForInit.getImage(): String {
    return this.image ?: packId?.let {
        if (UserSubscriptionManager.checkIfSubscribedByEmojiPackId(it))
            this.purchaseImageInfo?.unlockedIcon
        else
            this.purchaseImageInfo?.lockedIcon
    } ?: ""
}

fun IconForInit.isIconAvailableToSend(): Boolean {
    // A non-null but blank image returns false without consulting packId.
    return image?.isNotBlank() ?: packId?.let {
        UserSubscriptionManager.checkIfSubscribedByEmojiPackId(
            it
        )
    } ?: false
}

fun IconForInit.isPurchasableIcon(): Boolean {
    return packId != null
}
