/*
 * Keeps static, level-indexed navigation state for tracking and ad targeting, and builds screen
 * names, ad unit paths and custom ad parameters from it. Screens report their position through the
 * setPath overloads; getPathLevel maps each path type to a slot from 0 to 9, and setting a slot
 * clears every deeper slot in the tracking, ad and extra-ad lists. getScreenName, getADUnit,
 * getADUnitWithoutTemplate and getParams then read the slots in ascending level order. The
 * notification group and level fields, together with historyPath, decide when the entry mode and
 * the default catalog are reset during navigation.
 */
package com.ixletor.tvbmytv.manager.state;

import android.text.TextUtils;
import android.util.Log;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CatalogManager;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalogFirestore;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.ArrayList;
import java.util.HashMap;

import model.profile.ProfileClass;

public class StateManager {
    public static final String PATH_HOME = "home";
    public static final String PATH_TEMPLATE = "template";
    public static final String PATH_CP_CAT = "cp";
    public static final String PATH_LIB = "lib";
    public static final String PATH_OTHER = "other";
    public static final String PATH_CAT = "cat";
    public static final String PATH_CONT = "continue";
    public static final String PATH_MYHISTORY = "myHist";
    public static final String PATH_MYPLAYLIST = "myPlay";
    public static final String PATH_MYDOWNLOAD = "smartdownload";
    public static final String PATH_INFO = "info";
    public static final String PATH_SET = "set";
    public static final String PATH_PROG = "prog";
    public static final String PATH_PROG_ID = "programmeId";
    public static final String PATH_VOD = "vod";
    public static final String PATH_EP = "ep";
    public static final String PATH_SPROG = "sprog";
    public static final String PATH_SEARCH = "search";
    public static final String PATH_SEARCH_RESULT = "result";
    public static final String PATH_CLIP = "clip";
    public static final String PATH_MESSAGE_CENTRE = "msgcenter";
    public static final String PATH_MESSAGE_CENTRE_DETAIL = "msgdetail";
    public static final String PATH_PURCHASE_CONFIRM = "confirm";
    public static final String PATH_PURCHASE_ADDRESS = "address";
    public static final String PATH_PURCHASE_CAMPAIGN_LIST = "camplist";
    public static final String PATH_PURCHASE_CAMPAIGN_DETAIL = "campdetail";
    public static final String PATH_PURCHASE_PASSWORD = "pw";
    public static final String PATH_PURCHASE_PAYMENTDETAIL = "pmtdetail";

    public static final String PATH_PURCHASE_RETENTATION_PROMOTION = "retpromo";
    public static final String PATH_PURCHASE_PROMOTION = "promo";
    public static final String PATH_PURCHASE_PROMOTION_VIDEO = "video";

    public static final String PATH_HORSE = "horse";

    public static final String PATH_CATCHUP = "catchup";
    public static final String PATH_LIVE = "live";
    public static final String PATH_UPSELL = "upsell";
    public static final String PATH_EPG = "epg";
    public static final String PATH_OLYMPIC = "olympics";

    /**
     * Ad-targeting slots indexed by getPathLevel. They are written by setAdPath, which skips the
     * types rejected by needADPath, and are read by the ad unit builders and getParams.
     */
    private static final ArrayList<PathState> ad_paths = new ArrayList<>();
    /**
     * Free-form slots written by setExtraAdParams. They are merged into getParams after the ad
     * slots, so a key found in both takes the value from this list.
     */
    private static final ArrayList<PathState> extra_ad_params = new ArrayList<>();
    /**
     * Paths used for screen-name tracking
     */
    private static final ArrayList<PathState> tracking_paths = new ArrayList<>();

    static {
        // Each list is pre-filled with 10 nulls so that set(level, ...) works for every level from
        // 0 to 9 that getPathLevel can return. Code that reads the lists treats null as an empty
        // level.
        while (ad_paths.size() < 10) {
            ad_paths.add(null);
        }
        while (tracking_paths.size() < 10) {
            tracking_paths.add(null);
        }
        while (extra_ad_params.size() < 10) {
            extra_ad_params.add(null);
        }
    }

    /**
     * Default catalog that getADUnit re-applies through setDefaultAdTemplate on every call until
     * resetHistoryPath clears it.
     */
    private static DefaultCatalog historyPath;

    /**
     * Returns the path type of the deepest non-null tracking slot, or "" when every slot is empty.
     */
    public static String getLastPath() {
        for (int i = tracking_paths.size() - 1; i >= 0; i--) {
            if (tracking_paths.get(i) != null) {
                return tracking_paths.get(i).path;
            }
        }
        return "";
    }

    //entry point Mode
    public static String entryMode = "others";
    public static String ENTRY_OTHERS = "others";
    public static String ENTRY_PUSH = "push";
    public static String ENTRY_MSG = "messagecentre";
    public static String ENTRY_PUSH_SKIP_INBOX = "skipinboxPush";
    public static String ENTRY_PUSH_SKIP_MSG_DETAILS_PUSH = "skipmsgdetailsPush";
    public static String ENTRY_PUSH_SF = "SFPush";
    public static String ENTRY_PUSH_CMS = "CMSPush";

    public static void setEntryMode(String mode) {
        entryMode = mode;
    }

    //Ad custom parameters
    public static ArrayList<PathState> ad_cust_params = new ArrayList<>();

    public static String CUSTOM_UTM_MESSAGE = "utmMessage";

    public HashMap<String, String> PATH_LV1 = new HashMap<>();

    /**
     * Stored without being applied; the ad slots only change on the next getADUnit call.
     */
    public static void setHistoryPath(DefaultCatalog dc) {
        historyPath = dc;
    }

    public static void resetHistoryPath() {
        historyPath = null;
    }

    /**
     * Records the current group and its level. needResetNotificationFlag later compares new paths
     * against these values, for example to decide whether the user has moved above the level the
     * notification opened.
     */
    public static void setPathLevel(String pathType) {
        int newPathLevel = getPathLevel(pathType);
        notification_tracking_paths_group = pathType;
        notification_tracking_paths_level = newPathLevel;
    }

    /**
     * Runs the two reset checks in a fixed order. The notification check can set the group to
     * null, and the history check then sees that null group, so one navigation above programme
     * level can reset both the entry mode and historyPath.
     */
    public static void checkPathGroup(String pathType, String pathParam) {
        int newPathLevel = getPathLevel(pathType);
        if (needResetNotificationFlag(pathType, pathParam, newPathLevel)) {
            entryMode = ENTRY_OTHERS;

            Log.e("ResetNotificationFlag", "ResetNotificationFlag "+pathType);
            TrackingManager.startTrackEvent(App.curAct,
                    "stateChange", TrackingManager.getTrackingHashMap(
                            "resID",
                            "entry",
                            "entry",
                            "others",
                            "location",
                            ""
                            )
            );

            // Setting the group to null marks that no notification group is active;
            // needResetHistoryFlag and the level-0 branch of needResetNotificationFlag rely on
            // this null.
            notification_tracking_paths_group = null;
            notification_tracking_paths_level = 0;
        }
        if (needResetHistoryFlag(pathType, pathParam, newPathLevel)) {
            resetHistoryPath();
        }
    }

    /**
     * Shortcut for a path with no parameter; it still clears deeper levels and runs the reset
     * checks.
     */
    public static void setPath(String pathType) {
        setPath(pathType, "");
    }

    /**
     * Clears the tracking slots deeper than level and, through clearAdPath, the ad and extra slots
     * at those levels as well. The slot at level itself is kept.
     */
    private static void clearTrackingPath(int level) {
        clearAdPath(level);
        for (int i = level + 1; i < tracking_paths.size(); i++) {
            tracking_paths.set(i, null);
        }
    }

    private static void clearAdPath(int level) {
        for (int i = level + 1; i < ad_paths.size(); i++) {
            ad_paths.set(i, null);
        }
        for (int i = level + 1; i < extra_ad_params.size(); i++) {
            extra_ad_params.set(i, null);
        }
    }

    /**
     * Maps a path type to its slot. Types not listed, such as home, search, set or msgcenter, fall
     * to level 0, so they share a slot with the template and replace it. The highest level
     * returned is 9, matching the 10 pre-filled slots.
     */
    private static int getPathLevel(String pathType) {
        switch (pathType) {
            case PATH_TEMPLATE:
                return 0;
            case PATH_CP_CAT:
                return 1;
            case PATH_EPG:
            case PATH_LIB:
                return 2;
            case PATH_UPSELL:
            case PATH_CAT:
                return 3;
            case PATH_PROG:
            case PATH_PROG_ID:
            case PATH_HORSE:
            case PATH_CATCHUP:
            case PATH_SPROG:
            case PATH_PURCHASE_PROMOTION:
            case PATH_CLIP:
                return 4;
            case PATH_INFO:
            case PATH_PURCHASE_CAMPAIGN_LIST:
            case PATH_PURCHASE_CONFIRM:
            case PATH_PURCHASE_PROMOTION_VIDEO:

                return 5;
            case PATH_PURCHASE_PAYMENTDETAIL:
            case PATH_EP:
                return 6;
            case PATH_PURCHASE_CAMPAIGN_DETAIL:
                return 7;
            case PATH_PURCHASE_ADDRESS:
                return 8;
            case PATH_PURCHASE_PASSWORD:
                return 9;
            case PATH_PURCHASE_RETENTATION_PROMOTION:
                return 4;
            case PATH_MESSAGE_CENTRE_DETAIL:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Types that return false still set tracking slots and still clear deeper ad slots through
     * setAdPath, but they never occupy an ad slot themselves.
     */
    private static boolean needADPath(String pathType) {
        switch (pathType) {
            case PATH_PURCHASE_CONFIRM:
            case PATH_PURCHASE_PROMOTION_VIDEO:
            case PATH_SEARCH:
            case PATH_HORSE:
            case PATH_SEARCH_RESULT:
            case PATH_INFO:
            case PATH_SET:
                return false;
            default:
                return true;
        }
    }

    /**
     * The default catalog may be applied when level 0 is empty, when the home page has no library,
     * when the library is of an MPM kind, or when level 0 holds one of the listed list or search
     * screens. Because isTrackingLibraryMPM returns true whenever level 2 is empty, this check
     * also passes in that case.
     */
    public static boolean canUseDefaultCatalog() {
        PathState templatePath = tracking_paths.get(getPathLevel(PATH_TEMPLATE));
        if(templatePath == null) {
            return true;
        }

        return (isTrackingPathHomeMPM()
                || isTrackingLibraryMPM()
                || templatePath.path.equals(PATH_SEARCH)
                || templatePath.path.equals(PATH_SEARCH_RESULT)
                || templatePath.path.equals(PATH_SET)
                || templatePath.path.equals(PATH_CONT)
                || templatePath.path.equals(PATH_MYHISTORY)
                || templatePath.path.equals(PATH_MYPLAYLIST)
                || templatePath.path.equals(PATH_MYDOWNLOAD)
        );
    }

    /**
     * True when level 0 is empty, or when level 0 holds the home type and no level-2 entry exists.
     */
    public static boolean isTrackingPathHomeMPM() {
        PathState templatePath = tracking_paths.get(getPathLevel(PATH_TEMPLATE));
        PathState libPath = tracking_paths.get(getPathLevel(PATH_LIB));

        if(templatePath == null) {
            return true;
        }

        return (templatePath.path.equals(PATH_HOME)
                && libPath == null);
    }

    /**
     * An empty level 0 or level 2 counts as true. Otherwise the level-2 parameter is looked up as
     * a library catalog path, and the result is true only when that catalog has one of the two
     * types accepted by isLibraryTemplateDefaultPath.
     */
    public static boolean isTrackingLibraryMPM() {
        PathState templatePath = tracking_paths.get(getPathLevel(PATH_TEMPLATE));
        PathState libPath = tracking_paths.get(getPathLevel(PATH_LIB));

        if(templatePath == null) {
            return true;
        }

        if(libPath == null) {
            return true;
        }

        Catalog catalog = CatalogManager.findCatalog(libPath.params, CatalogManager.CatalogType.CATALOG_LIB, CatalogManager.CatalogSearchType.BY_PATH);
        if(catalog != null) {
            return isLibraryTemplateDefaultPath(catalog);
        }

        return false;
    }

    private static boolean isLibraryTemplateDefaultPath(Catalog catalog) {
        return catalog.type.equals("uniquempm") || catalog.type.equals("recom_mpm");
    }

    /**
     * Does nothing for a null catalog or when canUseDefaultCatalog refuses. Otherwise it fills ad
     * levels 0 to 3 from the catalog and sets the ad template that getADUnit(String) will use.
     */
    public static void setDefaultAdTemplate(DefaultCatalog dc) {
        if (dc == null) return;
        if (!canUseDefaultCatalog()) {
            Log.e("stateManager", "stateManager reject default cat");
            return;
        }

        // needClearPath is false, so deeper ad slots such as a programme at level 4 survive when
        // the default catalog is applied.
        setAdPath(StateManager.PATH_TEMPLATE, dc.main_cat, false);
        setAdPath(StateManager.PATH_CP_CAT, dc.cp_cat, false);
        setAdPath(StateManager.PATH_LIB, dc.lib, false);
        setAdPath(StateManager.PATH_CAT, dc.attribute, false);
        Log.e("stateManager", "stateManager set default cat");

        StateManager.setAdTemplate(dc.ad_template);
    }

    //Template used to build the ad unit path
    private static String currentTemplate;

    /**
     * The stored template is used as the pattern key by getADUnit(String) and is exported by
     * exportCurrentPathAsDefault.
     */
    public static void setAdTemplate(String template) {
        currentTemplate = template;
    }

    /**
     * The last matching check decides the type: a main catalog is the template level, and a
     * catalog with none of cp_cat, lib or attribute is the category level.
     */
    public static void setPath(Catalog cat) {
        // Template
        if (cat.getIsLib()) {
            // Only library catalogs change the ad template. The checks below can override each
            // other, and an attribute catalog with the library flag set ends up as cat while
            // keeping the library template.
            setAdTemplate(cat.ad_template);
        }
        String templateType = "";
        if (cat.getIsMainCat()) {
            templateType = StateManager.PATH_TEMPLATE;
        }
        if (cat.getIsCpCat()) {
            templateType = StateManager.PATH_CP_CAT;
        }
        if (cat.getIsLib()) {
            templateType = StateManager.PATH_LIB;
        }
        if (cat.getIsAttr()) {
            templateType = StateManager.PATH_CAT;
        }
        setPath(templateType, cat.getPath());
    }

    public static void setPath(String pathType, String pathParam) {
        setPath(pathType, pathParam, true);
    }

    public static void setPath(String pathType, String pathParam, boolean needClearPath) {
        setPath(pathType, pathParam, needClearPath, false);
    }

    /**
     * The ad slot is written even when setTrackingPath returns early because a notification route
     * is pending.
     */
    public static void setPath(String pathType, String pathParam, boolean needClearPath, boolean forceClear) {
        setTrackingPath(pathType, pathParam, needClearPath, forceClear);
        setAdPath(pathType, pathParam);
    }

    public static void setTrackingPath(String pathType, String pathParam, boolean needClearPath) {
        setTrackingPath(pathType, pathParam, needClearPath, false);
    }

    /**
     * While a notification route is pending, tracking changes are ignored unless forceClear is
     * set. needClearPath only controls the reset checks; deeper slots are cleared either way.
     */
    public static void setTrackingPath(String pathType, String pathParam, boolean needClearPath, boolean forceClear) {
        if (!forceClear && TVBNotificationManager.hasNotificationRoutePending()) {
            return;
        }

        if (needClearPath) {
            checkPathGroup(pathType, pathParam);
        }
        PathState pathState = new PathState(pathType, pathParam);
        // The new entry replaces whatever occupied the same level, so, for example, setting search
        // at level 0 removes the template entry.
        tracking_paths.set(getPathLevel(pathType), pathState);

        clearTrackingPath(getPathLevel(pathType));
    }

    public static void setAdPath(String pathType, String pathParam) {
        setAdPath(pathType, pathParam, true);
    }

    /**
     * With needClearPath false, only the slot itself is replaced and every deeper ad and extra
     * slot is kept.
     */
    public static void setAdPath(String pathType, String pathParam, boolean needClearPath) {
        PathState pathState = new PathState(pathType, pathParam);
        if (needADPath(pathType)) {
            ad_paths.set(getPathLevel(pathType), pathState);
        }

        if (needClearPath) {
            clearAdPath(getPathLevel(pathType));
        }
    }

    /**
     * The list always holds 10 entries, so this returns slot 0 itself, which is null when no
     * level-0 ad path is set.
     */
    public static PathState getFirstAdPath() {
        if (ad_paths.size() > 0) {
            return ad_paths.get(0);
        } else {
            return null;
        }
    }

    /**
     * Counts non-null ad slots. For example, template plus lib plus prog gives 3, even though the
     * slots used are 0, 2 and 4.
     */
    public static int getAdPathLength() {
        int result = 0;
        for (PathState state : ad_paths) {
            if (state != null) {
                result++;
            }
        }
        return result;
    }

    /**
     * Allow abitrary path, which does not allow to identify same level of other adPaths.
     */
    public static void setExtraAdParams(String pathType, String pathParam) {
        // Uses the same level mapping, so an unlisted type lands at level 0. The entry is cleared
        // when any ad or tracking path is set at a shallower level.
        PathState pathState = new PathState(pathType, pathParam);
        extra_ad_params.set(getPathLevel(pathType), pathState);
    }


    /**
     * Drops the pattern segments that still contain %% placeholders. For example,
     * "a/%%X%%/b-%%Y%%-c" splits into "a", "%%X%%" and "b-%%Y%%-c". "a" is kept, "%%X%%" has no
     * dash and is dropped, and the dashed segment keeps "b" and "c", which gives "a/b-c". A dashed
     * segment whose parts all contain %% becomes an empty segment.
     */
    private static String removeUnAllocatedPath(String adUnit) {
        if (TextUtils.isEmpty(adUnit)) {
            return "";
        }
        String[] units = adUnit.split("/");
        StringBuilder sb = new StringBuilder();

        for (String unit : units) {
            if (!unit.contains("%%")) {
                sb.append(unit);
                sb.append("/");
            } else {
                if (unit.contains("-")) {
                    String[] component = unit.split("-");
                    StringBuilder componentBuilder = new StringBuilder();
                    for (String part : component) {
                        if (!part.contains("%%")) {
                            componentBuilder.append(part);
                            componentBuilder.append("-");
                        }
                    }
                    String newPath = componentBuilder.toString();
                    if (!TextUtils.isEmpty(newPath)) {
                        newPath = newPath.substring(0, newPath.length() - 1);
                    }
                    sb.append(newPath);
                    sb.append("/");
                }
            }
        }
        String newUnit = sb.toString();
        if (!TextUtils.isEmpty(newUnit)) {
            newUnit = newUnit.substring(0, newUnit.length() - 1);
        }
        return newUnit;

    }

    /**
     * Re-applies historyPath first, then fills the pattern for pmTMT. Level types template, home,
     * cp, lib and cat replace their placeholder, and any other type is appended after the pattern
     * as "/component". For example, template "drama" and prog "123" with videoType "video" give
     * AD_HOST + "/" + the cleaned pattern + "/prog/video", because a programme's parameter is not
     * shown in ad units.
     */
    public static String getADUnit(String pmTMT, String videoType) {
        if (historyPath != null) {
            StateManager.setDefaultAdTemplate(historyPath);
        }

        StringBuilder sb = new StringBuilder(AdId.AD_HOST);
        String unit = AdManager.getAdPathPattern(pmTMT);

        if (!TextUtils.isEmpty(unit)) {
            StringBuilder otherPathSb = new StringBuilder();
            boolean shouldReturn = false;

            for (PathState path : ad_paths) {
                if (path == null) {
                    continue;
                }
                // Episode slots are always skipped here by showShowAdUnit.
                if (!showShowAdUnit(videoType, path)) {
                    continue;
                }
                if (PATH_TEMPLATE.equals(path.path) || PATH_HOME.equals(path.path)) {
                    unit = unit.replace(AdManager.TEMPLATE_MAIN, getAdUnitComponent(true, videoType, path));
                    shouldReturn = true;
                } else if (PATH_CP_CAT.equals(path.path)) {
                    unit = unit.replace(AdManager.TEMPLATE_CP, getAdUnitComponent(true, videoType, path));
                    shouldReturn = true;
                } else if (PATH_LIB.equals(path.path)) {
                    unit = unit.replace(AdManager.TEMPLATE_LIB, getAdUnitComponent(true, videoType, path));
                    shouldReturn = true;
                } else if (PATH_CAT.equals(path.path)) {
                    unit = unit.replace(AdManager.TEMPLATE_CAT, getAdUnitComponent(true, videoType, path));
                    shouldReturn = true;
                }
                else {
                    otherPathSb.append("/");
                    otherPathSb.append(getAdUnitComponent(false, videoType, path));
                }
            }
            // When no slot matched one of the placeholder types, the pattern is dropped and the
            // path is built from the slots alone.
            if (!shouldReturn) {
                return getADUnitWithoutTemplate(videoType);
            }
            Log.e("stateManager", "stateManager pv " + unit);
            sb.append("/");
            sb.append(removeUnAllocatedPath(unit));
            sb.append(otherPathSb);
            // The two returns differ only in the trailing video type; an empty videoType leaves
            // the unit ending with the appended paths.
            if (!TextUtils.isEmpty(videoType)) {
                sb.append("/");
                sb.append(videoType);
                return sb.toString();
            }

        } else {
            return getADUnitWithoutTemplate(videoType);
        }
        return sb.toString();
    }


    /**
     * Uses the template stored by setAdTemplate or setDefaultAdTemplate as the pattern key.
     */
    public static String getADUnit(String type) {
        return getADUnit(currentTemplate, type);
    }

    /**
     * Builds the unit from the host, an optional kids profile segment, "home" and type, without
     * reading any path slots.
     */
    public static String getHomeADUnit(String type) {
        StringBuilder sb = new StringBuilder(AdId.AD_HOST);
        sb.append("/");
        if (UserAccountProfileHelper.isKidsProfile()) {
            sb.append(ProfileClass.KIDS.getValue());
            sb.append("/");
        }
        sb.append("home/").append(type);
        return sb.toString();
    }

    /**
     * Joins the non-episode slots in level order. For template "drama", lib "abc", prog "123" and
     * vod "v1", the result is AD_HOST + "/drama/lib_abc/prog/v1", followed by "/" + videoType when
     * that is not empty. videoType is dereferenced, so it must not be null.
     */
    public static String getADUnitWithoutTemplate(String videoType) {
        StringBuilder sb = new StringBuilder(AdId.AD_HOST);
        for (PathState path : ad_paths) {
            if (path == null) {
                continue;
            }
            if (!showShowAdUnit(videoType, path)) {
                continue;
            }
            if (isTemplateType(path)) {
                sb.append("/");
                sb.append(getTemplateValue(path));
                continue;
            }
            // Only vod fails shouldShowPathForAdUnit, so a vod slot with a parameter contributes
            // the bare parameter.
            if (Common.convertAllTypeToString(path.params).length() > 0 && !shouldShowPathForAdUnit(videoType, path)) {
                sb.append("/");
                sb.append(path.params);
                continue;
            }
            // Prog and sprog fail here and fall to the else branch, which appends only the type
            // name.
            if (Common.convertAllTypeToString(path.params).length() > 0 && shouldShowParamsForAdUnit(videoType, path)) {
                sb.append("/");
                sb.append(convertPathForAd(path.path)).append("_");
                sb.append(path.params);
                continue;

            } else {
                sb.append("/");
                sb.append(convertPathForAd(path.path));
            }
        }
        if (videoType.length() > 0) {
            return sb + "/" + videoType;
        } else {
            return sb.toString();
        }
    }

    /**
     * Gives the same per-slot text as getADUnitWithoutTemplate, except that with isUsingParam the
     * parameter is returned without the "type_" prefix. For example, lib "abc" gives "abc" for a
     * placeholder and "lib_abc" otherwise.
     */
    public static String getAdUnitComponent(boolean isUsingParam, String videoType, PathState path) {
        if (path == null) {
            return "";
        }
        if (!showShowAdUnit(videoType, path)) {
            return "";
        }
        if (isTemplateType(path)) {
            return getTemplateValue(path);
        }
        if (Common.convertAllTypeToString(path.params).length() > 0 && !shouldShowPathForAdUnit(videoType, path)) {
            return path.params;
        }
        if (Common.convertAllTypeToString(path.params).length() > 0 && shouldShowParamsForAdUnit(videoType, path)) {
            return isUsingParam ? path.params : (convertPathForAd(path.path) + "_" + path.params);
        } else {
            return convertPathForAd(path.path);
        }
    }


    /**
     * Ad slots are read first and extra slots second, so putAll lets an extra entry override an ad
     * entry with the same key.
     */
    public static HashMap<String, String> getParams() {
        HashMap<String, String> result = getParams(ad_paths);
        HashMap<String, String> extraParams = getParams(extra_ad_params);
        result.putAll(extraParams);

        return result;
    }

    /**
     * Skips template and vod entries and entries with an empty type or parameter, and renames the
     * remaining keys. For example, lib "abc" and ep "e5" give {library=abc, episode=e5}. Prog and
     * sprog both map to programme, so the later slot wins.
     */
    private static HashMap<String, String> getParams(ArrayList<PathState> params) {
        HashMap<String, String> result = new HashMap<>();
        for (PathState path : params) {
            if (path == null) {
                continue;
            }
            if (!shouldShowParamsForAdCustParams(path)) {
                continue;
            }

            if (Common.convertAllTypeToString(path.params).length() > 0 && Common.convertAllTypeToString(path.path).length() > 0) {
                String newPathName = convertPathNameToCustParamsName(path.path);

                result.put(newPathName, path.params);
            }
        }
        return result;
    }

    /**
     * Builds a slash-joined name from the tracking slots in level order. For example, template
     * "home", lib "drama" and prog "123" give "home/lib_drama/123". Continue and live use "/"
     * instead of "_" between type and parameter. The leading slash is stripped.
     */
    public static String getScreenName() {
        String screenName = "";
        for (PathState path : tracking_paths) {
            if (path == null) {
                continue;
            }

            // The mappedName argument is not read; only the path type decides whether the prefix
            // is used.
            boolean needUnderScore = needTrackingPrefix(screenName, path.path);
            boolean replaceUnderscoreWithSlash = doNotUseUnderScoreAsPath(path.path);
            String prefix = "";
            if (needUnderScore) {
                prefix = path.path;
            }

            // A template entry contributes only its parameter. A prefixed type without a parameter
            // contributes its name, and an unprefixed type without a parameter contributes
            // nothing.
            if (isTemplateType(path)) {
                screenName += "/" + getTemplateValue(path);
            } else if (Common.convertAllTypeToString(path.params).length() > 0) {
                if (needUnderScore) {
                    if (replaceUnderscoreWithSlash) {
                        screenName += "/" + convertPathForTracking(prefix) + "/" + Common.convertAllTypeToString(path.params);

                    } else {
                        screenName += "/" + convertPathForTracking(prefix) + "_" + Common.convertAllTypeToString(path.params);
                    }
                } else {
                    screenName += "/" + Common.convertAllTypeToString(path.params);
                }
            } else {
                if (!TextUtils.isEmpty(prefix)) {
                    screenName += "/" + convertPathForTracking(prefix);
                }
            }
        }

        if (screenName.length() > 0 && screenName.startsWith("/")) {
            return screenName.substring(1);
        } else {
            return screenName;
        }
    }

    /**
     * Continue and live produce "continue/x" rather than "continue_x".
     */
    private static boolean doNotUseUnderScoreAsPath(String pathName) {
        return pathName.equals(PATH_CONT) || pathName.equals(PATH_LIVE);
    }

    /**
     * Prog, sprog, vod, ep and upsell appear in screen names by their parameter alone.
     */
    private static boolean needTrackingPrefix(String mappedName, String pathName) {
        return !(pathName.equals(PATH_PROG) || pathName.equals(PATH_SPROG) || pathName.equals(PATH_VOD) || pathName.equals(PATH_EP) || pathName.equals(PATH_UPSELL));
    }

    private static boolean isTemplateType(PathState path) {
        return (path.path.equals(PATH_TEMPLATE));
    }

    /**
     * Returns the parameter for template entries and the type name for any other entry.
     */
    private static String getTemplateValue(PathState path) {
        if (path.path.equals(PATH_TEMPLATE)) {
            return path.params;
        }
        return path.path;
    }

    /**
     * Translates short type names into the custom ad parameter keys; unlisted types keep their own
     * name as the key.
     */
    private static String convertPathNameToCustParamsName(String originalPathName) {
        if (originalPathName.equals(PATH_LIB)) {
            return "library";
        }
        if (originalPathName.equals(PATH_CAT)) {
            return "category";
        }
        if (originalPathName.equals(PATH_PROG)) {
            return "programme";
        }
        if (originalPathName.equals(PATH_SPROG)) {
            return "programme";
        }
        if (originalPathName.equals(PATH_EP)) {
            return "episode";
        }
        if (originalPathName.equals(PATH_CP_CAT)) {
            return "cpcat";
        }
        return originalPathName;
    }


    /**
     * Removes episode entries from every ad unit builder, whatever the video type.
     */
    private static boolean showShowAdUnit(String videoType, PathState path) {
        if (path.path.equals(PATH_EP)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A false result makes a vod entry contribute its bare parameter instead of "vod_param".
     */
    private static boolean shouldShowPathForAdUnit(String videoType, PathState path) {
        if (path.path.equals(PATH_VOD)) {
            return false;
        }
        return true;
    }

    /**
     * Prog and sprog show only the type name in ad units. The episode branch is reached only by
     * callers that skip showShowAdUnit.
     */
    private static boolean shouldShowParamsForAdUnit(String videoType, PathState path) {
        if (path.path.equals(PATH_PROG)) {
            return false;
        }
        if (path.path.equals(PATH_SPROG)) {
            return false;
        }
        if (path.path.equals(PATH_EP)) {
            return videoType.equals("video") && path.path.equals(StateManager.PATH_EP);
        }
        return true;
    }


    /**
     * Template and vod entries are never turned into custom ad parameters.
     */
    private static boolean shouldShowParamsForAdCustParams(PathState path) {
        if (path.path.equals(PATH_VOD)) {
            return false;
        }
        if (path.path.equals(PATH_TEMPLATE)) {
            return false;
        }
        return true;
    }

    /**
     * Sprog is reported as prog in screen names, so both programme types share one prefix.
     */
    private static String convertPathForTracking(String path) {
        if (path.equals(PATH_SPROG)) {
            return PATH_PROG;
        }
        return path;
    }

    /**
     * Returns the type unchanged; every ad unit builder routes type names through this method.
     */
    private static String convertPathForAd(String path) {
        return path;
    }

    //================================ pvTag ===========================//
    private static HashMap<String, Object> pvTags = new HashMap<>();

    private static HashMap<String, Object> customPvTags = new HashMap<>();

    public static void setPrefPVTags(HashMap<String,String> map) {
        pvTags = TrackingManager.getTrackingHashMap(map);
    }

    /**
     * Replaces the whole tag map and saves it through TrackingHelper, so tags from an earlier call
     * are dropped.
     */
    public static void setPVTags(String... keysAndValues) {
        pvTags = TrackingManager.getTrackingHashMap(keysAndValues);
        TrackingHelper.saveCurrentUTMValues(pvTags);
    }

    public static void setPrefCustomPVTags(HashMap<String,String> map) {
        customPvTags = TrackingManager.getTrackingHashMap(map);
    }

    /**
     * The custom map is replaced by the map built from this single pair and then saved, so earlier
     * custom tags do not carry over.
     */
    public static void addCustomPVTags(String tagName, String data) {
        customPvTags = TrackingManager.getTrackingHashMap(tagName, data);
        TrackingHelper.saveCurrentCustomUTMValues(customPvTags);
    }

    /**
     * Returns a shallow clone, so a caller changing the map does not alter customPvTags.
     */
    public static HashMap<String, Object> consumeCustomPVTags() {
        TrackingHelper.checkTrackingNeedRemoveUTM();

        return (HashMap<String, Object>) customPvTags.clone();
    }

    /**
     * Merges the custom tags into pvTags itself and returns that live map, so the merge persists
     * and callers share the stored instance.
     */
    public static HashMap<String, Object> consumePVTags() {
        TrackingHelper.checkTrackingNeedRemoveUTM();

        pvTags.putAll(customPvTags);
        return pvTags;
    }

    /**
     * Calls consumePVTags twice, and each call runs the UTM removal check again and re-merges the
     * custom tags.
     */
    public static String getPVTagsByValue(String label, String defaultVal) {
        if (consumePVTags().containsKey(label)) {
            return (String) consumePVTags().get(label);

        }

        return defaultVal;
    }

    /**
     * Saves the emptied map, so the stored UTM values are cleared as well.
     */
    public static void clearPVTags() {
        pvTags.clear();
        TrackingHelper.saveCurrentUTMValues(pvTags);
    }

    public static void clearCustomPVTags() {
        customPvTags.clear();
        TrackingHelper.saveCurrentCustomUTMValues(customPvTags);
    }

    private static void resetPVTags() {
        for (String key : pvTags.keySet()) {
            pvTags.put(key, "");
        }
    }

    //=================================================================//

    public static DefaultCatalogFirestore exportCurrentPathAsDefault() {
        // Reads the same four ad levels that setDefaultAdTemplate fills, plus the current
        // template. An empty slot is exported as "".
        DefaultCatalogFirestore firestore = new DefaultCatalogFirestore();
        firestore.template = currentTemplate;
        firestore.main = ad_paths.get(getPathLevel(PATH_TEMPLATE)) != null ? ad_paths.get(getPathLevel(PATH_TEMPLATE)).params : "";
        firestore.cp = ad_paths.get(getPathLevel(PATH_CP_CAT)) != null ? ad_paths.get(getPathLevel(PATH_CP_CAT)).params : "";
        firestore.lib = ad_paths.get(getPathLevel(PATH_LIB)) != null ? ad_paths.get(getPathLevel(PATH_LIB)).params : "";
        firestore.cat = ad_paths.get(getPathLevel(PATH_CAT)) != null ? ad_paths.get(getPathLevel(PATH_CAT)).params : "";

        return firestore;
    }

    /**
     * Starts as "" rather than null, so the first level-0 navigation takes the clearing branch in
     * needResetNotificationFlag instead of reporting a reset.
     */
    private static String notification_tracking_paths_group = "";
    private static int notification_tracking_paths_level = 0;

    /**
     * A pending notification route blocks any reset. A programme path keeps the history, whether
     * or not its parameter matches the old one. The history is reset only for a level below 4
     * while no notification group is active.
     */
    private static boolean needResetHistoryFlag(String newPathGroup, String newPathParam, int newPathlevel) {

        if (TVBNotificationManager.hasNotificationRoutePending())
            return false;

        // Matching the level alone is not enough; clip or sprog at level 4 fall through to false.
        if ((newPathlevel == getPathLevel(PATH_PROG)) && (newPathGroup.equals(PATH_PROG))) {
            PathState oldProgPath = tracking_paths.get(getPathLevel(PATH_PROG));
            if (oldProgPath != null && oldProgPath.params.equals(newPathParam)) {
                return false;
            }
        }
        else if ((newPathlevel < getPathLevel(PATH_PROG)) && (notification_tracking_paths_group == null))
            return true;

        return false;
    }

    /**
     * Decides whether the notification entry mode ends. A level-0 path other than the message
     * centre ends it when no group is active, and otherwise only clears the group, so the next
     * level-0 path ends it. For deeper paths, a group of lib or cat, or of upsell with the allowed
     * follow-ups, keeps the entry.
     */
    private static boolean needResetNotificationFlag(String newPathGroup, String newPathParam, int newPathlevel) {
        if (TVBNotificationManager.hasNotificationRoutePending())
            return false;

        // The message centre maps to level 0 by default but is sent to the level comparison below
        // instead.
        if ((newPathlevel == 0) && (!newPathGroup.equals(PATH_MESSAGE_CENTRE))) {
            if (notification_tracking_paths_group == null)
                return true;
            else {
                notification_tracking_paths_group = null;
                notification_tracking_paths_level = 0;
            }
        } else {

            if (notification_tracking_paths_group != null) {
                //these paths keep the notification entry of the current group
                if (notification_tracking_paths_group.equals(PATH_UPSELL)) {
                    if (newPathParam.equals(PATH_UPSELL))
                        return false;
                    else if (newPathGroup.equals(PATH_PURCHASE_RETENTATION_PROMOTION))
                        return false;
                    else if (newPathGroup.equals(PATH_PURCHASE_CAMPAIGN_LIST))
                        return false;
                }
                if (notification_tracking_paths_group.equals(PATH_LIB))
                    return false;

                if (notification_tracking_paths_group.equals(PATH_CAT))
                    return false;
            }

            // Example: after setPathLevel("prog") stores level 4, a cat path at level 3 returns
            // true. With a null group the stored level is 0, so this test never passes.
            if (newPathlevel < notification_tracking_paths_level)
                return true;
        }

        return false;
    }
}
