/*
 * Models a recipe clip decoded from JSON, with per-language MetaDetail entries and two image maps.
 * Readers pick text by the current app language and fall back to the first meta entry or to
 * name_tc. Image lookups prefer images over image. copyForFirestore and copyFrom build reduced new
 * Recipe objects rather than changing this one.
 */
package com.ixletor.tvbmytv.model.recipe;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.model.Webmpm;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import model.search.clips.SearchClip;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Recipe implements Serializable {

    public int clip_id;
    public int last_clip_id;
    public int next_clip_id;
    public int lib_id;
    public String name_en;
    public String name_tc;
    public ArrayList<MetaDetail> meta;
    public long reference_id;

    public Map<String, String> image;
    public Map<String, String> images;

    public DefaultCatalog default_cat;
    public int video_id;
    public String firestoreDocumentId;

    public LinkedHashMap<String, String> available_lang;
    public String adPath;


    /**
     * A zero in next_clip_id or last_clip_id means there is no neighbouring clip.
     */
    public boolean isNextClipAvailable() {

        return next_clip_id != 0;
    }

    public boolean isLastClipAvailable() {
        return last_clip_id!=0;

    }

    /**
     * English uses name_en only when it is non-empty. Every other case returns name_tc, including
     * an English locale with an empty name_en.
     */
    public String getTitle() {

        if (UtilLang.getCurLang().equals(Locale.ENGLISH) && !TextUtils.isEmpty(name_en)) {

            return name_en;

        } else if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE) && !TextUtils.isEmpty(name_tc)) {

            return name_tc;
        }

        return name_tc;

    }

    public String getDetailTitle() {

        if(getRecipeDetail() == null) return "";
        return getRecipeDetail().name;

    }

    public String getDetailCatTitle() {

        if(getRecipeDetail() == null) return "";
        MetaDetail metaDetail = getRecipeDetail();
        return metaDetail.cp_cat_title + " "+ metaDetail.lib_title;

    }

    /**
     * Returns the entry whose lang equals RecipeHelper.getCurrentLang(), otherwise the first entry
     * of meta. It returns null only when meta itself is null.
     */
    public MetaDetail getRecipeDetail(){

        if (meta == null){
            return null;
        }

        for (MetaDetail detail : meta) {
            if (RecipeHelper.getCurrentLang().equals(detail.lang)) {
                return detail;
            }
        }

        return meta.get(0);

    }

    public MetaDetail getRecipeDetail(String language){

        if (meta == null){
            return null;
        }

        for (MetaDetail detail : meta) {
            if (language.equals(detail.lang)) {
                return detail;
            }
        }

        return meta.get(0);


    }

    /**
     * Unlike getRecipeDetail, this has no fallback: an empty or unmatched language gives "", never
     * another language's name.
     */
    public String getRecipeDetailName(String language){

        if(language.equals("")){
            return "";
        }

        for (MetaDetail detail : meta){
            if(language.equals(detail.lang)){
                return detail.name;
            }

        }


        return "";
    }

    /**
     * Both maps are searched, but images wins whenever it yields a non-empty value.
     */
    public String getImageRes(String res_key) {

        String imageRes;
        String imagesRes;
        imagesRes = this.getImageRes(this.images, "landscape_", res_key);
        imageRes = this.getImageRes(this.image, "landscape_", res_key);
        if (!TextUtils.isEmpty(imagesRes)) {
            return imagesRes;
        }
        return imageRes;

    }

    /**
     * For res_key "large" and res_type "landscape_", this tries "landscape_large" first and then
     * "large". A null map or no matching key gives "".
     */
    private String getImageRes(Map<String, String> image, String res_type, String res_key) {

        if (image == null){
            return "";
        }else if (image.containsKey(res_type + res_key)) {
            return image.get(res_type + res_key);
        } else if (image.containsKey(res_key)) {
            return image.get(res_key);
        } else {
            return "";
        }

    }

    /**
     * caption_en falls back to name_tc when name_en is empty, and the image comes from the "large"
     * lookup.
     */
    public Webmpm convertToWebmpmObject(){

        Webmpm webmpm = new Webmpm();
        webmpm.caption_en = TextUtils.isEmpty(name_en) ? name_tc : name_en;
        webmpm.caption_sc = name_tc;
        webmpm.caption_tc = name_tc;

        webmpm.image_h = getImageRes("large");
        webmpm.type_item_id = String.valueOf(clip_id);

        return webmpm;

    }


    /**
     * Prefixes each images key with "landscape_", so a copy built from this map still resolves
     * through the first lookup in getImageRes. It also adds the three portrait keys with empty
     * values.
     */
    public Map<String, String> getImagePathForFirestore() {

        Map<String,String> imageNvertical = new HashMap<>();

        for (Map.Entry<String, String> map : images.entrySet()) {
            imageNvertical.put("landscape_"+map.getKey(), map.getValue());
        }

        imageNvertical.put("portrait_large", "");
        imageNvertical.put("portrait_medium", "");
        imageNvertical.put("portrait_small", "");

        return imageNvertical;

    }

    /**
     * When available_lang has a single key, that key replaces the requested language. A
     * one-language recipe therefore fills both name_en and name_tc with the same name.
     */
    public String getTitleForFirestore(String language) {

        String result = "";

        if (available_lang.size() <= 1) {

            language = (String) available_lang.keySet().toArray()[0];
        }

        result = getRecipeDetailName(language);

        return result;
    }

    /**
     * Only the ids, images, names, the document id and adPath are carried over; meta, image and
     * the other fields stay at their defaults.
     */
    public Recipe copyForFirestore(String firestoreDocumentId) {

        Recipe recipe = new Recipe();

        recipe.clip_id = clip_id;
        recipe.lib_id  = lib_id;
        recipe.images = getImagePathForFirestore();
        recipe.name_en = getTitleForFirestore("en");
        recipe.name_tc = getTitleForFirestore("tc");

        recipe.firestoreDocumentId = firestoreDocumentId;

        recipe.adPath = adPath;
        return recipe;

    }


    /**
     * Reads only from the given clip, not from this object. image stays null when the clip has
     * none.
     */
    public  Recipe copyFrom(SearchClip clip) {

        Recipe recipe = new Recipe();
        recipe.clip_id = clip.getClipID();
        recipe.video_id = clip.getVideoID();
        recipe.name_en = clip.getNameEn();
        recipe.name_tc = clip.getNameTc();
        if(clip.getImage() != null)
            recipe.image = clip.getImage().toMap();

        return recipe;

    }

}
