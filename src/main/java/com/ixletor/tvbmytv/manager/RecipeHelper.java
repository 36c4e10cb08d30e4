/*
 * Keeps track of the recipe language. The chosen code is stored in app preferences, while the
 * languages a recipe offers are held in static, insertion-ordered state that drives a cyclic
 * switch to the next language. updateCurrentAvailableLangs must run before the next-language
 * getters, which return null while the map is empty. Detail lookups return the MetaDetail for a
 * language, or the first one when none matches.
 */
package com.ixletor.tvbmytv.manager;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.recipe.MetaDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecipeHelper {

    /**
     * Static, so it is shared by every caller. Keys are language codes and values their display
     * text, kept in insertion order; availableLangList mirrors the keys so they can be indexed.
     */
    private static Map<String, String> currentAvailableLangMap = new LinkedHashMap<>();
    private static List<String> availableLangList = new ArrayList<>();

    /**
     * True only for library catalogs whose type is recipe, recipe2 or recipehome.
     */
    public static boolean isReceipTemplate(Catalog catalog) {
        if (!CatalogManager.isCatalogSameType(catalog, CatalogManager.CatalogType.CATALOG_LIB)) {
            return false;
        }
        if ("recipe".equals(catalog.type) || "recipe2".equals(catalog.type) || "recipehome".equals(catalog.type)) {
            return true;
        }
        return false;
    }

    public static void updateCurrentRecipeLang(String lang) {
        if (lang != null && !lang.isEmpty()) {
            App.me.savePref(App.ENV_RECIPE_LANG, lang);
        }
    }

    public static String getCurrentLang() {
        String pref_lang = App.me.getPref(App.ENV_RECIPE_LANG);
        // An empty preference means no choice has been saved yet, so the app's short language
        // string is used.
        if (pref_lang.equals("")) {
            return App.me.getLangStrShort();
        }
        return pref_lang;
    }

    public static void updateCurrentAvailableLangs(LinkedHashMap<String, String> langMap) {
        currentAvailableLangMap.clear();
        currentAvailableLangMap.putAll(langMap);
        availableLangList.clear();
        availableLangList.addAll(currentAvailableLangMap.keySet());
    }

    public static Map<String, String> getCurrentAvailableLangMap() {
        return currentAvailableLangMap;
    }

    public static String getNextSwitchLangInValue() {
        if (currentAvailableLangMap.size() <= 0) {
            return null;
        }
        // Moves to the next key and wraps at the end, e.g. keys [en, zh] with current zh: index 1
        // is the last, so it wraps to en. A current language that is not a key gives -1, which
        // becomes 0, the first entry.
        int index = availableLangList.indexOf(getCurrentLang());
        if (index == (availableLangList.size() - 1) ) {
            index = 0;
        } else {
            index++;
        }
        // Returns the display value of that key; getNextSwitchLangInKey finds the same entry and
        // returns its key.
        return currentAvailableLangMap.get(availableLangList.get(index));
    }

    public static String getNextSwitchLangInKey() {
        if (currentAvailableLangMap.size() <= 0) {
            return null;
        }
        int index = availableLangList.indexOf(getCurrentLang());
        if (index == (availableLangList.size() - 1) ) {
            index = 0;
        } else {
            index++;
        }
        return availableLangList.get(index);
    }

    /**
     * details must not be empty: with no match the first entry is returned, and an empty list
     * throws.
     */
    public static MetaDetail getRecipeDetailWithCurrentLang(ArrayList<MetaDetail> details) {
        String lang = RecipeHelper.getCurrentLang();
        for (MetaDetail detail : details) {
            if (detail.lang.equals(lang)) {
                return detail;
            }
        }
        return details.get(0);
    }

    public static MetaDetail getRecipeDetailWithSwitchLang(ArrayList<MetaDetail> details, String newLang) {
        for (MetaDetail detail : details) {
            if (detail.lang.equals(newLang)) {
                return detail;
            }
        }
        return details.get(0);
    }

}
