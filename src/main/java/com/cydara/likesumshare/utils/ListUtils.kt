package com.cydara.likesumshare.utils

import com.cydara.likesumshare.LSSManager
import com.cydara.likesumshare.model.Message

/**
 * Adds the message and drops the oldest ones beyond LSSManager.TMP_SELF_MSG_LIMITED_SIZE.
 */
fun MutableList<Message>.addAndPop(message: Message) {
    add(message)
    while (size > LSSManager.TMP_SELF_MSG_LIMITED_SIZE) {
        removeAt(0)
    }
}
