/*
 * Switches the audio track or sound effect of the current on-demand item. switchAudio picks a
 * client-side filter or a source rendition from the audio_effect_type of the matching AudioType.
 * It first records that AudioType in PlayInfo under "tempAudio". notifyAudioResult later reads and
 * clears the entry and applies it to PlayInfo only on success. A switch completes in one of three
 * ways: at once for client effects, through applyTempAudio after a restart, or through
 * onAudioSwitchResult when the player reports a selectTrack result. The callback is replaced on
 * each switchAudio call and is shared by all three.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.axpinterface.PlayerAction
import com.youku.playerservice.axp.item.AudioTrackInfo
import com.youku.playerservice.axp.item.StreamItem
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.upsplayer.module.AudioType

/**
 * 音轨模块逻辑：音轨的切换
 */
class AudioTrackSwitcher (private val player: IPlayerImplProtocol) {
    private fun clearSoundEffectFilter() {
        //用于清空之前的filter值.不管当前时什么状态，都要清空.
        val params: MutableMap<String?, Any?> = HashMap()
        params["audio_filter"] = 0
        player.doAction(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, params)
    }

    /**
     * 通知音轨切换结果
     *
     * @param playInfo
     * @param obj      默认为null
     */
    private fun notifyAudioResult(
        playInfo: PlayInfo?,
        success: Boolean,
        msg: String?,
        obj: String? = null,
        isHardSwitch: Boolean = false
    ) {
        //修改AudioType为切换后的值
        if (playInfo != null) {
            // The entry is cleared on failure as well, so a later applyTempAudio or
            // onAudioSwitchResult for the same switch finds nothing and returns false.
            val audioType = playInfo.getProperty("tempAudio") as AudioType
            playInfo.putProperty("tempAudio", null)
            if (success) {
                playInfo.applyAudioType(audioType)
            }
        }

        //通知音轨切换结果
        val data: MutableMap<String?, Any?> = HashMap()
        data["msg"] = msg
        data["obj"] = obj
        data["isHardSwitch"] = isHardSwitch
        callback.onFinished(success, data)
    }

    private lateinit var callback: AudioInfoCallback

    private fun notifyError(msg: String?) {
        notifyAudioResult(null, false, msg)
    }

    /**
     * 端侧切换音效
     *
     * @param needSwitchAudioFilter
     */
    private fun applyClientAudioEffect(playInfo: PlayInfo, needSwitchAudioFilter: Int) {
        // Looks up the aac2.0 rendition for the current language. If one exists, the client filter
        // is laid over that track, which is switched by a restart when playback is source-only and
        // by selectTrack otherwise.
        val curPlayItem: VodItem = playInfo.getPlayItem() as VodItem
        val streamItem: StreamItem = curPlayItem.streamItem()
        val lang = playInfo.getLanguage()
        val audioInfo: AudioTrackInfo? = streamItem.getRendition(lang, "aac2.0")

        if (audioInfo != null) {
            if (playInfo.isSourceOnly()) {
                // Returning here skips both the filter update and the result report;
                // applyTempAudio sets the filter and reports success when it is called after the
                // restart.
                applyAudioInfo(player, playInfo, audioInfo)
                return
            } else {
                // This marks the track change so that onAudioSwitchResult consumes the player's
                // selectTrack result; success is reported directly below instead.
                playInfo.putProperty("selectTrackNotCallback", true)
                player.selectTrack("filter:language=" + lang + ";audiotype=" + audioInfo.audioType())
            }
        }

        if (player.isPaused()) {
            player.start()
        }

        //通过doAction的方式修改滤镜值
        val params: MutableMap<String?, Any?> = HashMap()
        params["audio_filter"] = needSwitchAudioFilter
        player.doAction(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, params)
        // Client effects report success at once, without waiting for the player.
        notifyAudioResult(playInfo, true, "端侧音效切换成功")
    }

    /**
     * 源文件切换：切换音轨
     *
     * @param needSwitchAudioType
     */
    private fun applySourceAudioEffect(playInfo: PlayInfo, needSwitchAudioType: String) {
        val curPlayItem: VodItem = playInfo.getPlayItem() as VodItem
        val streamItem: StreamItem = curPlayItem.streamItem()
        val lang = playInfo.getLanguage()
        val audioInfo: AudioTrackInfo? = streamItem.getRendition(lang, needSwitchAudioType)

        if (audioInfo == null) {
            notifyAudioResult(playInfo, false, "获取音轨对象为空")
            return
        }

        clearSoundEffectFilter()
        // Source-only playback switches by restarting through applyAudioInfo and finishes in
        // applyTempAudio. Otherwise selectTrack switches in place, and onAudioSwitchResult reports
        // the outcome.
        if (playInfo.isSourceOnly()) {
            applyAudioInfo(player, playInfo, audioInfo)
        } else {
            if (player.isPaused()) {
                player.start()
            }
            player.selectTrack("filter:language=" + lang + ";audiotype=" + audioInfo.audioType())
        }
    }

    fun switchAudio(audioId: String?, playInfo: PlayInfo?, callback: AudioInfoCallback) {
        this.callback = callback
        var tellMsg: String? = null

        if (audioId == null) {
            tellMsg = "audioId为空，无法切换"
        } else if (playInfo == null) {
            tellMsg = "playInfo为空，无法切换"
        } else {
            val response = playInfo.getResponse()
            if (response == null) {
                tellMsg = "response为null"
            } else {
                val audioTypeList = playInfo.getAudioTypes()
                if (audioTypeList == null) {
                    tellMsg = "audioTypeList为null"
                } else {
                    val audioType = playInfo.findAudioType(audioId)
                    if (audioType != null) {
                        player.getPlayerTrack().onMsg("switchAudioId", hashMapOf("value" to audioId))
                        // 播放前需要，播放前获取切换后的audioType，切换音效
                        playInfo.putProperty("tempAudio", audioType)
                        if ("client" == audioType.audio_effect_type) {
                            applyClientAudioEffect(playInfo, audioType.audio_filter)
                        } else if ("source" == audioType.audio_effect_type) {
                            // Source switches pass audioId itself as the rendition's audio type
                            // name. Any other effect type returns without a report.
                            applySourceAudioEffect(playInfo, audioId)
                        }
                        return
                    } else {
                        tellMsg = "选出的audioType为null，$audioTypeList"
                    }
                }
            }
        }

        notifyError(tellMsg)
    }

    /**
     * 起播后应用临时保存的音轨，并通知切换结果
     */
    fun applyTempAudio(playInfo: PlayInfo): Boolean {
        val audioType = playInfo.getProperty("tempAudio") as? AudioType
        if (audioType != null) {
            if ("client" == audioType.audio_effect_type) {
                val params: MutableMap<String?, Any?> = HashMap()
                params["audio_filter"] = audioType.audio_filter
                player.doAction(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, params)
            }
            // After the restart, the current speed is set again when it differs from 1.0; at
            // normal speed nothing is called.
            val currentPlaySpeed = player.getPlaySpeed()
            if (currentPlaySpeed != 1.0) {
                player.setPlaySpeed(currentPlaySpeed)
            }
            // This is reported as a hard switch because it follows a restart rather than an
            // in-place selectTrack.
            notifyAudioResult(playInfo, true, "音频模式切音轨", null, true)
            return true
        }
        return false
    }

    fun onAudioSwitchResult(playInfo: PlayInfo, data: Map<String, Any?>): Boolean {
        // The marker works only once: the first player result after a client effect switch is
        // consumed and cleared, and returning true marks it as handled.
        if (playInfo.getProperty("selectTrackNotCallback") != null) {
            // 忽略端侧音效切换时selectTrack产生的回调
            playInfo.putProperty("selectTrackNotCallback", null)
            return true
        }

        val success = data["success"] as? Boolean
        // Results that have no Boolean success field are not treated as audio results.
        if (success == null) {
            return false
        }

        val audioType = playInfo.getProperty("tempAudio") as? AudioType
        // Only a pending tempAudio switch is reported here; false tells the caller that this
        // result was not handled.
        if (audioType != null) {
            val msg = if (success) "音轨音效切换成功" else "音轨音效切换失败"
            var obj = data["obj"] as? String
            notifyAudioResult(playInfo, success, msg, obj, false)
            return true
        }

        return false
    }
}
