/*
 * Two callbacks, one for the left side and one for the right.
 */
package com.cydara.media.shortvideoplayer.adapter.interf

interface onSideListener {
    fun onLeftSide()
    fun onRightSide()
}
