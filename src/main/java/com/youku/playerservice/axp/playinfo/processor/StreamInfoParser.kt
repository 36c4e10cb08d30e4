/*
 * Walks a two-level JSON object of stream descriptions and registers one MediaInfo per usable
 * stream in the shared MediaMap. The outer values are objects keyed by stream type. Each inner
 * entry needs string codec, quality, colorspace and bitdepth fields, or it is skipped. Calling
 * parseStreams adds entries every time it runs; nothing is cleared here.
 */
package com.youku.playerservice.axp.playinfo.processor

import com.alibaba.fastjson.JSONObject
import com.youku.playerservice.axp.item.Codec
import com.youku.playerservice.axp.item.HdrType
import com.youku.playerservice.axp.item.MediaMap
import com.youku.playerservice.axp.item.MediaMap.MediaInfo
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.utils.NumberUtils

internal class StreamInfoParser(
    private val streamExt: JSONObject
) {

    /**
     * The colorspace suffix is matched case-insensitively. Any other text, including an empty
     * string, maps to NO_HDR.
     */
    private fun parseHdrType(colorSpace: String): HdrType {
        return when {
            colorSpace.equals("_sdr", true) -> HdrType.YK_HDR
            colorSpace.equals("_pwsdr", true) -> HdrType.PW_HDR
            colorSpace.equals("_hdr", true) -> HdrType.HDR_10
            colorSpace.equals("_hdrvivid", true) -> HdrType.HDR_VIVID
            else -> HdrType.NO_HDR
        }
    }

    /**
     * A non-numeric code makes toInt throw, and that throw ends as Quality.UNKNOWN. Any exception
     * from getQualityByUpsCode ends the same way.
     */
    private fun parseQuality(quality: String): Quality {
        return try {
            val outQuality: Quality = Quality.getQualityByUpsCode(quality.toInt())
            outQuality
        } catch (e: Exception) {
            Quality.UNKNOWN
        }
    }

    fun parseStreams() {
        for ((_, mediaStream) in streamExt) {
            // Unlike the inner entries, an outer value that is not a JSONObject throws
            // ClassCastException rather than being skipped.
            val streamsByType = mediaStream as JSONObject

            for (streamType in streamsByType.keys) {
                // A non-object entry or a missing required field skips only this stream via
                // continue.
                val streamVal = streamsByType[streamType] as? JSONObject ?: continue
                val codec = streamVal.getString("codec") ?: continue
                val quality = streamVal.getString("quality") ?: continue
                val colorSpace = streamVal.getString("colorspace") ?: continue
                val bitDepth = streamVal.getString("bitdepth") ?: continue

                // The clarity title is set on the Quality returned for this code before the
                // MediaInfo is built.
                parseQuality(quality).titleForUps = streamVal.getString("clarity_title")

                val mediaInfo = MediaInfo(
                    streamType,
                    parseQuality(quality),
                    Codec.getCodecByStrValue(codec),
                    parseHdrType(colorSpace),
                    NumberUtils.toInt(bitDepth, 8)
                )
                // In fastjson, getIntValue gives 0 for an absent key, so fps and resolution
                // default to 0.
                mediaInfo.fps = streamVal.getIntValue("fps")
                mediaInfo.resolution = streamVal.getIntValue("resolu")

                MediaMap.addMediaInfo(mediaInfo)
            }
        }
    }
}
