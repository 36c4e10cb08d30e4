/*
 * Sets up OneSignal push and keeps the current push subscription id and OneSignal id in companion
 * fields, which tracking events read. initOneSignal registers two observers that overwrite those
 * ids and then call trackOneSignalUpdated. It also registers a click listener that turns a push's
 * universalLink into a deep link tagged with OneSignalTracking. updateLogin and setSubscriptionTag
 * keep OneSignal's external id in line with the signed-in BOSS id.
 */
package com.ixletor.tvbmytv.manager.onesignal

import android.content.Context
import android.util.Log
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.widget.TrackingManager
import helper.user.UserAccountHelper
import java.io.Serializable

class OneSignalHelper {

    companion object{
        /**
         * Both ids stay empty until initOneSignal or an observer fills them, so tracking sent
         * before then carries empty strings.
         */
        var onesignalPushSubscriptionId = ""
        var onesignalId = ""
        const val TAG_USER_PLATFORM = "TAG_USER_PLATFORM"
        const val TAG_USER_ALL = "all"
        const val TAG_USER_LOGIN_STATUS = "TAG_USER_LOGIN_STATUS"
        const val TAG_USER_CID = "TAG_USER_CID"
        const val TAG_USER_CID_ONE_DIGIT = "CID_ONE_DIGIT"
        const val TAG_USER_CID_TWO_DIGIT = "CID_TWO_DIGIT"
        val TAG = "OneSignalHelper"
        /**
         * Must run before the other helpers: the observers and the click listener are registered
         * only here.
         */
        fun initOneSignal(context: Context){
            val onesignalAppId = "YOUR_ONESIGNAL_APP_ID"
            // Enable verbose OneSignal logging to debug issues if needed.
            OneSignal.Debug.logLevel = LogLevel.VERBOSE

            // OneSignal Initialization
            OneSignal.initWithContext(context, onesignalAppId)
            OneSignal.User.pushSubscription.addObserver(observer)
            onesignalPushSubscriptionId = OneSignal.User.pushSubscription.id;
            onesignalId = OneSignal.User.onesignalId;

            OneSignal.Notifications.addClickListener(object : INotificationClickListener {
                override fun onClick(event: INotificationClickEvent) {
                    // optString returns "" for a missing key, so msgCenterId is "" both when the
                    // key is absent and when there is no additionalData.
                    var msgCenterId = event.notification.additionalData?.optString("msgCenterId")?:""
                    // This is null only when additionalData is null; a payload without the key
                    // gives "" and still reaches checkAppLinkParams.
                    var universalLink:String? = event.notification.additionalData?.optString("universalLink")
                    Log.d(TAG, "$TAG INotificationClickListener:msgCenterId ${msgCenterId} universalLink ${universalLink} ${event.notification.additionalData}")
                    universalLink?.let{
                        // Because let is inline, `?: return` exits onClick itself, so a link that
                        // checkAppLinkParams maps to null ends click handling with nothing
                        // tracked.
                        var deeplink = DeepLinkManager.checkAppLinkParams((it)) ?: return
                        deeplink?.oneSignalTracking = OneSignalTracking(msgCenterId)
                        // With no current activity, no pushOpen event is sent here; the attached
                        // OneSignalTracking is what trackPushOpen(DeepLink) reads.
                        if (App.curAct != null) {
                            trackPushOpen(msgCenterId)
                            App.curAct.handleDeeplinkFlow()
                        }else{
                            Log.d(TAG,"${TAG} INotificationClickListener handle deeplink on landingActivity triggered by com.onesignal.notifications.activities.NotificationOpenedActivity")
                        }
                    }
                    // listen for Notification click and read 'additionalData'
                }
            })
            OneSignal.User.addObserver(userObserver)

            Log.d(TAG, "$TAG init onesignalPushSubscriptionId $onesignalPushSubscriptionId onesignalId$onesignalId")
        }

        var observer = object : IPushSubscriptionObserver {
            override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
                onesignalPushSubscriptionId = state.current.id
                onesignalId = OneSignal.User.onesignalId
                Log.d(TAG, "$TAG onPushSubscriptionChangeonesignalPushSubscriptionId $onesignalPushSubscriptionId onesignalId $onesignalId ")
                trackOneSignalUpdated()
            }
        }

        /**
         * Re-logs in only on a mismatch; a signed-out user compares as "". For example, if
         * OneSignal holds "B2" and the account has "A1", it calls logout() and then login("A1").
         */
        fun updateLogin(){
            val externalId = UserAccountHelper.currentBossAccount?.bossId?:""
            if (externalId != OneSignal.User.externalId){
                Log.d(TAG, "$TAG updateLogin new externalId $externalId last externalId ${OneSignal.User.externalId}")
                OneSignal.logout()
                OneSignal.login(
                    UserAccountHelper.currentBossAccount?.bossId?:""
                )
            }
        }

        /**
         * Tags are added only once OneSignal is initialized, but updateLogin runs either way.
         */
        fun setSubscriptionTag(tags: HashMap<String, String>){
            if (OneSignal.isInitialized){
                OneSignal.User.addTags(tags)
            }
            updateLogin()
        }

        var userObserver = object : IUserStateObserver {
            override fun onUserStateChange(state: UserChangedState) {
                onesignalPushSubscriptionId = OneSignal.User.pushSubscription.id
                onesignalId = state.current.onesignalId
                Log.d(TAG, "$TAG onUserStateChangeonesignalPushSubscriptionId $onesignalPushSubscriptionId onesignalId $onesignalId ")
                trackOneSignalUpdated()
            }
        }

        /**
         * Sends a stateChange event built from alternating keys and values, with orderID carrying
         * the cached OneSignal id; it sends nothing while App.me is null.
         */
        fun trackOneSignalUpdated(){
            if (App.me == null){
                Log.d(TAG, "$TAG tracking trackOneSignalUpdated failed no act is active")
                return
            }
            Log.d(TAG, "$TAG tracking trackOneSignalUpdated ")
            TrackingManager.startTracking(
                App.me,
                TrackingManager.getTrackingHashMap(
                    "event", "stateChange",
                    "type", "push",
                    "label", "pushService",
                    "resID", "IDChanged",
                    "resLabel", "oneSignal",
                    "oneSignalSubscriptionID",
                    onesignalPushSubscriptionId,
                    "orderID",
                    onesignalId
                )
            )
        }

        /**
         * Does something only when the deep link carries a OneSignalTracking with a non-null
         * messageId.
         */
        fun trackPushOpen(deeplink:DeepLinkManager.DeepLink?) {
            deeplink?.oneSignalTracking?.messageId?.let {
                trackPushOpen(it)
            }
        }
        fun trackPushOpen(messageId:String) {
            if (App.me == null){
                Log.d(TAG, "$TAG tracking trackPushOpen failed no act is active")
                return
            }
            Log.d(TAG, "$TAG tracking trackPushOpen messageId: $messageId")
            // The message id is stored as a custom tag under CUSTOM_UTM_MESSAGE before the event
            // is sent, and the event carries it under both message_id and ID.
            StateManager.addCustomPVTags(StateManager.CUSTOM_UTM_MESSAGE,messageId)
            TrackingManager.startTracking(
                App.me,
                TrackingManager.getTrackingHashMap(
                    "event",
                    "pushOpen",
                    "type",
                    "push",
                    "label","pushOpen",
                    "resID",
                    "ToUniversalLink",
                    "resLabel",
                    "oneSignal",
                    "oneSignalSubscriptionID",
                    onesignalPushSubscriptionId,
                    "orderID",
                    onesignalId,
                    "deviceID",
                    App.me.appDeviceId,
                    "bossID",
                    App.getBossId(),
                    "message_id",
                    messageId,
                    "ID",
                    messageId,
                    "networkType",
                    App.me.networkType,
                    "entry",
                    "push"
                )
            )
        }
    }

    /**
     * Carries the push message id on a DeepLink; the click listener sets it and
     * trackPushOpen(DeepLink) reads it.
     */
    data class OneSignalTracking(val messageId:String):Serializable,Cloneable{
        @Throws(CloneNotSupportedException::class)
        override fun clone(): Any{
            // Object.clone makes a field-by-field copy, and because the class implements Cloneable
            // it does not throw.
            return super.clone()
        }
    }
}
