/*
 * Fans player events out to registered plugins: each forwarding method calls the same-named
 * AbsPlugin callback on every plugin, passing its arguments unchanged. Plugins receive events in
 * the order they were added.
 */
package com.youku.youkuplayer.plugin

import com.youku.youkuplayer.data.PlayData
import com.youku.youkuplayer.data.PlayParam

class PluginManager {
    /**
     * Holds plugins in insertion order. Adding one instance twice makes it receive every event
     * twice.
     */
    private val plugins = mutableListOf<AbsPlugin>()
    fun addPlugin(plugin: AbsPlugin) {
        plugins.add(plugin)
    }

    fun onDataReady(result: PlayData) {
        // If a plugin throws here, forEach stops and the plugins after it miss this event; the
        // same holds in every forwarding method below.
        plugins.forEach {
            it.onDataReady(result)
        }
    }

    fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any>?) {
        plugins.forEach {
            it.onLanguageChangeFinish(success, result)
        }
    }

    fun onNewPlay(playParam: PlayParam) {
        plugins.forEach {
            it.onNewPlay(playParam)
        }
    }

    fun onPositionChange(position: Int) {
        plugins.forEach {
            it.onPositionChange(position)
        }
    }

    fun onQualityChangeFinish(success: Boolean, result: Map<String, Any>?) {
        plugins.forEach {
            it.onQualityChangeFinish(success, result)
        }
    }

    fun onRealVideoStart() {
        plugins.forEach {
            it.onRealVideoStart()
        }
    }

    fun onRelease() {
        plugins.forEach {
            it.onRelease()
        }
    }

    fun onStop() {
        plugins.forEach {
            it.onStop()
        }
    }

    fun onVideoViewSizeChanged(width: Int, height: Int) {
        plugins.forEach {
            it.onVideoViewSizeChanged(width, height)
        }
    }
}
