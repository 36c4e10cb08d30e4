/*
 * Receives the outcome and result data of a language switch.
 */
package com.youku.playerservice.axp.modules

/**
 * 语言模块回调：语言模块切换的接口
 */
interface OnLanguageModuleCallback {
    fun onFinished(success: Boolean, data: Map<String?, Any?>?)
}
