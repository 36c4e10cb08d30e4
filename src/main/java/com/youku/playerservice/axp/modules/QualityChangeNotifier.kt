/*
 * Reports the results of quality switches through a callback installed by runWithCallback.
 * runWithCallback stores the callback before it runs the given work, so notifications raised
 * during or after that run reach it. Each later call replaces the stored callback.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.playinfo.PlayInfo

/**
 * 清晰度切换结果通知
 * 外部使用成功失败回调来决定成功与否
 */
class QualityChangeNotifier {


    //切换完毕回调
    private var changeCallback: ((success: Boolean, parameter: Map<String, Any>?) -> Unit)? = null

    /**
     * The report is built from the current play item, so call this after PlayInfo holds the new
     * item; with no callback set, nothing is sent.
     */
    fun notifyQualityChange(playInfo: PlayInfo, success: Boolean, msg: String) {
        //通知切换结果

        val quality = Quality.UNKNOWN
        var curPlayItem = playInfo.getPlayItem()
        var toQuality: Quality = curPlayItem.getQuality()

        val data = hashMapOf(
            "from" to quality,
            "to" to toQuality,
            "toStreamType" to curPlayItem.getStreamType(),
            "fromQuality" to quality.description,
            "toQuality" to toQuality.description
        )

        changeCallback?.let {
            changeCallback!!(success, data)
        }
    }

    fun runWithCallback(runnable: java.lang.Runnable, callback: ((success: Boolean, parameter: Map<String, Any>?) -> Unit)) {
        changeCallback = callback
        runnable.run()
    }
}
