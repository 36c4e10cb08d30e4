/*
 * Counts emoji uses per emoji id in a shared list and reports them for the current chat room.
 * Connecting starts a coroutine on the IO dispatcher that sends a snapshot of the list every
 * trackingFreq seconds and then clears it. Disconnecting cancels that coroutine and sends whatever
 * remains. Adding and flushing both synchronize on the list, so they do not interleave.
 */
package com.ixletor.tvbmytv.manager

import com.cydara.likesumshare.model.IconForInit
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LSSTrackingHelper {
    companion object {
        var trackingEmojis = ArrayList<EmojiLog>()
        private val scope = CoroutineScope(Dispatchers.IO)
        var chatRoomId = ""
        private var trackingJob: Job? = null

        // Reporting interval in seconds, 60 when the remote value is not a number
        val trackingFreq: Long
            get() = FirebaseRemoteConfigHelper.getRemoteConfigString("im_chat_emoji_tracking_window").toLongOrNull() ?: 60L

        fun addPendingEmojis(emoji: IconForInit) {
            synchronized(trackingEmojis) {
                // An id already in the list has its count raised, so two uses give count 2; a null
                // iconId is stored as an empty id.
                val index = trackingEmojis.indexOfFirst { it.emojiId == emoji.iconId }
                if (index == -1) {
                    trackingEmojis.add(EmojiLog(emoji.iconId ?: "", 1))
                } else {
                    trackingEmojis[index].count += 1
                }
            }
        }

        fun onChatRoomConnected(chatRoomId: String) {
            this.chatRoomId = chatRoomId

            // Cancelling the previous job means a reconnect does not leave an older reporting loop
            // running.
            trackingJob?.cancel()
            trackingJob = scope.launch {
                if (isActive) {
                    // The first report waits a full interval. The interval is read again on each
                    // wait, so a changed remote value applies from the next cycle.
                    delay(trackingFreq * 1000)
                    while (true) {
                        synchronized(trackingEmojis) {
                            if(trackingEmojis.isNotEmpty()) {
                                CloudFunctionHelper.instance?.sendLSSEmojiTracking(createEmojiTracking())
                                trackingEmojis.clear()
                            }
                        }
                        if(isActive){
                            delay(trackingFreq * 1000)
                        } else {
                            break
                        }
                    }
                }
            }
        }

        fun onChatRoomDisconnected() {
            trackingJob?.cancel()
            trackingJob = null
            synchronized(trackingEmojis) {
                if(trackingEmojis.isNotEmpty()) {
                    CloudFunctionHelper.instance?.sendLSSEmojiTracking(createEmojiTracking())
                    trackingEmojis.clear()
                }
            }
        }

        /**
         * The list is copied, so clearing it afterwards does not empty the sent data. The
         * timestamp is milliseconds times 1000, so 5 ms gives 5000.
         */
        fun createEmojiTracking(): EmojiTracking {
            return EmojiTracking(trackingEmojis.toList(), chatRoomId, profileId = UserAccountProfileHelper.currentProfile?.id ?: 0, cid = UserSubscriptionManager.getBossId() ?: "", eventTimeStamp = Calendar.getInstance().timeInMillis * 1000)
        }
    }
}
