/*
 * Defines the base type for player plugins: each event callback has an empty default body, so a
 * subclass overrides only the events it reacts to.
 */
package com.youku.youkuplayer.plugin

import com.youku.youkuplayer.data.PlayData
import com.youku.youkuplayer.data.PlayParam

/**
 * PluginManager forwards each player event to the same-named method here.
 */
abstract class AbsPlugin {
    open fun onDataReady(result: PlayData) {}
    open fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any>?) {}
    open fun onNewPlay(playParam: PlayParam) {}
    open fun onPositionChange(position: Int) {}
    open fun onQualityChangeFinish(success: Boolean, result: Map<String, Any>?) {}
    open fun onRealVideoStart() {}
    open fun onRelease() {}
    open fun onStop() {}
    open fun onVideoViewSizeChanged(width: Int, height: Int) {}
}
