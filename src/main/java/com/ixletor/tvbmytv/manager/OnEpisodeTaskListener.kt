package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.model.ServerHistory

/**
 * Receives the server history once an episode history task finishes (null when there is none).
 */
fun interface OnEpisodeTaskListener {
    fun onEpisodeHistoryTaskComplete(serverHistory: ServerHistory?)
}
