package model.search.programme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

@Serializable
data class ResponseSearchProgramme(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<Programme> = emptyList(),
    val programmes: List<Programme> = emptyList(),
)

@Serializable
data class Programme(
    @SerialName("programme_id") val programmeID: Int? = null,
    val path: String? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    val image: ApiImage? = null,
    @SerialName("match_field") var matchField: String? = null,
    @SerialName("match_fields") val matchFields: List<String>? = null,
) {
    /** The image URL under a key such as "portrait_medium", or "" when there is none. */
    fun getImageByResName(key: String): String = image?.toMap()?.get(key).orEmpty()

    fun getTitle(isEnglish: Boolean): String = (if (isEnglish) nameEn else nameTc).orEmpty()

    /**
     * The line a search result shows under its title about where the keyword (matchField) was
     * found, by the first of matchFields: a title match shows a blank, a cast match
     * "<showingLabel>: <keyword>", a description match keywordMatchLabel, any other field "".
     * actLabel ("<actor> as <role>") needs the cast's roles, which this model does not carry.
     */
    fun getMatchedField(actLabel: String, showingLabel: String, keywordMatchLabel: String): String =
        when (matchFields?.firstOrNull()?.lowercase()) {
            null -> ""
            "title", "name" -> " "
            "artist", "main_cast_human", "main_cast_credit", "side_cast_human" -> "$showingLabel: ${matchField.orEmpty()}"
            "description", "description_short" -> keywordMatchLabel
            else -> ""
        }
}
