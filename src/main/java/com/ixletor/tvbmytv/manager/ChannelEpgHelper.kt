/*
 * Keeps process-wide EPG caches keyed by a channel's networkCode: one full programme list per
 * channel plus its current, previous and next entries. Setters overwrite a channel's slot, and
 * getters read it back, returning an empty list or null when nothing was stored. A null
 * networkCode turns into the empty-string key, so every channel without a code shares one slot in
 * each map.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.model.LiveEpgChannel
import kotlin.jvm.JvmStatic
import model.channel.channel_list.Channel

class ChannelEpgHelper {
    companion object {

        /**
         * These maps are public vars on the companion, so they last as long as the process and
         * callers may read, change or replace them directly.
         */
        var epgMap = hashMapOf<String, ArrayList<LiveEpgChannel.ServerEPG>>()
        /**
         * Values are nullable, so a key can be present while holding null.
         */
        var currentEpgMap = hashMapOf<String, LiveEpgChannel.ServerEPG?>()
        var prevEpgMap = hashMapOf<String, LiveEpgChannel.ServerEPG?>()
        var nextEpgMap = hashMapOf<String, LiveEpgChannel.ServerEPG?>()


        @JvmStatic
        fun setupEPG(channel: model.channel.channel_list.Channel, epgList: ArrayList<LiveEpgChannel.ServerEPG>) {
            // put replaces any earlier list for this code and keeps the same list object, so later
            // changes the caller makes to that list show through getEPG.
            epgMap.put(channel.networkCode?:"", epgList)
        }

        @JvmStatic
        fun setupCurrentEPG(channel: model.channel.channel_list.Channel, epg: LiveEpgChannel.ServerEPG?) {
            currentEpgMap.put(channel.networkCode?:"", epg)
        }

        @JvmStatic
        fun setupPrevEpg(channel: model.channel.channel_list.Channel, epg: LiveEpgChannel.ServerEPG?) {
            prevEpgMap.put(channel.networkCode?:"", epg)
        }

        @JvmStatic
        fun setupNextEPG(channel: model.channel.channel_list.Channel, epg: LiveEpgChannel.ServerEPG?) {
            nextEpgMap.put(channel.networkCode?:"", epg)
        }

        @JvmStatic
        fun getEPG(channel: model.channel.channel_list.Channel): ArrayList<LiveEpgChannel.ServerEPG> {
            var epgList = ArrayList<LiveEpgChannel.ServerEPG>()
            if(epgMap.containsKey(channel.networkCode?:"")) {
                // The map's value type is non-null, so the fallback to an empty list never applies
                // after containsKey is true; a missing key keeps the fresh empty list from above.
                epgList = epgMap.get(channel.networkCode?:"")?: arrayListOf()
            }
            return epgList
        }

        @JvmStatic
        fun getCurEPG(channel: model.channel.channel_list.Channel): LiveEpgChannel.ServerEPG? {
            var epg: LiveEpgChannel.ServerEPG? = null
            // After setupCurrentEPG(ch, null), containsKey is true but epg is still null, the same
            // result as for a channel never set.
            if(currentEpgMap.containsKey(channel.networkCode?:"")) {
                epg = currentEpgMap.get(channel.networkCode?:"")
            }
            return epg
        }

        @JvmStatic
        fun getPrevEPG(channel: model.channel.channel_list.Channel): LiveEpgChannel.ServerEPG? {
            var epg: LiveEpgChannel.ServerEPG? = null
            if(prevEpgMap.containsKey(channel.networkCode?:"")) {
                epg = prevEpgMap.get(channel.networkCode?:"")
            }
            return epg
        }

        @JvmStatic
        fun getNextEPG(channel: model.channel.channel_list.Channel): LiveEpgChannel.ServerEPG? {
            var epg: LiveEpgChannel.ServerEPG? = null
            if(nextEpgMap.containsKey(channel.networkCode?:"")) {
                epg = nextEpgMap.get(channel.networkCode?:"")
            }
            return epg
        }
    }
}
