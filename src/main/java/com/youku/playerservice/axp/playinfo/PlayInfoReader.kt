/*
 * Looks up a play-info value by string key, first from the current play item and then from the
 * service responses. getInfo asks resolveItemField first and falls back to resolveResponseField
 * only when the item gives null or an empty string. For a VodItem, stream-level values override
 * the item's own accessors.
 */
package com.youku.playerservice.axp.playinfo

import android.text.TextUtils
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.utils.FormatUtil

/**
 * 一个代理层，用于检索PlayInfo的数据，规则如下：
 * 1. 先从PlayItem中检索
 * 2. 检索不到时从接口中检索：idens、trial取自MainResponse，其余取自Response
 */
internal class PlayInfoReader(
    private val playInfo: PlayInfo
) {
    /**
     * 从PlayItem中检索数据，VodItem优先取其流的数据
     */
    private fun resolveItemField(field: String): String? {
        val item = playInfo.playItem() ?: return null
        // In source-only mode the selected stream is used, or the default stream if none is
        // selected. Non-Vod items get null, so each branch below falls back to the item accessor.
        val vodItem = if (item is VodItem) {
            if (playInfo.isSourceOnly()) {
                item.selectedStream() ?: item.defaultStream()
            } else {
                item.defaultStream()
            }
        } else {
            null
        }

        if ("fileFormat" == field) {
            return vodItem?.playFormat?.statistics ?: item.playFormat().statistics
        }

        if ("videoFormat" == field) {
            return vodItem?.quality?.titleForUps ?: item.videoFormat()
        }

        if ("streamType" == field) {
            return vodItem?.streamType ?: item.streamTypeName()
        }

        if ("playQuality" == field) {
            return vodItem?.quality?.toString() ?: item.quality()?.toString()
        }

        if ("codec" == field) {
            return vodItem?.codec?.value?.toString() ?: item.codec()?.value?.toString()
        }

        if ("fps" == field) {
            // fps always comes from the item, never from the stream.
            return item.fps().toString()
        }

        // drmType is read from the default stream even in source-only mode. For non-Vod items it
        // falls through to getProperty.
        if ("drmType" == field && item is VodItem) {
            return item.defaultStream().drmScheme
        }

        return item.getProperty(field, null)
    }

    /**
     * 从接口中获取数据：idens、trial取自MainResponse，其余取自Response
     */
    private fun resolveResponseField(field: String): String? {

        if ("idens" == field) {
            // A null anywhere in this chain yields null. Otherwise each Long is rendered by
            // LongToStringCallable and the list is joined by FormatUtil.listToString.
            return playInfo.mainResponse()?.base?.videoInfo?.user?.idens?.let {
                FormatUtil.listToString(
                    it, LongToStringCallable
                )
            }
        }
        if ("trial" == field) {
            return playInfo.mainResponse()?.base?.videoInfo?.trial?.time
        }

        return playInfo.response()?.getField(field, null)
    }

    private object LongToStringCallable : FormatUtil.Callable<Long> {
        override fun call(o: Long?): String {
            // Kotlin's toString on a null Long gives the text "null".
            return o.toString()
        }
    }

    /**
     * 获取数据
     *
     * @param key 数据key
     * @return 数据值，检索不到时为空
     */
    fun getInfo(key: String): String? {
        val itemField = resolveItemField(key)
        // TextUtils.isEmpty treats null and "" alike, so an empty item value does not hide a
        // response value.
        if (!TextUtils.isEmpty(itemField)) {
            return itemField
        }

        return resolveResponseField(key)
    }
}
