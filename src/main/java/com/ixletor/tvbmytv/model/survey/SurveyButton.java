/*
 * Survey button with one map per language; getImage picks the map by the current app language and
 * returns its url entry.
 */
package com.ixletor.tvbmytv.model.survey;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class SurveyButton implements Serializable {
    @SerializedName("en")
    public Map<String, Object> en;
    @SerializedName("zh_hant")
    public Map<String, Object> zh;

    public SurveyButton() {

    }

    public String getImage() {
        // Only English uses the en map; Traditional Chinese and every other language fall through
        // to the zh_hant map, which must hold a url.
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            return en.get("url").toString();
        } else if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE)) {
            return zh.get("url").toString();
        } else {
            return zh.get("url").toString();
        }
    }
}
