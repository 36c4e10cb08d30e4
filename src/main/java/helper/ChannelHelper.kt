package helper

import model.channel.channel_list.Channel

/**
 * Channel lookups over a channel list.
 */
object ChannelHelper {
    /**
     * The landscape poster of the channel with the given network code, or null when the list has
     * no such channel.
     */
    @JvmStatic
    fun mapImageUrl(channels: List<Channel>, networkCode: String?): String? =
        channels.firstOrNull { it.networkCode == networkCode }?.landscapePoster
}
