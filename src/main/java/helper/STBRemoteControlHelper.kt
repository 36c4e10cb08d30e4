/*
 * Builds "send_intent" remote-control payloads that ask a set-top box to open a universal link.
 * Both builders wrap the url in a single "ToUniversalLink" action with the sender's device id.
 * They serialize that action to a JSON string and nest it under content data. One builder returns
 * the typed model and the other returns an equivalent plain map.
 */
package helper

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import model.STBRemoteControlIntent
import model.STBRemoteControlIntentArg
import model.STBRemoteControlIntentArgValue
import model.STBRemoteControlIntentContentData
import model.STBRemoteControlIntentContentString

class STBRemoteControlHelper {
    companion object {
        /**
         * Returns the typed form, where content carries the inner request only as an
         * already-encoded JSON string.
         */
        fun constructActionObject(url: String, senderId: String): STBRemoteControlIntent {
            val toUniversalLinkReq = STBRemoteControlIntentContentData(
                action = listOf(
                    STBRemoteControlIntentArg(
                        key = "ToUniversalLink",
                        value = STBRemoteControlIntentArgValue(target = url)
                    )
                ),
                senderDeviceId = senderId
            )
            return STBRemoteControlIntent(
                api = "send_intent",
                content = STBRemoteControlIntentContentString(
                    data = Json.encodeToString(toUniversalLinkReq)

                ),
                senderId = senderId
            )
        }

        /**
         * Map form of the same payload, keyed "api", "content" and "sender_id", for callers that
         * need untyped nested maps.
         */
        fun constructActionMap(url: String, senderId: String): HashMap<String, Any> {
            val toUniversalLinkReq = STBRemoteControlIntentContentData(
                action = listOf(
                    STBRemoteControlIntentArg(
                        key = "ToUniversalLink",
                        value = STBRemoteControlIntentArgValue(target = url)
                    )
                ),
                senderDeviceId = senderId
            )
            val intentObj = HashMap<String, Any>()
            intentObj["api"] = "send_intent"
            val contentObj = HashMap<String, Any>()
            // The inner request is encoded to a string here, so the data value is JSON text nested
            // inside the outer structure.
            contentObj["data"] = Json.encodeToString(toUniversalLinkReq)
            intentObj["content"] = contentObj
            intentObj["sender_id"] = senderId

            return intentObj
        }
    }

    /**
     * Neither builder above uses these constants, since both hard-code the ToUniversalLink action.
     */
    enum class STBRemoteControlAction(val value: String) {
        StartTimeShift("StartTimeShift"),
        ToTimeShift("ToTimeShift"),
        RequestUserInfo("RequestUserInfo"),
        RemoteStates("RemoteStates"),
        UpdateVolume("UpdateVolume"),
        UpdateAudio("UpdateVolume"),
        UpdateSubtitle("UpdateSubtitle"),
        ToInteractive("ToInteractive"),
        ACTION_TO_LIVE ("ACTION_TO_LIVE"),
        ACTION_TO_TIMESHIFT ("ACTION_TO_TIMESHIFT"),
        ACTION_TO_PROGRAMME ("ACTION_TO_PROGRAMME")
    }
}
