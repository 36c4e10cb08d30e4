/*
 * Gathers fixed strings under nested objects, so callers refer to status codes, error texts,
 * modes, layouts, canned-list types and event names by symbol. Every entry is a const val, so its
 * literal is inlined at each use site and changing a value means rebuilding the callers.
 */
package com.cydara.likesumshare.utils

object LSSConstants {

    /**
     * Each code is distinct within this object, so a when over them has no overlapping branches;
     * entries are listed out of numeric order and match only on the full string.
     */
    object Status {
        const val NO_ERROR_OCCURS = "im_00002000"
        const val MULTIPLE_LOGIN = "im_00001001"
        const val ROOM_CLOSE = "im_00001000"
        const val INVALID_CANNED_MSG_ID = "im_00004005"
        const val INVALID_TEXT = "im_00004003"
        const val USER_NOT_IN_ROOM = "im_00004001"
        const val MESSAGE_TOO_LONG = "im_00004004"
        const val NO_PERMISSION = "im_00004002"
        const val USER_BANNED = "im_00001002"
        const val CANNED_MSG_NOT_AVAILABLE = "im_00004006"
        const val INTERNAL_SERVER_ERROR = "im_00005000"
        const val ALREADY_LIKED_BEFORE = "im_00004007"
        const val INVALID_LIKE_FORMAT = "im_00004008"
        const val INVALID_REACTION = "im_00004009"
        const val MALFORMED_REQUEST = "im_00004010"
        const val PLATFORM_LIMITED = "im_00004011"
    }

    /**
     * Error holds plain-text messages while Status holds coded ones: Status.USER_BANNED is
     * "im_00001002" but Error.USER_BANNED is "user banned", so the two never compare equal.
     */
    object Error {
        const val INTERNAL_SERVER_ERROR = "internal server error"
        const val INVALID_CHANNEL_NO = "invalid channel_no"
        const val PLATFORM_NOT_FOUND = "platform not found"
        const val INVALID_USERNAME = "invalid username"
        const val UNDEFINED_TOKEN = "undefined token"
        const val INVALID_TOKEN = "invalid token"
        const val INVALID_ICON_ID = "invalid icon_id"
        const val INVALID_PLATFORM = "invalid platform"
        const val USER_BANNED = "user banned"
        const val TEMPORARY_BAN = "temporary ban"
        const val UNAUTHORIZED_EVENT = "unauthorized event"
        const val ROOM_FULL = "room full"
        const val ROOM_UNAVAILABLE = "room unavailable"
    }

    /**
     * Mode.DEFAULT and Layout.DEFAULT are the same string "default", so a bare value cannot show
     * which group it came from.
     */
    object Mode {
        const val DEFAULT = "default"
        const val PURCHASE = "purchase"
        const val VOTE = "vote"
        const val URL = "url"
    }

    object Layout {
        const val DEFAULT = "default"
        const val L_SHAPE = "l-shape"
    }

    /**
     * DEFAULT and VOTE here equal Mode.DEFAULT and Mode.VOTE by value, so comparisons across these
     * objects match.
     */
    object CannedListType {
        const val EMPTY = ""
        const val DEFAULT = "default"
        const val VOTE = "vote"
    }

    /**
     * Event names are exact, case-sensitive strings, so receiveMessage and receiveSelfMessage are
     * separate events despite the shared prefix.
     */
    const val EVENT_CONNECT_INFO = "connectInfo"
    const val EVENT_MESSAGE_RECEIVED = "receiveMessage"
    const val EVENT_SELF_MESSAGE_RECEIVED = "receiveSelfMessage"
    const val EVENT_CANNED_MESSAGE_RECEIVED = "receiveCannedMessage"
    const val EVENT_SELF_CANNED_MESSAGE_RECEIVED = "receiveSelfCannedMessage"
    const val EVENT_GOLDEN_ICON_RECEIVED = "receiveGoldenIcon"
    const val EVENT_ICON_RECEIVED = "receiveIcon"
    const val EVENT_SUPER_ICON_RECEIVED = "receiveSuperIcon"
    const val EVENT_CHAT_ROOM_UPDATE_RECEIVED = "updateRoomInfo"
    const val EVENT_VOTE_COUNT_UPDATE_RECEIVED = "updateVoteCount"
    const val EVENT_SUBSCRIPTION_UPDATE_RECEIVED = "receiveSubscriptionUpdate"
    const val EVENT_VIEWER_COUNT_RECEIVED = "updateNumOfUsers"
    const val EVENT_UPDATE_LIVE_PRODUCT = "updateLiveProduct"
    const val EVENT_SERVER_CLOSE_CONNECTION = "close"
    const val EVENT_SEND_GOLDEN_ICON = "sendGoldenIcon"
    const val EVENT_SEND_ICON = "sendIcon"
    const val EVENT_SEND_SUPER_ICON = "sendSuperIcon"
    const val EVENT_SEND_CANNED_MESSAGE = "sendCannedMessage"
    const val EVENT_SEND_ARTIST_MESSAGE = "sendMessage"
}
