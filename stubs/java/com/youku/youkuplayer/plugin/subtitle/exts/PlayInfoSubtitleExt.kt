// Stand-in for the Youku player SDK's subtitle read on the play info (its PlayInfoExt needs the engine's own types): the current subtitle code.
package com.youku.youkuplayer.plugin.subtitle.exts

import com.youku.playerservice.axp.playinfo.PlayInfo

fun PlayInfo.getCurSubtitleLangCode(): String? {
    val code = getProperty("curSubtitleCode")
    return if (code is String) code else null
}
