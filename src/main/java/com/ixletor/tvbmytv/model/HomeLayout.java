/*
 * Home screen section layout parsed from JSON with unknown keys ignored. It provides a
 * language-aware title, an image orientation chosen by device type, and a highlight check.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;

import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeLayout {
    public String title_c;
    public String title_e;
    public String mode;
    public int no_of_items;
    public String tablet;
    public String phone;
    public String title_tc;
    public String title_en;
    public String style;

    /**
     * Prefers title_e or title_c and falls back to title_en or title_tc only when the first is
     * null; every non-English language gets the Chinese title.
     */
    public String getTitle() {
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            if (title_e != null) {
                return title_e;
            } else {
                return title_en;
            }
        } else {
            if (title_c != null) {
                return title_c;
            } else {
                return title_tc;
            }
        }
    }

    public boolean shouldLoadHorizontalImage() {
        // The flag for the current device type must be non-null, or equalsIgnoreCase throws; only
        // "h", in any case, gives true.
        if (App.getIsTablet()) {
            return tablet.equalsIgnoreCase("h");
        } else {
            return phone.equalsIgnoreCase("h");
        }
    }

    public boolean isHighlight() {
        // Putting the literal first lets a null mode return false.
        return "combine".equals(mode);
    }
}
