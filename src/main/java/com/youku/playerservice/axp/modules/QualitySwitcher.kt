/*
 * Runs a user-requested quality switch on the current play item and reports the result through one
 * stored callback. switchQuality picks the target VodItem from the play-info response and stores
 * the from/to pair. It then either switches seamlessly inside the player or stops it and replays
 * with the new item. The pair stays pending until onKernelSwitched, hardSwitch or
 * onHardSwitchFailed calls finishSwitch, which clears it. Once cleared, later results for that
 * switch are ignored, and reset drops a pending pair without reporting it.
 */
package com.youku.playerservice.axp.modules

import android.content.Context
import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.player.PlayerImpl
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.playerservice.axp.playinfo.PlayInfoFactory
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.playerservice.axp.utils.AxpLogger
import com.youku.playerservice.axp.utils.ClientType
import com.youku.playerservice.axp.utils.QualityUtil

/**
 * 切档控制
 */
class QualitySwitcher(
    private val mContext: Context,
    private val mPlayer: IPlayerImplProtocol,
    private val mRetryModule: PlayRetryModule
) {

    /**
     * Set by switchQuality and cleared by finishSwitch or reset; the kernel and hard-switch
     * handlers act only while both this and toItem are non-null.
     */
    private var fromItem: VodItem? = null
    private var toItem: VodItem? = null
    /**
     * Replaced on each switchQuality call and never cleared, so results always go to the most
     * recent caller.
     */
    private var callback: ((Boolean, Map<String, Any?>) -> Unit)? = null

    fun reset() {
        fromItem = null
        toItem = null
    }

    /**
     * 用户自主切
     */
    fun switchQuality(quality: Quality, callback: (Boolean, Map<String, Any?>) -> Unit) {
        // Stored before any check so that every early failure sent through reportError still
        // reaches this caller.
        this.callback = callback
        val playInfo = mPlayer.getPlayInfo()
        if (playInfo == null) {
            reportError("playInfo为空，无法切档")
            return
        }
        val info = HashMap<String, Any>()
        info["fromQuality"] = quality.description
        val response: PlayInfoFactory = (playInfo.getPlayInfoResponse() as? PlayInfoFactory) ?: run {
            reportError("response为空，无法切档")
            return
        }
        val fromItem: VodItem = (playInfo.getPlayItem() as? VodItem) ?: run {
            reportError("当前PlayItem为空，无法切档")
            return
        }
        // Target is chosen from the current params, requested quality, language code and select
        // config; a null result ends the switch with an error report.
        val toItem: VodItem = response.selectVodItem(playInfo.getPlayParams(), quality, playInfo.getLangCode(), playInfo.getSelectConfig()) ?: run {
            reportError("选出VodItem为空，无法切档")
            return
        }

        this.fromItem = fromItem
        this.toItem = toItem

        // True only when APS is enabled and the scene is short video, which forces the restart
        // path below.
        val apsState = ApsUtil.isEnabled() && playInfo.getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO
        // APS开启的短视频场景不走无缝切换，直接重新创建内核播放
        val canSeamlessSwitch = QualityUtil.canSeamlessSwitch(fromItem, toItem) && !apsState
        if (ClientType.`is`(mContext, ClientType.YOUKU) && canSeamlessSwitch) {
            if (mPlayer.isPaused()) {
                mPlayer.start()
            }
            mPlayer.switchPlayItem(toItem)
        } else {
            // The new item starts at the current position, so after stop and replay playback
            // resumes where it was.
            toItem.setStartPosition(mPlayer.getCurrentPosition())
            // The restart path is taken only when the player is a PlayerImpl.
            if (mPlayer is PlayerImpl) {
                mPlayer.stop()
                playInfo.setPlayItem(toItem)
                mPlayer.playWithPlayInfo(playInfo)
            }
        }
    }

    private fun reportError(msg: String) {
        finishSwitch(null, false, null, msg, false)
    }

    /**
     * The pair is copied to locals and cleared before the callback runs, so a callback that starts
     * a new switch keeps its own pair.
     */
    private fun finishSwitch(playInfo: PlayInfo?, isSuccess: Boolean, errorCode: Int?, msg: String?, isHardSwitch: Boolean) {
        val fromItem = fromItem
        val toItem = toItem
        this.fromItem = null
        this.toItem = null

        // Without a play info or a pending pair, as in every reportError call, only the message is
        // reported, with success false.
        if (fromItem != null && toItem != null && playInfo != null) {
            if (isSuccess) {
                // The play info adopts toItem only on success; on failure it keeps its current
                // item.
                playInfo.setPlayItem(toItem)
            }
            val params = hashMapOf<String, Any?>(
                "errorCode" to errorCode,
                "msg" to msg,
                "from" to fromItem.getQuality(),
                "to" to toItem.getQuality(),
                "fromStreamType" to fromItem.getStreamType(),
                "toStreamType" to toItem.getStreamType(),
                "fromQuality" to fromItem.getQuality().description,
                "toQuality" to toItem.getQuality().description,
                "isHardSwitch" to isHardSwitch
            )
            callback?.invoke(isSuccess, params)
            if (isSuccess) {
                QualityUtil.onQualityChanged(mContext, fromItem.getQuality(), toItem.getQuality())
            }
        } else {
            callback?.invoke(false, hashMapOf<String, Any?>("msg" to msg))
        }
    }

    // #! 内部切 -------- begin

    /**
     * 接收内核回调
     */
    fun onKernelSwitched(playInfo: PlayInfo?, success: Boolean) {
        if (fromItem != null && toItem != null) {
            // errorCode is 0 on success and null on failure.
            finishSwitch(playInfo, success, if (success) 0 else null, "内核切换完成", false)
        }
    }

    /**
     * 硬切成功
     */
    fun hardSwitch(playInfo: PlayInfo?): Boolean {
        // Returns false when no switch is pending, leaving the result to the caller.
        if (fromItem != null && toItem != null) {
            finishSwitch(playInfo, true, 0, "硬切切换成功", true)
            return true
        } else {
            return false
        }
    }

    /**
     * 硬切失败：必要时交给重试模块，否则回到原来的清晰度起播
     */
    fun onHardSwitchFailed(playInfo: PlayInfo, errorCode: Int): Boolean {
        val fromItem = fromItem
        val toItem = toItem
        if (fromItem != null && toItem != null) {
            // 4K高帧率时由重试模块处理
            if (toItem.getQuality() == Quality.HD4K_HBR && toItem.getFps() >= 60 && mRetryModule.retry4kOrFallback(errorCode, playInfo)) {
                return true
            }
            // Failure is reported first, and then playback restarts on the original item.
            finishSwitch(playInfo, false, errorCode, "硬切失败", true)
            AxpLogger.logTagged(playInfo.getPlayParams().getLogTag(), "降级会原来的清晰度起播" + fromItem)
            playInfo.setPlayItem(fromItem)
            mPlayer.playWithPlayInfo(playInfo)
            return true
        } else {
            return false
        }
    }

    // #! 内部切 -------- end
}
