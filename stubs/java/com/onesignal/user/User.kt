// Stand-in for the OneSignal 5 push SDK's user: its ids, tags and push subscription.
package com.onesignal.user

import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.subscriptions.IPushSubscription

interface IUserManager {
    val pushSubscription: IPushSubscription
    val onesignalId: String
    val externalId: String
    fun addTags(tags: Map<String, String>)
    fun addObserver(observer: IUserStateObserver)
}
