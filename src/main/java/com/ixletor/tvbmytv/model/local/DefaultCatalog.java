/*
 * Holds the ids of a default main category, cp category, library and attribute plus an ad
 * template, under the JSON names main_cat, cp_cat, lib, attribute and ad_template. One constructor
 * copies a DefaultCatalogFirestore field by field.
 */
package com.ixletor.tvbmytv.model.local;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultCatalog implements Serializable, Cloneable {
    public String main_cat;
    public String cp_cat;
    public String lib;
    public String attribute;
    public String ad_template;

    /**
     * Only main_cat, cp_cat and lib are required; attribute and ad_template may be empty.
     */
    public boolean isValid(){
        if(TextUtils.isEmpty(main_cat) || TextUtils.isEmpty(cp_cat) || TextUtils.isEmpty(lib)) return false;
        return true;
    }

    public DefaultCatalog() {
    }

    public DefaultCatalog(DefaultCatalogFirestore dc){
        this.main_cat = dc.main;
        this.cp_cat = dc.cp;
        this.lib = dc.lib;
        this.attribute = dc.cat;
        this.ad_template = dc.template;
    }

}
