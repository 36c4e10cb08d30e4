package com.ixletor.tvbmytv.manager

/**
 * Callback for receiving the current playback time as a Long value.
 */
interface GetPlaybackTimeListener {

    /**
     * Callback that returns the current playback time
     */
    fun onGetPlaybackTime(playbackTime: Long)
}
