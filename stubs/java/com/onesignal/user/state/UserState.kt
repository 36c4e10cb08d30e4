// Stand-in for the OneSignal 5 push SDK's user state and its observer.
package com.onesignal.user.state

class UserState(val onesignalId: String, val externalId: String)

class UserChangedState(val current: UserState)

interface IUserStateObserver {
    fun onUserStateChange(state: UserChangedState)
}
