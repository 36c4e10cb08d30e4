/*
 * Deserialises a catalog group with an id and titles in three languages. getTitle picks English or
 * simplified Chinese when that is the current language and its title passes Common.isObjectValid.
 * Otherwise it uses traditional Chinese, and it returns "" when none is usable.
 */
package com.ixletor.tvbmytv.model.local;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogGroup implements Serializable, Cloneable{
    public String title_tc;
    public String title_sc;
    public String title_en;
    public String id;

    public String getTitle(){
        if (UtilLang.getCurLang().equals(Locale.ENGLISH) && Common.isObjectValid(title_en)){
            return title_en;
        } else if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE) && Common.isObjectValid(title_sc)){
            return title_sc;
        } else if (Common.isObjectValid(title_tc)){
            return title_tc;
        }
        return "";
    }
}
