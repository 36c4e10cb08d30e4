/*
 * Groups programme videos with their resource container info maps and titles in three languages.
 * getTitle picks the title for App.me's current language and falls back to tc_title. getTrailer
 * returns the first video when any info map is titled "Preview". The constructor makes both lists
 * non-empty-safe, though deserialization can replace them.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.app.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeVideoGroup implements Serializable {
    public ArrayList<ProgrammeVideo> videos;
    public ArrayList<Map> resource_container_infos;
    public int group_id;
    public String title;
    public String en_title;
    public String tc_title;
    public String sc_title;

    public boolean isExpand;

    public ProgrammeVideoGroup() {
        videos = new ArrayList<>();
        resource_container_infos = new ArrayList<>();
        isExpand = false;
    }

    public String getTitle() {
        // Each language branch returns only a non-empty title. Otherwise the result is tc_title,
        // which may itself be null or empty.
        if (App.me.getCurLang().equals(Locale.TRADITIONAL_CHINESE)) {
            if (tc_title != null && tc_title.length() > 0)
                return tc_title;
        }
        if (App.me.getCurLang().equals(Locale.SIMPLIFIED_CHINESE)) {
            if (sc_title != null && sc_title.length() > 0)
                return sc_title;
        }
        if (App.me.getCurLang().equals(Locale.ENGLISH)) {
            if (en_title != null && en_title.length() > 0)
                return en_title;
        }

        return tc_title;
    }

    public ProgrammeVideo getTrailer() {
        if (resource_container_infos == null)
            return null;
        boolean hasTrailer = false;
        for (Map map : resource_container_infos) {
            try {
                // Maps without a title throw and are skipped by the catch; the match ignores case.
                if (map.get("title").toString().equalsIgnoreCase("Preview"))
                    hasTrailer = true;
            } catch (Exception ignore) {
            }
        }
        // The first video is returned no matter which info map matched.
        return hasTrailer && videos.size() > 0 ? videos.get(0) : null;
    }

}
