/*
 * Keeps the home-plus languages as an ordered map from key to display value, with a parallel list
 * of the keys in the same order. The current language comes from a saved preference, or the app
 * language when the preference is empty. The next-switch methods look up the current language's
 * position in the key list and step one place forward, wrapping to the start.
 * updateCurrentAvailableLangs must run before the switch methods return anything, because both
 * return null while the map is empty.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.app.App

class HomePlusHelper {
    companion object {
        /**
         * LinkedHashMap keeps insertion order, and that order sets the order in which languages
         * are cycled.
         */
        private val currentAvailableLangMap = LinkedHashMap<String, String>()
        private val availableLangList = ArrayList<String>()

        @JvmStatic
        fun getCurrentAvailableLangMap(): Map<String, String> {
            return currentAvailableLangMap
        }

        @JvmStatic
        fun updateCurrentAvailableLangs(langs: LinkedHashMap<String, String>?) {
            // Replaces rather than merges, so a null argument leaves both the map and the list
            // empty.
            currentAvailableLangMap.clear()
            currentAvailableLangMap.putAll(langs ?: mapOf())
            availableLangList.clear()
            // Rebuilt from the map's keys so that list indices line up with map iteration order;
            // the two must change together.
            availableLangList.addAll(currentAvailableLangMap.keys)
        }

        @JvmStatic
        fun getCurrentLang(): String {
            val pref = App.me.getPref(App.ENV_HOME_PLUS_LANG)
            // An empty preference falls back to the app language
            return if (pref == "") {
                App.me.getLangStrShort()!!
            } else {
                pref!!
            }
        }

        @JvmStatic
        fun getNextSwitchLangInKey(): String? {
            if (currentAvailableLangMap.isEmpty()) {
                return null
            }
            // If the current language is not a key, indexOf gives -1, which becomes 0, so the
            // first key is returned. With keys [en, zh] and current zh, index 1 equals size-1 and
            // wraps to 0, giving en.
            var index = availableLangList.indexOf(getCurrentLang())
            if (index == availableLangList.size - 1) {
                index = 0
            } else {
                index++
            }
            return availableLangList[index]
        }

        @JvmStatic
        fun getNextSwitchLangInValue(): String? {
            if (currentAvailableLangMap.isEmpty()) {
                return null
            }
            var index = availableLangList.indexOf(getCurrentLang())
            if (index == availableLangList.size - 1) {
                index = 0
            } else {
                index++
            }
            // Same stepping as getNextSwitchLangInKey, but the key is mapped to its display value.
            return currentAvailableLangMap[availableLangList[index]]
        }

        @JvmStatic
        fun updateCurrentLang(newLang: String?) {
            // A null or empty value is ignored, so this method never stores an empty preference.
            if (newLang.isNullOrEmpty()) {
                return
            }
            App.me.savePref(App.ENV_HOME_PLUS_LANG, newLang)
        }
    }
}
