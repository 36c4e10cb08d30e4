package com.cydara.likesumshare.model

/**
 * Something shown on the player at a given time (milliseconds since the epoch).
 */
open class DisplayObject {
    var startTime: Long = 0
}
