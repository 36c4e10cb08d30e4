/*
 * Receives the success flag and result data map of an audio track switch.
 */
package com.youku.playerservice.axp.modules

/**
 * 音轨模块回调：音轨模块切换的接口
 */
interface AudioInfoCallback {
    fun onFinished(success: Boolean, data: Map<String?, Any?>?)
}
