package com.ixletor.tvbmytv.model.local;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuBar {

    public String type;

    public int id;

    // Menu color code
    public String color_code;

    // OutLine color code
    public String outline_color_code;

    // Badge color code
    public String badge_color_code;

    // Header menu color code
    public String header_menu_color_code;

    // Badge text color code
    public String badge_text_color_code;

    // Menu text color code
    public String text_color_code;

    // Menu title
    public String title;

    public MenuBarImages images;

    /**
     * 1 =  gold member only
     * 2 = normal navigation
     * 3= silver member only
     * */
    public int ui_display_level;

    public int ui_sub_display_level;

    /**
     * Levels match the numeric ui_display_level values. CatalogResponse falls back to NORMAL when
     * no bar matches the user's level.
     */
    public enum DisplayLevel{
        GOLD(1), NORMAL(2), SILVER(3);

        public final int level;

        DisplayLevel(int level) {
            this.level = level;
        }
    }
}
