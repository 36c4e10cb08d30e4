/*
 * Deserialises the catalog response: main category groups, menu bars and top-level catalogs,
 * ignoring unknown fields. getMenuBarByUserDisplayLevel returns the first menu bar whose
 * ui_display_level equals the requested level. Failing that, it returns the last NORMAL-level bar
 * it passed, or null when there is none or menu_bar is absent; e.g. levels [2, 3, 2] asked for 1
 * give the third bar.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.local.CatalogGroup;
import com.ixletor.tvbmytv.model.local.MenuBar;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogResponse {
    //main cat group
    public List<CatalogGroup> main_cat_group;
    public List<MenuBar> menu_bar;
    public List<Catalog> content;

    public MenuBar getMenuBarByUserDisplayLevel(int userDisplayLevel) {
        MenuBar normalMenuBar = null;
        if (menu_bar != null) {
            for (MenuBar menu : menu_bar) {
                if (menu.ui_display_level == MenuBar.DisplayLevel.NORMAL.level) {
                    normalMenuBar = menu;
                }
                if (menu.ui_display_level == userDisplayLevel) {
                    return menu;
                }
            }
        }
        return normalMenuBar;
    }
}
