// Stand-in for the OneSignal 5 push SDK's push subscription and its observer.
package com.onesignal.user.subscriptions

interface IPushSubscription {
    val id: String
    fun addObserver(observer: IPushSubscriptionObserver)
}

class PushSubscriptionState(val id: String)

class PushSubscriptionChangedState(val previous: PushSubscriptionState, val current: PushSubscriptionState)

interface IPushSubscriptionObserver {
    fun onPushSubscriptionChange(state: PushSubscriptionChangedState)
}
