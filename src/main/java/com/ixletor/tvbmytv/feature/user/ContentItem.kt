/*
 * Gson-mapped content entry that picks its display name by the current language and converts into
 * the ProgrammeItem, Recipe, HomePlus and ServerHistory models. Each converter creates a new model
 * and copies fields into it, and ref becomes the id in every target.
 */
package com.ixletor.tvbmytv.feature.user

import com.google.gson.annotations.SerializedName
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.ProgrammeItem
import com.ixletor.tvbmytv.model.ServerHistory
import com.ixletor.tvbmytv.model.recipe.Recipe
import com.ixletor.tvbmytv.util.UtilLang

import java.util.Locale

data class ContentItem (
    val type: String,
    val ref: Int,
    @SerializedName("name_tc")
    val nameTc: String?,
    @SerializedName("name_en")
    val nameEn: String?,
    val path: String?,
    @SerializedName("ad_path")
    val adPath: String,
    @SerializedName("is_onshelf")
    val isOnshelf: Boolean,
    @SerializedName("image")
    val contentImage: ContentImage,
    @SerializedName("library_id")
    val libraryId: Int?,
    @SerializedName("episode_id")
    var episodeId: Int?,
    @SerializedName("display_message_tc")
    val displayMessageTc: String?,
    @SerializedName("display_message_en")
    val displayMessageEn: String?,
    @SerializedName("tag")
    val tags: List<String>?,
    @SerializedName("playback_time")
    var playbackTime: Int?,
) {
    /**
     * Uses the English name only when the current locale equals Locale.ENGLISH, otherwise the Tc
     * name; a null choice gives "" without falling back to the other language.
     */
    fun getName() = (if (UtilLang.getCurLang() == Locale.ENGLISH) nameEn else nameTc) ?: ""

    fun toProgramme(): ProgrammeItem = ProgrammeItem().apply {
        id = ref.toString()
        title_tc = nameTc
        title_en = nameEn
        programme_path = path
        images = contentImage.toMap()
        tag = tags ?: emptyList()
    }

    /**
     * A missing libraryId becomes lib_id 0, here and in toHomePlus.
     */
    fun toRecipe(): Recipe = Recipe().apply {
        clip_id = ref
        lib_id = libraryId ?: 0
        images = contentImage.toMap()
        name_en = nameEn
        name_tc = nameTc
    }

    fun toHomePlus(): HomePlus = HomePlus().apply {
        clip_id = ref
        lib_id = libraryId ?: 0
        images = contentImage.toMap()
        name_en = nameEn
        name_tc = nameTc
    }

    fun toServerHistory(): ServerHistory = ServerHistory().apply {
        // Unlike getName, this title stays null when the chosen name is null.
        programme_title = if (UtilLang.getCurLang() == Locale.ENGLISH) nameEn else nameTc
        episode_number_display_tc = displayMessageTc
        episode_number_display_en = displayMessageEn
        programme_id = ref.toString()
        // Kotlin's toString on a null Int gives the text "null", so a missing episodeId is stored
        // as that string.
        episode_id = episodeId.toString()
        playback_time = playbackTime
        ad_Path = adPath
    }
}
