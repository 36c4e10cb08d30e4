/*
 * Wraps a PlayInfo to expose the current language, quality, subtitle, duration and progress, plus
 * selectable language, quality and subtitle lists. Each list entry is an ItemData with a display
 * name and code, and some entries carry extra values. Quality codes go through QualityConverts. A
 * list is empty when the response or its data is absent.
 */
package com.youku.youkuplayer.data

import com.youku.playerservice.axp.item.QualityStream
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.upsplayer.module.Subtitle
import com.youku.youkuplayer.converts.QualityConverts
import com.youku.youkuplayer.plugin.subtitle.exts.getCurSubtitleLangCode

internal class PlayData(private val mPlayInfo: PlayInfo) {

    fun getCurLangCode(): String = mPlayInfo.currentLang()

    fun getCurQualityCode(): String? {
        // This is null when there is no play item or no quality. A quality outside the
        // QualityConverts table is reported as "AUTO".
        return mPlayInfo.playItem()?.quality()?.let { QualityConverts.convertQuality(it) }
    }

    fun getCurSubtitleLangCode(): String? {
        return mPlayInfo.getCurSubtitleLangCode()
    }

    fun getDuration(): Int {
        return mPlayInfo.durationSeconds()
    }

    fun getLanguageList(): List<ItemData> {
        // If languageList is present but not a List, this throws ClassCastException. Each element
        // must be a Map, and its name and code may be null.
        val files = mPlayInfo.response()?.getField("languageList") as List<*>?
        return files?.map {
            val map = it as Map<*, *>
            ItemData(map["name"] as String?, map["code"] as String?)
        } ?: ArrayList()
    }

    fun getPlayInfo(): PlayInfo {
        return mPlayInfo
    }

    fun getProgress(): Int {
        return mPlayInfo.progressSeconds()
    }

    fun getQualityList(): List<ItemData> {
        val streams: List<QualityStream> = run {
            val qualityMap = mPlayInfo.response()?.qualityMap()
                ?: return@run ArrayList()

            val curLangCode = mPlayInfo.currentLang()
            // If the map holds a single language, those streams are used whatever the current
            // language is. Otherwise only the current language's streams are used, or an empty
            // list if that language is missing.
            if (qualityMap.values.size == 1) {
                qualityMap.values.firstOrNull()
            } else {
                qualityMap[curLangCode]
            } ?: emptyList()
        }

        return streams.map { stream ->
            val quality = stream.quality()
            val qualityCode = QualityConverts.convertQuality(quality)
            ItemData(quality.getDescription(), qualityCode).apply {
                // canPlay records whether this stream is playable, so the list can show qualities
                // that cannot be played.
                put("canPlay", stream.isPlayable())
            }
        }
    }

    fun getSubtitleList(): List<ItemData> {
        val subtitles: List<Subtitle> = mPlayInfo.subtitles() ?: return emptyList()
        return subtitles.map { subtitle ->
            val info = subtitle.subtitle_info
            // Subtitle info parts are joined with "+", e.g. ["中文","English"] gives "中文+English".
            // Null or empty info yields "默认".
            val name = if (info != null && info.isNotEmpty()) {
                info.joinToString("+")
            } else {
                "默认"
            }
            ItemData(name, subtitle.subtitle_lang).apply {
                put("url", subtitle.url)
                // The whole Subtitle object is kept alongside its url, so callers can reach it
                // again from the ItemData.
                put("subtitle", subtitle)
            }
        }
    }
}
