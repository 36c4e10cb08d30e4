/*
 * Switches the current on-demand item between audio-only and normal playback by restarting it, and
 * reports the result later. switchAudioMode stores the callback, records the requested mode in
 * PlayInfo under "tempAudioMode" and restarts the item. After playback has begun,
 * applyTempAudioMode reads and clears that entry and reports success through the same callback. A
 * failed check is reported at once through notifyFailed with a message.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.player.PlayerImpl
import com.youku.playerservice.axp.playinfo.PlayInfo

/**
 * 音频模式模块：音频模式的切换
 */
class AudioModeSwitcher (private val player: IPlayerImplProtocol) {
    fun release() {}

    /**
     * 失败通知
     *
     * @param error
     */
    private fun notifyFailed(error: String?) {
        val data: MutableMap<String?, Any?> = HashMap()
        data["msg"] = error
        callback.onAudioModeChangeFinished(false, data)
    }

    private fun notifyModeChanged(open: Boolean) {
        val data: MutableMap<String?, Any?> = HashMap()
        data["open"] = open
        callback.onAudioModeChangeFinished(true, data)
    }

    /**
     * This is set on each switchAudioMode call, and every notify path reads it, so switchAudioMode
     * must run before applyTempAudioMode.
     */
    private lateinit var callback: Callback

    /**
     * 切换音频模式
     *
     * @param open
     */
    fun switchAudioMode(open: Boolean, playInfo: PlayInfo?, callback: Callback) {
        this.callback = callback

        var errorTip: String? = null
        if (playInfo == null) {
            errorTip = "playInfo为空，无法切换"
        } else if (open == playInfo.isSourceOnly()) {
            errorTip = "playInfo状态已经是" + open + "，无法切换"
        } else {
            val curPlayItem = playInfo.getPlayItem() as? VodItem
            if (curPlayItem == null) {
                errorTip = "curPlayItem为空，无法切换"
            } else {
                if (curPlayItem.hasAudioStream()) {
                    // 先设置临时模式，起播后通知结果
                    playInfo.putProperty("tempAudioMode", open)
                    playInfo.setAudioMode(open)
                    var currentPosition = playInfo.getCurrentPosition()
                    // Only unencrypted streams have their position remapped between the two modes;
                    // encrypted streams resume at the raw position.
                    if (!curPlayItem.streamItem().isEncrypted) {
                        currentPosition = (if (open) playInfo.positionForOpen(currentPosition.toInt()) else playInfo.positionForClose(
                            currentPosition.toInt()
                        )).toLong()
                    }
                    curPlayItem.setStartPosition(currentPosition)

                    if (player is PlayerImpl) {
                        player.stop()
                        playInfo.setPlayItem(curPlayItem)
                        player.playWithPlayInfo(playInfo)
                    }
                    return
                } else {
                    errorTip = "当前playItem没有音频流可以切音频模式"
                }
            }
        }

        notifyFailed(errorTip)
    }

    fun applyTempAudioMode(playInfo: PlayInfo): Boolean {
        val tempAudioMode = playInfo.getProperty("tempAudioMode") as? Boolean
        if (tempAudioMode != null) {
            // Clearing the entry first makes a second call return false, so each switch is
            // reported once.
            playInfo.putProperty("tempAudioMode", null)

            notifyModeChanged(tempAudioMode)
            return true
        }
        return false
    }

}
