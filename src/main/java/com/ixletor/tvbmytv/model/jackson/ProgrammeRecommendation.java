/*
 * Deserialises a recommendation reply: a list of recommended programmes, a parallel list of their
 * numeric ids and a tracking id. The id getters build strings from recom_item_list and put "x"
 * wherever an id is missing. The number of entries follows list, while the values come from
 * recom_item_list. Content adapts each entry to BaseProgrammeItem, choosing the title by the
 * current language.
 */
package com.ixletor.tvbmytv.model.jackson;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.model.BaseProgrammeItem;
import com.ixletor.tvbmytv.util.UtilLang;

import java.util.ArrayList;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeRecommendation {

    public ArrayList<Integer> recom_item_list;
    public String tracking_id;
    public ArrayList<Content> list = new ArrayList<>();


    public String getAllItemListId() {
        if (list != null && list.size() > 0) {
            return getItemListId(list.size());
        } else {
            return "x";
        }
    }

    /**
     * Needs list to hold at least no entries, else returns "x"; e.g. no=3 with recom_item_list
     * [11, 22] gives "11,22,x", and no=0 skips the loop and returns an empty string.
     */
    public String getItemListId(int no) {
        if (list != null && list.size() >= no) {
            String finalId = "";

            for (int i = 0; i < no; i++) {
                String curId = "x";
                if (recom_item_list != null && recom_item_list.size() > i) {
                    curId = "" + recom_item_list.get(i);
                }
                if (TextUtils.isEmpty(finalId)) {
                    finalId = curId;
                } else {
                    finalId = finalId + "," + curId;
                }
            }
            return finalId;
        } else {
            return "x";
        }
    }

    /**
     * Gives "x" when recom_item_list is null or position is past its end.
     */
    public String getItemListIdAt(int position) {
        String id = "x";
        if (recom_item_list != null && recom_item_list.size() > position) {
            id = "" + recom_item_list.get(position);
        }
        return id;
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content implements BaseProgrammeItem {
        public String id;
        public String name_en;
        public String name_tc;
        public String image_h;
        public String image_v;
        public String path;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            // English uses name_en when it is non-empty; every other case returns name_tc, even
            // when that is empty or null.
            if (UtilLang.getCurLang().equals(Locale.ENGLISH) && !TextUtils.isEmpty(name_en)) {
                return name_en;
            } else if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE) && !TextUtils.isEmpty(name_tc)) {
                return name_tc;
            } else {
                return name_tc;
            }
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public String getImage(String representativeSize) {
            return image_v;
        }

        /**
         * Horizontal image, with "" in place of null or empty.
         */
        public String getImage() {
            return !TextUtils.isEmpty(image_h) ? image_h : "";

        }
    }
}
