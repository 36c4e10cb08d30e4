/*
 * Plugin that sets playback parameter 2029 to "1" on the player service each time real video
 * playback starts.
 */
package com.youku.youkuplayer.plugin

import com.youku.playerservice.axp.axpinterface.IPlayerService

class OtherPlugin(private val player: IPlayerService) : AbsPlugin() {
    override fun onRealVideoStart() {
        player.setPlaybackParam(2029, "1")
    }
}
