/*
 * Accumulates playback-speed and audio-id switches in two separate CusLists, each rendered as a
 * string by its getter.
 */
package com.youku.vpm.track

import com.youku.vpm.data.CusList

internal class TrackSwitchRecorder(@Suppress("UNUSED_PARAMETER") track: Track) {
    private val switchSpeedList = CusList()
    private val switchAudioIdList = CusList()

    fun getSwitchAudioIds(): String {
        return switchAudioIdList.toString()
    }

    fun addSwitchSpeed(speed: Double) {
        // The speed is stored as its Double text, e.g. 1.5 becomes "1.5".
        switchSpeedList.add(speed.toString())
    }

    fun addSwitchAudioId(audioId: String?) {
        // The id is added as given, null included.
        switchAudioIdList.add(audioId)
    }

    fun getSwitchSpeeds(): String {
        return switchSpeedList.toString()
    }
}
