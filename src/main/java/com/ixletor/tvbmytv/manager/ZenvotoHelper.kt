/*
 * Wraps the Zenvoto SDK. init decides whether it is enabled, initZenvoto runs setup, and
 * initZenvotoPush hands over the stored Firebase token, registers the notification handler and
 * sets the contact. The shared flags isEnableZenvoto and isZenvotoInited gate the in-app, clear
 * and tracking calls. resumeInAppPush and pauseInAppPush attach and detach one inline in-app view.
 * A notification open is held in pendingOpenMessageId until the SDK is set up and is then reported
 * as "push:click". Deep-link events from the push, in-app and inline-view paths open HomeActivity
 * with CLEAR_TOP when DeepLinkManager recognizes the link.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenvoto.Zenvoto
import com.zenvoto.config.ZenvotoConfig
import com.zenvoto.inapp.ui.InlineInAppView
import com.google.firebase.messaging.FirebaseMessaging
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import helper.user.UserAccountHelper
import org.json.JSONObject

class ZenvotoHelper {

    companion object {

        val TAG = "ZenvotoHelper"

        val EVENT_HOME = "mpm"

        private var deviceTokenValue = ""
        /**
         * The getter always reads the preference, so a token saved in an earlier run is still seen
         * after a restart.
         */
        var deviceToken: String
            get() = App.me.getPref("Zenvoto_Device_Token")
            set(value) {
                deviceTokenValue = value
                App.me.savePref("Zenvoto_Device_Token", value)
            }

        /**
         * At most one inline view exists; removeInAppView detaches it and sets this back to null.
         */
        var inlineInAppView: InlineInAppView? = null
        /**
         * Stops repeated resumes from registering again; pauseInAppPush resets it.
         */
        var isInAppResumed = false
        /**
         * Held until the tracking callback in trackMsgOpenIfNeeded clears it.
         */
        var pendingOpenMessageId: String? = null

        var isEnableZenvoto = false
        @JvmStatic
        var isZenvotoInited = false

        @JvmStatic
        fun getFirebaseToken(activity: Activity) {
            // The listener is bound to the activity and is not called once it stops. The token is
            // only stored here and is handed to Zenvoto later in initZenvotoPush.
            FirebaseMessaging.getInstance().token.addOnSuccessListener(activity) { token ->
                Log.w(TAG, "TAG token $token")
                deviceToken = token
            }
        }

        @JvmStatic
        fun resumeInAppPush(view: ViewGroup) {
            // Continues only when enabled, already set up and not already resumed.
            if (!isEnableZenvoto)
                return

            if (!isZenvotoInited)
                return

            if (isInAppResumed)
                return

            isInAppResumed = true
            Log.w(TAG, "$TAG resumeInAppPush view $view")
            Zenvoto.getInApp().resume()
            // The handler is registered again on every resume that gets past the guards.
            Zenvoto.getInApp().setEventHandler { context, eventName, payload ->
                Log.w(TAG, "$TAG handleEvent $eventName")
                handleDeeplink(eventName, payload)
            }

            // After a pause this is null, so each resume that follows a pause builds a new view on
            // the given parent.
            if (inlineInAppView == null) {
                Log.w(TAG, "$TAG resumeInAppPush create inlineInAppView")

                this.inlineInAppView = InlineInAppView(view.context).apply {
                    this.setOnCloseListener {
                        removeInAppView()
                    }
                    // Unlike handleDeeplink, this listener does not check the event name; it reads
                    // url from the nested "payload" object.
                    this.setOnAppEventListener { property, json ->

                        val jump = json.optJSONObject("payload")?.opt("url")
                        if (jump != null) {
                            val uri = jump.toString()
                            val params = DeepLinkManager.checkAppLinkParams(uri)
                            if (params != null) {

                                SideMenuManagerNew.resetMenu()

                                val intent =
                                    Intent(App.curAct, HomeActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                App.curAct.startActivity(intent)
                            }
                        }

                        Log.w(TAG, "$TAG onAppEventListener property $property json $json")
                    }
                    // Width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2).
                    view.addView(this, FrameLayout.LayoutParams(-1, -2))
                }
            }

            inlineInAppView?.loadInApp("mpmInline")

            // Errors from this overlay event are only logged.
            Zenvoto.trackCustomEvent(
                "mpmOverlay",
                HashMap()
            ) { errorCause ->
                Log.e(TAG, "$TAG onCompleted $errorCause")
            }
        }

        @JvmStatic
        fun pauseInAppPush() {
            if (!isEnableZenvoto)
                return

            if (!isZenvotoInited)
                return
            // Clearing the flag lets the next resumeInAppPush run fully.
            this@Companion.isInAppResumed = false
            Log.w(TAG, "$TAG pauseInAppPush")
            Zenvoto.getInApp().pause()
            removeInAppView()
        }

        fun removeInAppView() {
            // The view is removed only if it still has a ViewGroup parent, but the reference is
            // dropped either way.
            val inlineInAppView = this@Companion.inlineInAppView
            if (inlineInAppView != null) {
                (inlineInAppView.parent as? ViewGroup)?.apply {
                    removeView(inlineInAppView)
                }
            }
            this@Companion.inlineInAppView = null
        }

        @JvmStatic
        fun init() {
            // With no current account, isEnableZenvoto keeps its earlier value and nothing is set
            // up. Otherwise it is enabled only when the account opts in and remote config
            // "enable_zenvoto" is exactly "true".
            UserAccountHelper.currentBossAccount?.let {
                this@Companion.isEnableZenvoto =
                    (it.exportToZenvoto && FirebaseRemoteConfigHelper.getRemoteConfigString("enable_zenvoto") == "true")

                if (this@Companion.isEnableZenvoto) {
                    initZenvoto()
                }
            }
        }

        @JvmStatic
        fun clear() {
            // Unlike clearZenvoto, this does not check isEnableZenvoto before calling the SDK.
            isZenvotoInited = false
            Zenvoto.getPush().clearPushToken()
        }


        @JvmStatic
        fun initZenvoto() {
            Log.d(
                TAG,
                "TAG initZenvoto isEnableZenvoto $isEnableZenvoto isZenvotoInited $isZenvotoInited $deviceToken deviceToken"
            )
            if (!this@Companion.isEnableZenvoto)
                return

            // Once set up, a repeated call only flushes a pending open.
            if (this@Companion.isZenvotoInited) {
                trackMsgOpenIfNeeded()
                return
            }
            Log.w(TAG, "$TAG initZenvoto deviceToken $deviceToken")
            // The alternate application code is used when either App.ENV_DEV or App.ENV_QA equals
            // "prod". Setup comes first so the pending open event can be sent right after it.
            Zenvoto.setup(
                ZenvotoConfig.Builder()
                    .application(App.me)
                    .applicationCode(
                        if ("prod" == App.ENV_DEV ||
                            "prod" == App.ENV_QA
                        ) {
                            "YOUR_ZENVOTO_ALT_APP_CODE"
                        } else {
                            "YOUR_ZENVOTO_APP_CODE"
                        }
                    )
                    .merchantId("YOUR_ZENVOTO_MERCHANT_ID")
                    .build()
            )
            trackMsgOpenIfNeeded()


            initZenvotoPush()
        }

        @JvmStatic
        fun initZenvotoPush() {
            Log.w(TAG, "$TAG initZenvotoPush $deviceToken ")

            // Setup counts as finished only after a non-empty token is passed. Without one, the
            // next initZenvoto call runs Zenvoto.setup again.
            if (TextUtils.isEmpty(deviceToken).not()) {
                Zenvoto.getPush().setPushToken(deviceToken)
                this@Companion.isZenvotoInited = true
            }
            // Registered on every call, even when no token was passed.
            Zenvoto.getPush().setNotificationEventHandler { context, eventName, payload ->
                Log.w(
                    TAG,
                    "$TAG setNotificationEventHandler $eventName $payload "
                )
                handleDeeplink(eventName, payload)
            }

            // For example, bossId "123" becomes contact "qa123" in the "prod" case above and "123"
            // otherwise.
            val prefix = if ("prod" == App.ENV_DEV ||
                "prod" == App.ENV_QA
            ) {
                "qa"
            } else ""

            Log.w(TAG, "$TAG $prefix" + UserAccountHelper.currentBossAccount?.bossId)
            Zenvoto.setContact(
                5051,
                prefix + UserAccountHelper.currentBossAccount?.bossId
            ) { errorCause ->
                Log.w(TAG, "$TAG setContact $errorCause")
            }
        }

        @JvmStatic
        fun clearZenvoto() {
            // Needs both flags; SDK exceptions here are swallowed.
            if (!this@Companion.isZenvotoInited)
                return

            if (!this@Companion.isEnableZenvoto)
                return
            try {
                Log.w(TAG, "$TAG clearZenvoto")
                Zenvoto.clearContact()
                Zenvoto.getPush().clearPushToken()
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun setPendingOpenMsgId(msgId: String) {
            Log.w(TAG, "$TAG setPendingOpenMsgId id $msgId")
            // If the SDK is not yet set up, initZenvoto sends this id later.
            this@Companion.pendingOpenMessageId = msgId
            if (this@Companion.isZenvotoInited) {
                trackMsgOpenIfNeeded()
            }
        }

        @JvmStatic
        fun trackMsgOpenIfNeeded() {
            val id = pendingOpenMessageId
            Log.w(TAG, "$TAG trackMsgOpenIfNeeded id $id")
            if (id != null) {
                // For id "abc" the event carries sid=abc and origin=main.
                val map = HashMap<String, String>().apply {
                    this["sid"] = id
                    this["origin"] = "main"
                }
                try {
                    Zenvoto.trackCustomEvent(
                        "push:click",
                        map
                    ) { errorCause ->
                        pendingOpenMessageId = null
                        Log.w(TAG, "$TAG trackMsgOpen $errorCause $id")
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Opens the home screen when a "DeepLink" event carries a recognized app link
        fun handleDeeplink(eventName: String, payload: JSONObject?) {
            // Other event names, a null payload or a missing url do nothing.
            if (eventName == "DeepLink") {
                val jump = payload?.opt("url")
                if (jump != null) {
                    val uri = jump.toString()
                    val params = DeepLinkManager.checkAppLinkParams(uri)
                    // A link that checkAppLinkParams does not recognize is ignored; otherwise the
                    // side menu is reset before the home screen opens.
                    if (params != null) {

                        SideMenuManagerNew.resetMenu()

                        val intent =
                            Intent(App.curAct, HomeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        App.curAct.startActivity(intent)
                    }
                }
            }
        }
    }
}
