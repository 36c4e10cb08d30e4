/*
 * Mirrors DefaultCatalog with the shorter key names main, cp, lib, cat and template. Its copy
 * constructor maps each DefaultCatalog field back, so converting one way and back keeps all five
 * values.
 */
package com.ixletor.tvbmytv.model.local;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultCatalogFirestore implements Serializable, Cloneable {
    public String main;
    public String cp;
    public String lib;
    public String cat;
    public String template;

    /**
     * Only main, cp and lib are required; cat and template may be empty.
     */
    public boolean isValid(){
        if(TextUtils.isEmpty(main) || TextUtils.isEmpty(cp) || TextUtils.isEmpty(lib)) return false;
        return true;
    }

    public DefaultCatalogFirestore() {
    }

    public DefaultCatalogFirestore(DefaultCatalog dc){
        this.main = dc.main_cat;
        this.cp = dc.cp_cat;
        this.lib = dc.lib;
        this.cat = dc.attribute;
        this.template = dc.ad_template;
    }

}
