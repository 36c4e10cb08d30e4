package com.ixletor.tvbmytv.manager.onesignal

import android.util.Log
import androidx.core.app.NotificationCompat
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.service.FcmService
import com.cydara.mytvsuper.R
import android.text.TextUtils
import org.json.JSONObject

/**
 * Per-push hook for notifications delivered via OneSignal. The builder is
 * customized through `setExtender` in [setDefaultNotification]/[setImageNotification].
 * [payloadHasChannel] detects when the payload already sets a channel, in which
 * case the app's own channel id is not applied.
 */
class OneSignalNotificationServiceExtension : INotificationServiceExtension {
    val TAG = "OneSignalNotification"

    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        Log.d(TAG,"$TAG onNotificationReceived ${event}")
        val notification = event.notification

        // Restored notifications keep their original sentTime. Drop those older
        // than the threshold so stale entries are not shown.
        val nowSec = System.currentTimeMillis() / 1_000L
        // sentTime is in seconds, hence the division by 1000. A push sent 150 s ago gives ageSec
        // 150, over 120, and is dropped. One exactly 120 s old is still shown.
        val ageSec = nowSec - notification.sentTime
        if (ageSec > RESTORED_AGE_THRESHOLD_SECONDS) {
            Log.e(TAG, "$TAG skip restored notification id=${notification.notificationId} sentTime=${notification.sentTime} age=${ageSec}s ttl=${notification.ttl}")
            // preventDefault stops the notification from being displayed.
            event.preventDefault()
            return
        }

        Log.e(TAG,"$TAG ${event} age=${ageSec}s")
        // When the payload has a large icon, the image variant is used, which leaves that icon in
        // place.
        if (event.notification.largeIcon != null){
            setImageNotification(notification)
        }else{
            setDefaultNotification(notification)
        }
    }

    companion object {
        /**
         * Maximum notification age, in seconds, before it is treated as restored
         * and skipped.
         */
        private const val RESTORED_AGE_THRESHOLD_SECONDS = 120
    }

    fun setDefaultNotification(notification: IDisplayableMutableNotification){
        Log.d(TAG,"$TAG onNotificationReceived setDefaultNotification")

        // Only apply our own channel when the payload does not set one.
        val useSdkDefaultChannel = !payloadHasChannel(notification)

        val onesignalExtender = NotificationCompat.Extender { builder ->
            val notificationBuilder = builder.setSmallIcon(FcmService.getNotificationIcon())
                .setLargeIcon(FcmService.getNotificationLarge())
                .setTicker(if (!TextUtils.isEmpty(notification.title)) notification.title else App.me.getAppString(
                    R.string.app_name_mytv))
                .setAutoCancel(true)
                .setShowWhen(true)
                .setOnlyAlertOnce(true)
                .setGroup("mytvsuper")
            if (useSdkDefaultChannel) notificationBuilder.setChannelId(FcmService.CHANNEL_ID)
            notificationBuilder
        }

        notification.setExtender(onesignalExtender)
    }

    fun setImageNotification(notification: IDisplayableMutableNotification){
        Log.d(TAG,"$TAG onNotificationReceived setCustomImageNotification")
        // Same as setDefaultNotification: only apply our own channel when the
        // payload does not set one.
        val useSdkDefaultChannel = !payloadHasChannel(notification)
        val onesignalExtender = NotificationCompat.Extender { builder ->
            val notificationBuilder = builder.setSmallIcon(FcmService.getNotificationIcon())
                .setTicker(if (!TextUtils.isEmpty(notification.title)) notification.title else App.me.getAppString(R.string.app_name_mytv))
                .setAutoCancel(true)
                .setShowWhen(true)
                .setOnlyAlertOnce(true)
                .setGroup("mytvsuper")
            if (useSdkDefaultChannel) notificationBuilder.setChannelId(FcmService.CHANNEL_ID)
            notificationBuilder
        }

        notification.setExtender(onesignalExtender)
    }

    /**
     * True when the payload pinned a channel via the custom `chnl` field.
     * Parses the string form of `rawPayload`.
     */
    private fun payloadHasChannel(notification: IDisplayableMutableNotification): Boolean {
        // A null payload counts as having no channel, so the app's channel is applied.
        val payload = notification.rawPayload ?: return false
        return try {
            val json = JSONObject(payload)
            // A chnl key holding JSON null counts as absent. A parse failure also returns false,
            // so the app's channel is applied.
            json.has("chnl") && !json.isNull("chnl")
        } catch (e: Exception) {
            Log.w(TAG, "$TAG payloadHasChannel parse failed: $e")
            false
        }
    }
}
