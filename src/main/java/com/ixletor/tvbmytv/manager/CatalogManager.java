/*
 * Keeps the loaded catalog tree in static fields and answers lookups on it: depth-first search by
 * path or id, parent lookup by rescanning the tree from every top-level entry, and resolving a
 * default catalog from a server response map. setCatalogPath climbs from a chosen node to collect
 * its main, cp, lib and attribute paths, then passes them to StateManager as navigation paths or
 * as ad paths. Every lookup reads the shared static catalog list, so results reflect whatever was
 * last assigned there; nothing shown here fills it. getLogoDrawable works on menuResource in the
 * same way.
 */
package com.ixletor.tvbmytv.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.manager.state.PathState;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.jackson.CatalogResponse;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.model.local.MenuBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CatalogManager {
    public static CatalogResponse catalogResponse; //Keep origin json obj
    /**
     * Top-level entries of the tree. Each may carry grouped main catalogs, and getCatalogList
     * flattens those in beside it.
     */
    public static ArrayList<Catalog> catalog = new ArrayList<>();
    public static ArrayList<MenuBar> menuResource = new ArrayList<>();

    private static boolean isLoadingCatalogFromServer = false;

    private static List<String> mainCatWhiteList = new ArrayList<>(Arrays.asList("tv", "bigbigchannel"));

    //Add all main and submaincat groups into a list
    public static ArrayList<Catalog> getCatalogList(boolean includeGroup) {
        // A new list is built on each call, so callers can change it without touching catalog. For
        // a catalog of [A with groups A1 and A2, B], true gives [A, A1, A2, B] and false gives [A,
        // B]; a null catalog gives an empty list.
        ArrayList<Catalog> catalogList = new ArrayList<Catalog>();

        if (catalog != null) {
            for (Catalog mainCat : catalog) {
                catalogList.add(mainCat);
                if (includeGroup) { //Include submaincat group
                    if (mainCat.hasMainCatGroup()) {
                        for (Catalog cat : mainCat.groupedMainCat) {
                            catalogList.add(cat);
                        }
                    }
                }
            }
        }
        return catalogList;
    }

    //Find catalog by path
    public static Catalog findCatalog(String catPath, CatalogType type) {
        return findCatalog(catPath, type, CatalogSearchType.BY_PATH);
    }

    //Find catalog by searchType
    public static Catalog findCatalog(String catPath, CatalogType type, CatalogSearchType searchtype) {
        // Each top-level or grouped entry is tested itself first and then its subtree, depth
        // first, and the first hit in that order wins. A hit needs both the key and the type flag
        // to match.
        ArrayList<Catalog> catalogList = getCatalogList(true);
        for (Catalog cat : catalogList) {
            if (isSameCatalog(cat, catPath, searchtype) && isCatalogSameType(cat, type)) {
                return cat;
            } else if (cat.getChilds() != null) {
                Catalog childResult = findCatalog(cat, catPath, type, searchtype);
                if (childResult != null) {
                    return childResult;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the descendants of catalog and never catalog itself. Returns null when catalog
     * or its child list is null. getDefaultCatalog uses this to narrow a search to one branch.
     */
    public static Catalog findCatalog(Catalog catalog, String catPath, CatalogType type, CatalogSearchType searchtype) {
        List<Catalog> childNodes;
        if (catalog != null && catalog.getChilds() != null) {
            childNodes = catalog.getChilds();
            for (Catalog child : childNodes) {

                if (isSameCatalog(child, catPath, searchtype) && isCatalogSameType(child, type)) {
                    return child;
                } else if (child.getChilds() != null) {
                    Catalog result = findCatalog(child, catPath, type, searchtype);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasParent(Catalog cat) {
        // findParent returns the node itself when no parent is found, so equality with the input
        // means the node is a root.
        return !findParent(cat).equals(cat);
    }

    public static Catalog findParent(Catalog catalogNode, CatalogType type) {
        Catalog parent = findParent(catalogNode);
        if (parent != null) {
            // Climbs until it reaches an ancestor of the wanted type, but stops early at a main
            // catalog or a root and returns that node even if its type differs. Because findParent
            // returns a root unchanged, a root input of another type comes back as itself.
            while (parent != null && !isCatalogSameType(parent, type)) {
                if(parent.getIsMainCat() || !hasParent(parent)){
                    return parent;
                }
                parent = findParent(parent);
            }
        }
        return parent;
    }

    public static Catalog findParent(Catalog catalogNode) {
        // Every top-level and grouped entry is tried as a root. A node with no parent, including a
        // top-level entry, is returned as itself rather than as null.
        ArrayList<Catalog> catalogList = getCatalogList(true);
        for (Catalog cat : catalogList) {
            Catalog parent = findParent(cat, catalogNode);
            if (parent != null) {
                return parent;
            }
        }
        return catalogNode;
    }

    /**
     * Depth-first search that returns currentNode as soon as one of its direct children equals
     * catalogNode; a null child list ends that branch.
     */
    public static Catalog findParent(Catalog currentNode, Catalog catalogNode) {
        if (currentNode.getChilds() == null) {
            return null;
        }

        for (Catalog child : currentNode.getChilds()) {
            if (child.equals(catalogNode)) {
                return currentNode;
            }

            Catalog result = findParent(child, catalogNode);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static Catalog getHomeCatalog() {
        String teamPath = "home";
        // Only top-level and grouped entries are compared, with a case-insensitive match on path;
        // children are not searched.
        ArrayList<Catalog> catalogList = getCatalogList(true);
        for (Catalog cat : catalogList) {
            if (cat.path.equalsIgnoreCase(teamPath)) {
                return cat;
            }
        }
        return null;
    }

    public static DefaultCatalog getDefaultCat(Map response) {
        DefaultCatalog defaultCatalog = null;
        try {
            // Reads the "default_cat" entry, converts it with toString and parses that with Gson.
            // Any failure, including a missing key that makes toString throw, is caught and
            // printed, and null is returned.
            Object defaultCat = response.get("default_cat");

            Type type = new TypeToken<DefaultCatalog>() {
            }.getType();
            Gson gson = new Gson();
            defaultCatalog = gson.fromJson(defaultCat.toString(), type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultCatalog;
    }

    public static void setCatalogPath(DefaultCatalog defaultCatalog) {
        setCatalogPath(defaultCatalog, false);
    }

    public static void setCatalogPath(DefaultCatalog defaultCatalog, boolean isFromPath) {
        // Nothing is applied unless needDefaultCat agrees. A resolved default is then written as a
        // default path with listeners notified.
        if (needDefaultCat()) { //Need set default catalog
            Log.e("debugdebug ","debugdebug defaultPath");
            Catalog defaultCatalogNew = getDefaultCatalog(defaultCatalog);
            if (defaultCatalogNew != null) {
                setCatalogPath(defaultCatalogNew, true, isFromPath, true);
            }
        }
    }

    /**
     * Applies only when the first ad path state is "home" (in params or path) or the ad unit
     * contains the default home landing marker. Inside that, length 1 or less gives true, and
     * landing with length 2 gives true. After that the cp/lib test runs before the prog/ep test,
     * so a unit containing both "lib" and "prog" gives false.
     */
    private static boolean needDefaultCat() {

        PathState pathState = StateManager.getFirstAdPath();

        String path = StateManager.getADUnit("");
        if ((pathState != null && ("home".equals(pathState.params) || "home".equals(pathState.path))) || path.contains(AdManager.DEFAULT_HOME_LANDING)) {

            if (StateManager.getAdPathLength() <= 1) {
                return true;
            } else if (path.contains(AdManager.DEFAULT_HOME_LANDING) && StateManager.getAdPathLength() == 2) {
                return true;
            } else if (path.contains("cp") || path.contains("lib")) {
                // cp and lib ad units do not use the default catalog
            } else if (path.contains("prog") || path.contains("ep")) {
                // Item pages use the default catalog
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Main catalogs are rejected. The attribute and lib paths start from the node itself when it
     * carries that flag, and ancestors may overwrite them below.
     */
    public static void setCatalogPath(Catalog defaultCatalog, boolean isDefaultPath, boolean isFromPath, boolean notify) {
        if (defaultCatalog == null || defaultCatalog.getIsMainCat()) {
            return; //Invalid
        }
        //Set Catalog
        String mainPath = "";
        String attrPath = defaultCatalog.getIsAttr() ? defaultCatalog.getPath() : "";
        String libPath = defaultCatalog.getIsLib() ? defaultCatalog.getPath() : "";
        String cpPath = "";
        String mainAdPath = ""; //For ad use

        Catalog parent = findParent(defaultCatalog);
        // Ancestors are visited from nearest to farthest, and each later assignment overwrites the
        // earlier one, so the outermost ancestor of each kind wins. For attribute X under lib L
        // under main M, the result is attr X, lib L, main M. The else-if chain counts only one
        // flag per ancestor, main first.
        while (parent != null) {

            if (parent.getIsMainCat()) {
                mainPath = parent.getPath();
                mainAdPath = mainPath;
            } else if (parent.getIsLib()) {
                libPath = parent.getPath();
            } else if (parent.getIsCpCat()) {
                cpPath = parent.getPath();
            } else if (parent.getIsAttr()) {
                attrPath = parent.getPath();
            }

            // findParent returns a root unchanged, so without the hasParent test the loop would
            // keep getting the same node and never end.
            parent = hasParent(parent) ? findParent(parent) : null;
        }
        // The ad template is pushed only for lib nodes, and it is pushed whether or not isFromPath
        // is set.
        if (defaultCatalog.getIsLib()) {
            StateManager.setAdTemplate(defaultCatalog.ad_template);
        }


        //Set template path
        if (!TextUtils.isEmpty(mainPath)) {
            // isFromPath chooses between setPath, which takes a check flag and notify, and
            // setAdPath, which records the path for ads only. Keys are sent in the order template,
            // cp, lib, cat.
            if (isFromPath) {
                StateManager.setPath("template", mainPath, needCheckPath(defaultCatalog, CatalogType.CATALOG_MAIN), notify);
            } else {
                StateManager.setAdPath("template", mainAdPath);
            }
        }

        //Set CP path
        if (!TextUtils.isEmpty(cpPath)) {
            if (isFromPath) {
                StateManager.setPath("cp", cpPath, needCheckPath(defaultCatalog, CatalogType.CATALOG_CP), notify);
            } else {
                StateManager.setAdPath("cp", cpPath);
            }
        }

        //Set Lib path
        if (!TextUtils.isEmpty(libPath)) {
            if (isFromPath) {
                StateManager.setPath("lib", libPath, needCheckPath(defaultCatalog, CatalogType.CATALOG_LIB), notify);
            } else {
                StateManager.setAdPath("lib", libPath);
            }
        }

        //Set Attr path
        if (!TextUtils.isEmpty(attrPath)) {
            if (isFromPath) {
                StateManager.setPath("cat", attrPath, needCheckPath(defaultCatalog, CatalogType.CATALOG_ATTR), notify);
            } else {
                StateManager.setAdPath("cat", attrPath);
            }
        }
    }

    /**
     * True only when the node itself carries the flag for type. That marks the path being set as
     * the node's own rather than an ancestor's.
     */
    public static boolean needCheckPath(Catalog cat, CatalogType type) {
        return (type == CatalogType.CATALOG_MAIN && cat.getIsMainCat()) ||
                (type == CatalogType.CATALOG_CP && cat.getIsCpCat()) ||
                (type == CatalogType.CATALOG_LIB && cat.getIsLib()) ||
                (type == CatalogType.CATALOG_ATTR && cat.getIsAttr());
    }

    public static Catalog getDefaultCatalog(DefaultCatalog defaultCat) {
        // Resolves main_cat by path across the whole tree, then the lib inside that main catalog,
        // then the attribute inside that lib if one is given. When the attribute is missing or not
        // found, the lib node is returned. Null comes back if the main catalog or the lib is not
        // found.
        if (defaultCat != null && defaultCat.isValid()) {
            Catalog trialCat = CatalogManager.findCatalog(defaultCat.main_cat, CatalogType.CATALOG_MAIN);
            if (trialCat != null) {
                trialCat = CatalogManager.findCatalog(trialCat, defaultCat.lib, CatalogType.CATALOG_LIB, CatalogSearchType.BY_PATH);
                if (trialCat != null && !TextUtils.isEmpty(defaultCat.attribute)) {
                    Catalog attrTrialCat = CatalogManager.findCatalog(trialCat, defaultCat.attribute, CatalogType.CATALOG_ATTR, CatalogSearchType.BY_PATH);
                    if (attrTrialCat != null) {
                        return attrTrialCat;
                    }
                }
                if (trialCat != null) {
                    return trialCat;
                }
            }
        }
        return null;
    }

    /**
     * A node that carries several flags matches each of the corresponding types.
     */
    public static boolean isCatalogSameType(Catalog cat, CatalogType type) {
        return (cat.getIsMainCat() && type == CatalogType.CATALOG_MAIN) ||
                (cat.getIsCpCat() && type == CatalogType.CATALOG_CP) ||
                (cat.getIsLib() && type == CatalogType.CATALOG_LIB) ||
                (cat.getIsAttr() && type == CatalogType.CATALOG_ATTR);
    }

    /**
     * value is the receiver of equals, so it must be non-null; a null path or id on the catalog
     * simply fails to match.
     */
    private static boolean isSameCatalog(Catalog cat, String value, CatalogSearchType searchtype) {
        switch (searchtype) {
            case BY_PATH:
                return value.equals((cat.getPath()));
            case BY_ID:
                return value.equals(cat.id);
            default:
                return false;
        }
    }

    /**
     * Returns the first menu bar whose display level and sub level both equal the user's, or ""
     * when none match.
     */
    public static String getLogoDrawable() {
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        int ui_sub_display_level = UserSubscriptionManager.getUserUiSubDisplayLevel();
        for (MenuBar bar : menuResource) {
            if (bar != null && ui_display_level == bar.ui_display_level && ui_sub_display_level == bar.ui_sub_display_level) {
                return bar.images.logo_menu;
            }
        }
        return "";
    }

    /**
     * Selects which flag isCatalogSameType and needCheckPath test.
     */
    public enum CatalogType {
        CATALOG_MAIN,
        CATALOG_CP,
        CATALOG_LIB,
        CATALOG_ATTR
    }

    /**
     * Chooses whether isSameCatalog compares against a node's path or its id.
     */
    public enum CatalogSearchType {
        BY_ID,
        BY_PATH
    }

}
