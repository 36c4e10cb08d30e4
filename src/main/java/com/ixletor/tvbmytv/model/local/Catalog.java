/*
 * Holds one node of a catalog tree parsed from JSON. The kind of node follows from which child
 * list was present: cp_cat marks a main category, lib a cp category, attribute a library, and none
 * a leaf. getChilds picks the list to return from that kind. Text and image getters choose fields
 * by UtilLang.getCurLang(), and image lookups read the untyped images object as a string-to-string
 * map. Promotion and hide-level checks look up parent nodes through CatalogManager, so their
 * results depend on what CatalogManager holds.
 */
package com.ixletor.tvbmytv.model.local;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.manager.CatalogManager;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Catalog implements Serializable, Cloneable {
    /**
     * Pairs of image keys: each normal key sits at an even index and its gold variant right after
     * it, which getImageByResName relies on when it swaps in index + 1.
     */
    private static final List<String> normalGoldImageResNames = new ArrayList<>(Arrays.asList("clicked_tc", "clicked_g_tc", "clicked_en", "clicked_g_en", "org_tc", "org_g_tc", "org_en", "org_g_en"));
    public String page_id;
    /**
     * The JSON key lib fills childs, and a non-null childs makes getIsCpCat true.
     */
    @JsonProperty("lib")
    private ArrayList<Catalog> childs;
    /**
     * A non-null attribute list makes getIsLib true.
     */
    @JsonProperty("attribute")
    private ArrayList<Catalog> attribute;
    /**
     * A non-null cp_cat list makes getIsMainCat true; JSON that omits the key leaves it null.
     */
    @JsonProperty("cp_cat")
    private ArrayList<Catalog> cpCats;

    //main cat group
    public String main_cat_group_id;
    public CatalogGroup group;

    public String desc_en;
    public String desc_sc;
    public String desc_tc;
    public String template, path;
    public String caption_tc;
    public String attribute_font_color_code;
    public String bg_color_code;
    public String parental_lock;
    /**
     * Read as a map of image key to URL through getImagesRes; the image getters catch the failure
     * when it is null or not a HashMap.
     */
    public Object images;

    public String id;
    /**
     * A random id made for every new instance, including each one Jackson builds. equals compares
     * only this, so two nodes parsed from identical JSON are not equal, while a clone shares the
     * id and is equal.
     */
    public String staticId = UUID.randomUUID().toString();
    public String title_en;
    public String title_tc;
    public String title_sc;
    public String type;
    public String ad_template;
    public int show_promote;
    public String caption_en;
    public int is_pay;
    public int is_gold;
    public int lib_show_recommendation;
    public int show_next_level;
    public String is_visible;
    //local parameter
    public ArrayList<Catalog> groupedMainCat = new ArrayList<>();

    //get the catalog childs, be careful when trying to get the childs of cp.
    public ArrayList<Catalog> getChilds() {
        // Kinds are checked in the order cp, main, lib, so a node holding both lib and cp_cat is
        // treated as a cp category.
        if (getIsCpCat()) {
            return this.childs;
        }
        // A main category returns its cp categories when at least one has is_visible "1".
        // Otherwise it skips that level and returns the first cp category's own children through
        // getChilds. An empty cp list falls through to the checks below.
        if (getIsMainCat()) {
            if (isVisible(cpCats))
                return cpCats;
            else {
                if (cpCats.size() > 0)
                    return cpCats.get(0).getChilds();
            }
        }
        if (getIsLib())
            return this.attribute;
        // Reached by leaves and by main categories with no cp entries; childs is null in both, so
        // the result is null.
        return this.childs;
    }

    /**
     * Returns true at the first visible entry; an empty list gives false.
     */
    public boolean isVisible(ArrayList<Catalog> catalogs) {
        for (Catalog catalog : catalogs) {
            if (catalog.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public boolean isVisible() {
        // Only the exact string "1" counts as visible; null or any other value does not.
        return "1".equals(this.is_visible);
    }

    public boolean getIsMainCat() {
        return cpCats != null;
    }

    /**
     * -1 means there is no cp_cat list at all, which keeps it apart from an empty list, giving 0.
     */
    public int getMainCatSize() {
        if (cpCats != null) {
            return cpCats.size();
        }
        return -1;
    }

    public boolean getIsLib() {
        return attribute != null;
    }

    public boolean getIsCpCat() {
        return childs != null;
    }

    /**
     * Leaf level: none of lib, attribute or cp_cat was in the JSON.
     */
    public boolean getIsAttr() {
        return (attribute == null && childs == null && cpCats == null);
    }

    public String getPath() {
        return Common.convertAllTypeToString(path);
    }

    /**
     * Falls back from the current language's title to title_tc, then to ""; e.g. English with an
     * invalid title_en returns title_tc.
     */
    public String getTitle() {

        if (UtilLang.getCurLang().equals(Locale.ENGLISH) && Common.isObjectValid(title_en)) {
            return title_en;
        } else if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE) && Common.isObjectValid(title_sc)) {
            return title_sc;
        } else if (Common.isObjectValid(title_tc)) {
            return title_tc;
        }
        return "";
    }

    /**
     * Same fallback order as getTitle: the current language's field, then desc_tc, then "".
     */
    public String getDesc() {
        if (UtilLang.getCurLang().equals(Locale.ENGLISH) && Common.isObjectValid(desc_en)) {
            return desc_en;
        } else if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE) && Common.isObjectValid(desc_sc)) {
            return desc_sc;
        } else if (Common.isObjectValid(desc_tc)) {
            return desc_tc;
        }
        return "";
    }

    /**
     * Overwrites only the languages whose key the map contains and leaves the others as they were;
     * each value is stored through toString.
     */
    public void updateDesc(Map fireStoreCatalogDataResponse) {
        if (fireStoreCatalogDataResponse.containsKey("desc_tc"))
            desc_tc = fireStoreCatalogDataResponse.get("desc_tc").toString();
        if (fireStoreCatalogDataResponse.containsKey("desc_sc"))
            desc_sc = fireStoreCatalogDataResponse.get("desc_sc").toString();
        if (fireStoreCatalogDataResponse.containsKey("desc_en"))
            desc_en = fireStoreCatalogDataResponse.get("desc_en").toString();
    }

    public boolean isHome() {
        // A library counts as home only with the exact path homehighlights, and a cp category only
        // with the exact path highlightscp.
        if (getIsLib() && "homehighlights".equals(path)) {
            return true;
        } else if (getIsCpCat() && "highlightscp".equals(path)) {
            return true;
        }
        return false;
    }

    public boolean isFreeZone() {
        // Substring test, so any path containing freezone counts.
        if (path != null && path.contains("freezone")) {
            return true;
        }
        return false;
    }

    public boolean isOlympic() {
        if (template != null && template.contains("olympics")) {
            return true;
        }
        return false;
    }

    public boolean isUpsell() {
        // Reads the type field directly, so getType's "normal" default does not affect it.
        if (getIsLib() && "upsell".equals(type)) {
            return true;
        } else if (getIsCpCat() && "upsellcp".equals(path)) {
            return true;
        }
        return false;
    }

    public String getType() {
        // Stores the "normal" default in the field itself, so after this call isSameType("normal")
        // also returns true.
        if (type == null) {
            type = "normal";
        }
        return type;
    }

    public boolean isSameTemplate(String template) {
        // Substring test: a template of olympics_main matches the argument olympics.
        if (this.template != null && this.template.contains(template)) {
            return true;
        }

        return false;
    }

    public boolean isSamePath(String path) {
        // Matches when the argument is a substring of either template or path, with template tried
        // first.
        if (this.template != null && this.template.contains(path)) {
            return true;
        }

        if (this.path != null && this.path.contains(path)) {
            return true;
        }

        return false;
    }

    public boolean isExactPath(String path) {
        // Exact match on template first, then on path; a null field never matches.
        if (this.template != null && this.template.equals(path)) {
            return true;
        }

        return this.path != null && this.path.equals(path);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        if (this.getTitle() != null) {
            hash = this.getTitle().hashCode();
        }

        return hash;
    }

    @Override
    public Object clone() {

        try {
            // Object.clone makes a shallow copy: the child lists, the images map and staticId are
            // shared with the original.
            return super.clone();

        } catch (CloneNotSupportedException e) {

            // Catalog implements Cloneable, so Object.clone does not take this branch.
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Catalog) {
            return this.staticId.equals(((Catalog) obj).staticId);
        } else {
            return false;
        }
    }

    public String getBackgroundImage() {
        // Like the other image getters below, it reads the _en key for English and the _tc key for
        // every other language. It returns "" when images is null or not a map, and null when the
        // key is missing.
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("background_en");
            else
                return getImagesRes().get("background_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getProgrammeBackgroundImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("vod_background_en");
            else
                return getImagesRes().get("vod_background_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getProgrammeHeaderImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("header_en");
            else
                return getImagesRes().get("header_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getProgrammeCenterImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("background_centre_en");
            else
                return getImagesRes().get("background_centre_tc");
        } catch (Exception e) {
            return "";
        }
    }


    public String getProgrammeButtonImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("event_button_original_en");
            else
                return getImagesRes().get("event_button_original_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getProgrammeButtonLiveImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("event_button_live_en");
            else
                return getImagesRes().get("event_button_live_tc");
        } catch (Exception e) {
            return "";
        }
    }


    public String getProgrammeFooterImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("footer_en");
            else
                return getImagesRes().get("footer_tc");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the same keys as getProgrammeButtonImage.
     */
    public String getProgrammeHasGameGridImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("event_button_original_en");
            else
                return getImagesRes().get("event_button_original_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getProgrammeNoGameGridImage() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return getImagesRes().get("event_button_no_game_en");
            else
                return getImagesRes().get("event_button_no_game_tc");
        } catch (Exception e) {
            return "";
        }
    }

    public String getImageByResName(String imageName) {
        return getImageByResName(imageName, imageName);
    }

    /**
     * Unchecked cast: a non-map images value throws ClassCastException here, which the calling
     * getters catch.
     */
    public HashMap<String, String> getImagesRes() {
        return (HashMap<String, String>) this.images;
    }

    public String getImageByResName(String imageNameTc, String imageNameEn) {
        try {
            // if user level navigation is Gold, prefer the gold variant of the image when present
            if(UserSubscriptionManager.getUserUiDisplayLevel() == MenuBar.DisplayLevel.GOLD.level) {
                // indexOf gives -1 for unknown names, and -1 % 2 is -1 in Java, so only normal
                // keys at even indices get swapped. E.g. clicked_tc at 0 becomes clicked_g_tc at 1
                // when images has that key, while clicked_g_tc at 1 stays as it is.
                if(normalGoldImageResNames.indexOf(imageNameTc) % 2 == 0){
                    int posNormalGoldImage = normalGoldImageResNames.indexOf(imageNameTc);
                    if(getImagesRes().containsKey(normalGoldImageResNames.get(posNormalGoldImage+1))) {
                        imageNameTc = normalGoldImageResNames.get(posNormalGoldImage+1);
                    }
                }

                if(normalGoldImageResNames.indexOf(imageNameEn) % 2 == 0){
                    int posNormalGoldImage = normalGoldImageResNames.indexOf(imageNameEn);
                    if(getImagesRes().containsKey(normalGoldImageResNames.get(posNormalGoldImage+1))) {
                        imageNameEn = normalGoldImageResNames.get(posNormalGoldImage+1);
                    }
                }
            }

            // Recipe templates take the language from RecipeHelper's "en" setting rather than from
            // the app locale.
            if(RecipeHelper.isReceipTemplate(this)){
                if(RecipeHelper.getCurrentLang().equals("en"))
                    return this.getImagesRes().get(imageNameEn);
                else
                    return this.getImagesRes().get(imageNameTc);
            }
            else {
                if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                    return this.getImagesRes().get(imageNameEn);
                else
                    return this.getImagesRes().get(imageNameTc);
            }
        } catch (Exception e) {
            // Any failure, including a null images, yields ""; a key that is absent from the map
            // yields null instead.
            e.printStackTrace();
            return "";
        }
    }

    public String getCaption() {
        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                return this.caption_en;
            else
                return this.caption_tc;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isSameType(String type) {
        // The argument must be non-null, and the comparison ignores case; a null this.type gives
        // false unless getType has filled it in.
        if (type.equalsIgnoreCase(this.type)) {
            return true;
        }

        return false;
    }

    public void setCaption(String caption) {

        // Writes only the field of the current language; the other language's caption is
        // untouched.
        if (UtilLang.getCurLang().equals(Locale.ENGLISH))
            this.caption_en = caption;
        else
            this.caption_tc = caption;
    }

    public void setAvator(String avatarUrl) {

        // Writes into the images map, which a clone shares; images must already be a map here.
        if (UtilLang.getCurLang().equals(Locale.ENGLISH))
            this.getImagesRes().put("avator_en", avatarUrl);
        else
            this.getImagesRes().put("avator_tc", avatarUrl);
    }

    public int getLibraryBgColor() {
        int defaultColor = 0;
        try {
            // Any parse failure, such as a null or malformed code, leaves 0, which is a fully
            // transparent colour.
            defaultColor = Color.parseColor(bg_color_code);
        } catch (Exception e) {
            defaultColor = 0;
        }

        return defaultColor;
    }

    public boolean isParentalLock() {
        // parental_lock must be set; only "1" means locked.
        return parental_lock.equals("1");
    }

    public boolean isShowRecommendation() {
        return lib_show_recommendation == 1;
    }

    private boolean isCategoryInFreeZone() {
        // is_pay of 0 puts the category in the free zone; 0 is also the value when the JSON omits
        // the field.
        return is_pay == 0;
    }

    public boolean needShowPromotion() {
        return show_promote == 1;
    }

    public String getPromotionImage() {
        Catalog parent = null;
        if (CatalogManager.findParent(this) != null) {
            parent = CatalogManager.findParent(this);
        }
        Catalog freezoneCatalog = CatalogManager.findCatalog("freezonechannel", CatalogManager.CatalogType.CATALOG_LIB);

        // Priority: a free-zone category uses the freezonechannel library's promote image when
        // that library is found. Next comes a main-category parent's non-empty promote image, and
        // last this node's own.
        if (isCategoryInFreeZone() && freezoneCatalog != null) {
            return freezoneCatalog.getImageByResName("promote_tc", "promote_en");
        } else if (parent != null && parent.getIsMainCat() && !TextUtils.isEmpty(parent.getImageByResName("promote_tc", "promote_en"))) {
            return parent.getImageByResName("promote_tc", "promote_en");
        } else
            return this.getImageByResName("promote_tc", "promote_en");
    }

    public boolean isHideLibLevel() {
        // Libraries and leaves follow the show_next_level of their cp-category parent, and cp
        // categories follow their own. 0 means hide and any other value shows; main categories
        // never hide, and the parent must be found for the first branch.
        if (getIsLib() == true || getIsAttr() == true) {
            Catalog parentCatalog = null;
            parentCatalog = CatalogManager.findParent(this, CatalogManager.CatalogType.CATALOG_CP);
            if (parentCatalog.getIsCpCat() == true) {
                if (parentCatalog.show_next_level == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (getIsCpCat() == true) {
            if (show_next_level == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isGoldMemberOnly() {
        return is_gold == 1;
    }

    public boolean hasMainCatGroup() {
        // True for any non-empty group id; no lookup of the group is made.
        return !TextUtils.isEmpty(main_cat_group_id);
    }

    public ArrayList<String> getLibIds() {
        // Always a one-element list holding this node's id, even when id is null.
        ArrayList<String> libIds = new ArrayList<>();
        libIds.add(id);
        return libIds;
    }
}
