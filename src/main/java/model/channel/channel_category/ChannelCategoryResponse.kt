/*
 * Wraps the categories JSON array of ChannelCategory items; an absent array decodes as an empty
 * list.
 */
package model.channel.channel_category

import kotlinx.serialization.Serializable

@Serializable
data class ChannelCategoryResponse(
    val categories: List<ChannelCategory> = emptyList()
)
