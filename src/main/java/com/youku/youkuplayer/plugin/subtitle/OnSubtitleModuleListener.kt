/*
 * Callbacks that SubtitleModule uses to get the playback position and to report subtitle start or
 * error.
 */
package com.youku.youkuplayer.plugin.subtitle

internal interface OnSubtitleModuleListener {
    fun getCurrentPosition(): Int
    fun onError(errorCode: Int, errorMsg: String, obj: Any?)
    fun onStart()
}
