/*
 * Applies an audio track by restarting playback. The chosen track is stored in PlayInfo, the
 * player is stopped, and the current on-demand item is replayed from its current position.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.AudioTrackInfo
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.playinfo.PlayInfo

fun applyAudioInfo(player: IPlayerImplProtocol, playInfo: PlayInfo, audioInfo: AudioTrackInfo) {
    playInfo.putProperty("tempMediaAudioInfo", audioInfo)

    player.stop()

    // 从当前位置重新起播
    val currentPosition = playInfo.getCurrentPosition()
    val playItem = playInfo.getPlayItem() as VodItem
    playItem.setStartPosition(currentPosition)

    player.playWithPlayInfo(playInfo)
}
