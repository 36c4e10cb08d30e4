/*
 * Extension helpers on Channel for localized titles, channel numbers, network codes, matching and
 * icons; the needInteractive variants use LiveInteractiveHelper.currentLiveChannel instead of this
 * channel when it is set.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import com.ixletor.tvbmytv.manager.LiveInteractiveHelper
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R

import java.util.Locale

import model.channel.channel_list.Channel

/**
 * Null when tags is null; otherwise the English names of subscription tags, with "" for a missing
 * name.
 */
fun Channel.getSubscriptionTag(): List<String>? =
    this.tags?.let { tags ->
        tags.filter { tag -> tag.type == "subscription_tag" }.map { it.nameEn?:"" }
    }

fun Channel.getTitle(): String = getTitle(false)

fun Channel.getTitle(needInteractive : Boolean): String {
    // The interactive channel takes priority over language; its own getTitle() call passes false,
    // so it does not recurse further.
    if(needInteractive && LiveInteractiveHelper.currentLiveChannel != null) {
        return LiveInteractiveHelper.currentLiveChannel.getTitle()
    } else if (UtilLang.getCurLang() == Locale.TRADITIONAL_CHINESE) {
        return nameTc ?: ""
    } else if (UtilLang.getCurLang() == Locale.ENGLISH) {
        return nameEn ?: ""
    } else {
        return nameTc ?: ""
    }
}

fun Channel.getChannelNum(needInteractive : Boolean): String {
    if (needInteractive && LiveInteractiveHelper.currentLiveChannel != null) {
        return LiveInteractiveHelper.currentLiveChannel.channelNo?.toString() ?: ""
    } else return channelNo?.toString() ?: ""
}

fun Channel.getNetworkCode(needInteractive: Boolean): String {
    return if (needInteractive && LiveInteractiveHelper.currentLiveChannel != null) {
        LiveInteractiveHelper.currentLiveChannel.networkCode ?: ""
    } else {
        networkCode ?: ""
    }
}

/**
 * True when the target equals the network code or the decimal channel number, e.g. "81" matches
 * channelNo 81.
 */
fun Channel.matchChannel(targetChannel: String) = if (targetChannel == networkCode) {
    true
} else targetChannel == channelNo?.toString()

fun Channel.isSameChannel(channel: Channel, needInteractive: Boolean): Boolean{
    // In interactive mode this returns false even for the same channel; otherwise only network
    // codes are compared.
    return if (needInteractive && LiveInteractiveHelper.getInstance().isInteractiveMode) {
        false
    } else if (networkCode == channel.networkCode) {
        true
    } else {
        false
    }

}

/**
 * Returns 0 for numbers without an icon, so callers must check before using the result as a
 * drawable.
 */
fun Channel.getChannelIcon() =
    when (this.channelNo) {
        81 -> R.drawable.ic_epg_81
        82 -> R.drawable.ic_epg_82
        83 -> R.drawable.ic_epg_83
        84 -> R.drawable.ic_epg_84
        85 -> R.drawable.ic_epg_85
        else -> 0
    }

/**
 * True only for channel number 28.
 */
fun Channel.needLowLatency():Boolean = this.channelNo == 28
