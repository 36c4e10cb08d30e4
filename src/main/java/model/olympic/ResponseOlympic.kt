package model.olympic

import helper.ConfigHelper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The medal table: its title and column names in both languages and one row per country.
 */
@Serializable
data class ResponseOlympic(
    @SerialName("title_tc") val titleTc: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("column_name_tc") val columnNameTc: List<String>? = null,
    @SerialName("column_name_en") val columnNameEn: List<String>? = null,
    val content: List<Olympic>? = null,
)

@Serializable
data class Olympic(
    val rank: String? = null,
    @SerialName("country_tc") val countryTc: String? = null,
    @SerialName("country_en") val countryEn: String? = null,
    val gold: String? = null,
    val silver: String? = null,
    val bronze: String? = null,
    val total: String? = null,
)

fun ResponseOlympic.getTitle(): String? =
    if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) titleEn else titleTc

fun Olympic.getCountry(): String? =
    if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) countryEn else countryTc
