package com.cydara.likesumshare.model

/**
 * One icon to show, by the id of the room's icon.
 */
data class Icon(val id: String, val time: Long = 0) : DisplayObject()
