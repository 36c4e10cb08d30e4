/*
 * Switches the spoken language of the current on-demand item. For an encrypted stream it selects
 * another audio track in the same stream; for an unencrypted stream it loads a different stream at
 * the same quality. switchLanguage checks the input, logs the from and to languages, and stores
 * the target under "tempLangCode". notifyLanguageResult later clears that entry, commits the
 * language to PlayInfo on success, and then logs and reports the outcome. The result arrives
 * through applyTempLanguage after a restart or through onLanguageSwitchResult after an in-place
 * track selection.
 */
package com.youku.playerservice.axp.modules

import android.text.TextUtils
import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.AudioTrackInfo
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.item.StreamItem
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.playerservice.axp.playinfo.PlayInfoFactory

/**
 * 语言模块逻辑：语言或者音轨的切换
 */
class LanguageSwitcher (private val player: IPlayerImplProtocol) {
    private fun notifyLanguageResult(
        playInfo: PlayInfo?,
        success: Boolean,
        msg: String?,
        obj: String? = null,
        isHardSwitch: Boolean = false
    ) {
        if (playInfo != null) {
            // The temp code is cleared on success and on failure alike, so only the first report
            // after a switch can commit the language.
            val langCode: String? = playInfo.getStringProperty("tempLangCode", null)
            playInfo.putStringProperty("tempLangCode", null)
            if (success) {
                playInfo.setLanguage(langCode)
            }
        }

        val data: MutableMap<String?, Any?> = HashMap()
        data["msg"] = msg
        data["obj"] = obj
        // Read after the commit: on failure this is the old language, and with a null playInfo it
        // is null.
        data["langCode"] = playInfo?.language
        data["isHardSwitch"] = isHardSwitch
        player.getPlayerTrack().onMsg("onLanguageChangeFinish", data)

        callback.onFinished(success, data)
    }

    private fun notifyError(msg: String?) {
        notifyLanguageResult(null, false, msg)
    }

    // 视频流切换
    private fun switchLanguageByQuality(
        lang: String,
        quality: Quality,
        playInfo: PlayInfo,
        factory: PlayInfoFactory
    ) {
        val vodItem: VodItem? =
            factory.findVodItem(playInfo.getStreamType(), quality!!, lang, playInfo.getCodec())

        if (vodItem == null) {
            notifyLanguageResult(playInfo, false, "通过" + lang + "选出的流为空")
            return
        }

        // Unlike the track route, this path sets the language before the restarted playback
        // reports back. tempLangCode stays set, so applyTempLanguage can still report the hard
        // switch.
        player.stop()
        vodItem.setStartPosition(playInfo.getCurrentPosition())
        playInfo.setPlayItem(vodItem)
        playInfo.setLanguage(lang)
        player.playWithPlayInfo(playInfo)
    }

    // 音轨切换
    private fun switchLanguageByStream(lang: String, streamItem: StreamItem, playInfo: PlayInfo) {
        // 先按codec获取音轨，获取不到时不指定codec再获取
        var audioInfo: AudioTrackInfo? = streamItem.getRendition(lang, playInfo.getCodec())
        if (audioInfo == null) {
            // If no rendition matches the current codec for the language, any rendition of that
            // language is used.
            audioInfo = streamItem.getRendition(lang, null as String?)
        }
        if (audioInfo == null) {
            notifyLanguageResult(playInfo, false, "通过" + lang + "获取的音轨为空")
            return
        }

        if (playInfo.isSourceOnly()) {
            applyAudioInfo(player, playInfo, audioInfo)
        } else {
            if (player.isPaused()) {
                player.start()
            }
            var mediaInfo = "filter:"
            mediaInfo += "language=$lang;"
            // An empty audio type leaves a language-only filter, for example filter:language=en;.
            if (!TextUtils.isEmpty(audioInfo.audioType())) mediaInfo += "audiotype=" + audioInfo.audioType()
            player.selectTrack(mediaInfo)
        }
    }

    private lateinit var callback: OnLanguageModuleCallback


    fun switchLanguage(
        lang: String?,
        playInfo: PlayInfo?,
        callback: OnLanguageModuleCallback
    ) {
        this.callback = callback

        var errorTip: String? = null
        if (lang == null) {
            errorTip = "langCode为空，无法切换"
        } else if (playInfo == null) {
            errorTip = "playInfo为空，无法切换"
        } else {
            val factory = playInfo.getResponse() as? PlayInfoFactory
            if (factory == null) {
                errorTip = "response为null"
            } else {
                val curPlayItem = playInfo.getPlayItem() as? VodItem
                if (curPlayItem != null) {
                    val streamItem = curPlayItem.streamItem()

                    val dataMap: MutableMap<String?, Any?> = HashMap()
                    dataMap["from"] = playInfo.getLanguage()
                    dataMap["to"] = lang
                    player.getPlayerTrack().onMsg("switchLanguage", dataMap)

                    playInfo.putStringProperty("tempLangCode", lang)
                    if (streamItem.isEncrypted) {
                        switchLanguageByStream(lang, streamItem, playInfo)
                    } else {
                        val quality = curPlayItem.getQuality()
                        switchLanguageByQuality(lang, quality, playInfo, factory)
                    }

                    return
                } else {
                    errorTip = "非点播无法切换语言"
                }
            }
        }

        notifyError(errorTip)
    }

    /**
     * 起播后如有临时保存的语言，按硬切成功通知结果
     */
    fun applyTempLanguage(playInfo: PlayInfo): Boolean {
        val tempLang = playInfo.getProperty("tempLangCode") as? String
        // A missing or empty code returns false, so nothing happens when no switch is pending.
        if (!TextUtils.isEmpty(tempLang)) {
            notifyLanguageResult(playInfo, true, "硬切切换成功", null, true)
            return true
        }
        return false
    }


    fun onLanguageSwitchResult(playInfo: PlayInfo, data: Map<String, Any?>): Boolean {
        // 内部选择器切换通知
        val tempLang = playInfo.getProperty("tempLangCode") as? String
        if (!TextUtils.isEmpty(tempLang)) {
            // A missing success value counts as a failure.
            var success = (data["success"] as? Boolean) ?: false
            var msg = if (success) "音轨语言切换成功" else "音轨语言切换失败"
            var obj = data["obj"] as? String
            notifyLanguageResult(playInfo, success, msg, obj, false)
            return true
        }
        return false
    }


}
