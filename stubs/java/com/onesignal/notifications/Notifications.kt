// Stand-in for the OneSignal 5 push SDK's notifications: the click listener and the display hook of a received push.
package com.onesignal.notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import org.json.JSONObject

interface INotificationsManager {
    fun addClickListener(listener: INotificationClickListener)
    fun removeNotification(id: Int)
}

interface INotification {
    val notificationId: String
    val title: String?
    val additionalData: JSONObject?
    val sentTime: Long
    val ttl: Int
    val largeIcon: String?
    val rawPayload: String?
}

interface IDisplayableMutableNotification : INotification {
    fun setExtender(extender: NotificationCompat.Extender?)
}

interface INotificationClickEvent {
    val notification: INotification
}

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: IDisplayableMutableNotification
    fun preventDefault()
}

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}
