/*
 * Converts between Quality values and string codes using one shared table for both directions,
 * with AUTO as the fallback each way.
 */
package com.youku.youkuplayer.converts

import com.youku.playerservice.axp.item.Quality
import java.util.Locale

/**
 * [Quality]转换数据
 */
internal object QualityConverts {
    private val sQualityMapping: HashMap<String, Quality> = hashMapOf(
        "AUTO" to Quality.AUTO,
        "HD3GP" to Quality.HD3GP,
        "SD" to Quality.SD,
        "HD" to Quality.HD,
        "HD2" to Quality.HD2,
        "HD3" to Quality.HD3,
        "HD3_HBR" to Quality.HD3_HBR,
        "HD4K" to Quality.HD4K,
        "HD4K_HBR" to Quality.HD4K_HBR,
    )

    @JvmStatic
    fun convertQuality(quality: Quality?): String {
        // This is a linear reverse lookup. A null Quality, or one not in the table, yields "AUTO".
        return sQualityMapping.entries.firstOrNull { it.value == quality }?.key ?: "AUTO"
    }

    @JvmStatic
    fun convertQuality(qualityCode: String?): Quality {
        // Codes are upper-cased with Locale.ROOT, so "hd2" gives HD2. A null or unknown code gives
        // Quality.AUTO.
        return sQualityMapping[qualityCode?.uppercase(Locale.ROOT)] ?: Quality.AUTO
    }
}
