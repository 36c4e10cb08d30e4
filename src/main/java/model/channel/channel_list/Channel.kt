/*
 * Holds one TV channel record as decoded from JSON, with each snake_case key mapped to a camelCase
 * property through @SerialName. The record can nest: interactiveChannels holds more Channel
 * objects of the same shape. hasToggleableChannel and channelOrientation are var, so they can be
 * changed after decoding, while every other property is read-only.
 */
package model.channel.channel_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.channel.channel_category.ChannelCategory
import model.common.Tag
import model.profile.ProfileClass

/**
 * A key missing from the JSON takes its default here. Most fields fall back to null, channelNo to
 * 0, and hasIm, hasToggleableChannel and isWebRTC to false. profileClass and channelCategories
 * fall back to empty lists and are non-nullable, so an explicit JSON null for either makes
 * decoding fail unless the Json instance coerces input values.
 */
@Serializable
data class Channel(
    @SerialName("channel_no") val channelNo: Int? = 0,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("network_code") val networkCode: String? = null,
    @SerialName("show_num") val showNum: Boolean? = null,
    @SerialName("is_default") val isDefault: Boolean? = null,
    @SerialName("is_dtt") val isDtt: Boolean? = null,
    @SerialName("show_with_subscription") val showWithSubscription: Boolean? = null,
    @SerialName("is_interactive") val isInteractive: Boolean? = null,
    @SerialName("is_4k") val is4k: Boolean? = null,
    @SerialName("interactive_channels") val interactiveChannels: List<Channel>? = null,
    @SerialName("portrait_poster") val portraitPoster: String? = null,
    @SerialName("landscape_poster") val landscapePoster: String? = null,
    @SerialName("path") val path: String? = null,
    @SerialName("adunit") val adunit: String? = null,
    @SerialName("timeshift") val timeshift: Int? = null,
    @SerialName("tags") val tags: List<Tag>? = null,
    @SerialName("has_im") val hasIm: Boolean? = false,
    @SerialName("has_toggleable_channel") var hasToggleableChannel: Boolean? = false,
    @SerialName("orientation") var channelOrientation: String? = null,
    @SerialName("profile_class") val profileClass: List<ProfileClass> = listOf(),
    @SerialName("is_rtc") val isWebRTC: Boolean? = false,
    @SerialName("resized_landscape") val resizedLandscape: ResizedLandscape? = null,
    @SerialName("resized_portrait") val resizedPortrait: ResizedPortrait? = null,
    @SerialName("is_hdr") val isHdr: Boolean? = null,
    @SerialName("listen_copyright_schedules") val listenCopyrightSchedules: Boolean? = null,
    @SerialName("copyright_poster") val copyrightPoster: String? = null,
    @SerialName("channel_display_no") val channelDisplayNo: Int? = null,
    @SerialName("channel_categories") val channelCategories: List<ChannelCategory> = listOf(),
)
