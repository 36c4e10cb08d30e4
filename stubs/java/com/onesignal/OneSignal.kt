// Stand-in for the OneSignal 5 push SDK: no OneSignal server can be reached, so the device gets no push subscription id; login, tags and listeners are kept in memory.
package com.onesignal

import android.content.Context
import com.onesignal.debug.IDebugManager
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import com.onesignal.user.state.UserState
import com.onesignal.user.subscriptions.IPushSubscription
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import org.json.JSONObject

object OneSignal {
    @JvmStatic
    var isInitialized: Boolean = false
        private set

    var appId: String? = null
        private set

    private val debugManager = object : IDebugManager {
        override var logLevel: LogLevel = LogLevel.WARN
    }

    private val userManager = UserManager()
    private val notificationsManager = NotificationsManager()

    @JvmStatic
    val Debug: IDebugManager get() = debugManager

    @JvmStatic
    val User: IUserManager get() = userManager

    @JvmStatic
    val Notifications: INotificationsManager get() = notificationsManager

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
        isInitialized = true
    }

    @JvmStatic
    fun login(externalId: String) {
        userManager.changeExternalId(externalId)
    }

    @JvmStatic
    fun logout() {
        userManager.changeExternalId(null)
    }

    private class PushSubscription : IPushSubscription {
        override val id: String = ""
        val observers = mutableListOf<IPushSubscriptionObserver>()
        override fun addObserver(observer: IPushSubscriptionObserver) {
            observers.add(observer)
        }
    }

    private class UserManager : IUserManager {
        private val tags = HashMap<String, String>()
        private val observers = mutableListOf<IUserStateObserver>()
        override val pushSubscription: IPushSubscription = PushSubscription()
        override val onesignalId: String = ""
        override var externalId: String = ""
            private set

        override fun addTags(tags: Map<String, String>) {
            this.tags.putAll(tags)
        }

        override fun addObserver(observer: IUserStateObserver) {
            observers.add(observer)
        }

        fun changeExternalId(id: String?) {
            externalId = id ?: ""
            val state = UserChangedState(UserState(onesignalId, externalId))
            observers.toList().forEach { it.onUserStateChange(state) }
        }
    }

    /**
     * What the SDK does when the user taps one of its notifications: every click listener gets the
     * notification with its additional data. Nothing taps here but a test's own call.
     */
    @JvmStatic
    fun openNotification(notificationId: String, title: String?, additionalData: JSONObject?) {
        val notification = object : INotification {
            override val notificationId: String = notificationId
            override val title: String? = title
            override val additionalData: JSONObject? = additionalData
            override val sentTime: Long = System.currentTimeMillis() / 1000
            override val ttl: Int = 0
            override val largeIcon: String? = null
            override val rawPayload: String? = null
        }
        val event = object : INotificationClickEvent {
            override val notification: INotification = notification
        }
        notificationsManager.click(event)
    }

    private class NotificationsManager : INotificationsManager {
        private val clickListeners = mutableListOf<INotificationClickListener>()
        override fun addClickListener(listener: INotificationClickListener) {
            clickListeners.add(listener)
        }

        override fun removeNotification(id: Int) {
        }

        fun click(event: INotificationClickEvent) {
            clickListeners.toList().forEach { it.onClick(event) }
        }
    }
}
