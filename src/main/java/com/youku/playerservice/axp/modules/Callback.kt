package com.youku.playerservice.axp.modules

/**
 * 音频模式切换的接口
 */
interface Callback {
    //切换模式完成
    fun onAudioModeChangeFinished(success: Boolean, data: Map<String?, Any?>?)
}
