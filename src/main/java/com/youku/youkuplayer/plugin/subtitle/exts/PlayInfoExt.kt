/*
 * Subtitle helpers pass fixed string keys to the receiver's a and b calls and read flags through
 * nested nullable chains. The getters turn any non-String result into null. The requested language
 * code is written through a b receiver and read from an e receiver under the same key.
 */
package com.youku.youkuplayer.plugin.subtitle.exts

import com.youku.playerservice.axp.playinfo.e
import com.youku.playerservice.axp.playparams.b

// Follows the play info down to the video's controller flags.
fun e.isCoverSubtitle(): Boolean {
    return y()?.m()?.controller?.cover_subtitle == true
}

fun e.isStyleOpen(): Boolean {
    // A null anywhere in the chain, or a feature list without "st_style_open", yields false.
    return y()?.m()?.show?.subtitle_features?.contains("st_style_open") == true
}

fun e.getReqSubtitleLangCode(): String? {
    val subtitleCode = a(
        "reqSubtitleCode"
    )
    return if (subtitleCode is String) subtitleCode else null
}

fun b.setReqSubtitleLangCode(langCode: String) {
    b(
        "reqSubtitleCode",
        langCode
    )
}

fun e.getCurSubtitleLangCode(): String? {
    val code = a("curSubtitleCode")
    return if (code is String) code else null
}

fun e.setCurSubtitleLangCode(langCode: String) {
    a(
        "curSubtitleCode",
        langCode
    )
}

fun e.setCurSubtitleUrl(url: String) {
    a(
        "extSubtitleUrl",
        url
    )
}

fun e.setSubtitleCode(code: Int) {
    a("extSubtitleCode", code)
}
