/*
 * Collects the target stream type of each quality switch in a CusList, exposed as one string by
 * getSwitchQualities.
 */
package com.youku.vpm.track

import com.youku.vpm.data.CusList

internal class QualitySwitchRecorder(@Suppress("UNUSED_PARAMETER") mTrack: Track) {
    private val switchQualityList = CusList()

    fun getSwitchQualities(): String {
        return switchQualityList.toString()
    }

    /**
     * 记录清晰度切换的目标流类型
     */
    fun recordQualitySwitch(succeed: Boolean, data: Map<String, Any>) {
        // The succeed flag is not checked. A missing or empty toStreamType is ignored, and a
        // non-String value throws ClassCastException.
        val toStreamType = data["toStreamType"] as String? ?: return
        if (toStreamType.isNotEmpty()) {
            switchQualityList.add(toStreamType)
        }
    }
}
