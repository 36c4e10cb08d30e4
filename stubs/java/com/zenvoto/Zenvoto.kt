// Stand-in for the Zenvoto push and in-app messaging SDK: no Zenvoto server can be reached; setup, contact and push token are kept, events report "unreachable" to their callbacks.
package com.zenvoto

import android.content.Context
import com.zenvoto.config.ZenvotoConfig
import org.json.JSONObject

object Zenvoto {
    const val ERROR_UNREACHABLE = "Zenvoto server unreachable"

    private var config: ZenvotoConfig? = null
    private var contact: Pair<Int, String>? = null
    private val push = Push()
    private val inApp = InApp()

    @JvmStatic
    fun setup(config: ZenvotoConfig) {
        this.config = config
    }

    @JvmStatic
    fun getPush(): Push = push

    @JvmStatic
    fun getInApp(): InApp = inApp

    @JvmStatic
    fun setContact(contactFieldId: Int, contactFieldValue: String, completion: ((String?) -> Unit)?) {
        contact = Pair(contactFieldId, contactFieldValue)
        completion?.invoke(null)
    }

    @JvmStatic
    fun clearContact() {
        contact = null
    }

    @JvmStatic
    fun trackCustomEvent(eventName: String, attributes: Map<String, String>?, completion: ((String?) -> Unit)?) {
        completion?.invoke(ERROR_UNREACHABLE)
    }

    class Push {
        var pushToken: String? = null
            private set
        private var eventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        fun setPushToken(token: String?) {
            pushToken = token
        }

        fun clearPushToken() {
            pushToken = null
        }

        fun setNotificationEventHandler(handler: (Context, String, JSONObject?) -> Unit) {
            eventHandler = handler
        }
    }

    class InApp {
        var isPaused = true
            private set
        private var eventHandler: ((Context, String, JSONObject?) -> Unit)? = null

        fun resume() {
            isPaused = false
        }

        fun pause() {
            isPaused = true
        }

        fun setEventHandler(handler: (Context, String, JSONObject?) -> Unit) {
            eventHandler = handler
        }
    }
}
