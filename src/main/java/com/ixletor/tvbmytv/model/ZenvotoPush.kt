/*
 * Mirrors a push message's nested tap-action structure with mutable nullable fields; deepLink
 * walks down to the payload url, yielding null if any level is missing.
 */
package com.ixletor.tvbmytv.model

class ZenvotoPush {
    var message_id: String? = null
    var tap_action: ZenvotoTapAction? = null

    class ZenvotoTapAction {
        var default_action: ZenvotoPushAction? = null
    }

    class ZenvotoPushAction {
        var payload: ZenvotoPushPayload? = null
    }

    class ZenvotoPushPayload {
        var url: String? = null
    }

    val deepLink: String?
        get() {
            return tap_action?.default_action?.payload?.url
        }
}
