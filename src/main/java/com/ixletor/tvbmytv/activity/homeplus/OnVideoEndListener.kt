/*
 * Callback fired once when a video finishes playing back.
 */
package com.ixletor.tvbmytv.activity.homeplus

interface OnVideoEndListener {
    fun onVideoEnd()
}
