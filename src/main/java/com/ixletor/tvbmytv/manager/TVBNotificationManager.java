/*
 * Turns push-notification payloads into Intents for LandingActivity, and routes an activity's
 * received extras to the matching screen. getNotificationIntent and its variants copy each
 * action's parameters into fixed extra names such as targetId, targetLibraryId and targetClipId.
 * handlePushNotification reads those same names back, so the two sides must keep the names in
 * step. Routing leaves static state (a pending-route flag, a target library catalog, an attribute
 * catalog and an offer-group code) for later screens to read through the consume methods, which
 * clear what they return. A persisted timestamp separately limits tagging refreshes to once per
 * calendar day.
 */
package com.ixletor.tvbmytv.manager;

import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.ProfileMainScreenActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.RacingClipActivity;
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.RaceFormRecords;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.recipe.RecipeDetailResponse;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.category.category_list.Category;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so all callers in the process share one routing state.
 */
public class TVBNotificationManager {

    /**
     * Preference key under which the last tagging time is stored as a decimal string of epoch
     * milliseconds.
     */
    public static final String PREF_LAST_TAGGING_UPDATE_TIME = "PREF_LAST_TAGGING_UPDATE_TIME";

    /**
     * Set by handlePushNotification for the live, programme, library, offer-group, payment-method
     * and clip routes. It stays true until consumeNotificationRoute or the setter clears it.
     */
    public static boolean hasNotificationRoutePending = false;
    /**
     * Library catalog found for a ToLibrary or ToTopLevelAttribute push. It can be null when the
     * lookup finds nothing.
     */
    public static Catalog targetCatalog = null;
    public static Catalog targetCatalogTab = null;
    public static Category targetCategory = null;
    /**
     * Attribute catalog found under targetCatalog. It is only set when the ToTopLevelAttribute
     * lookup succeeds.
     */
    public static Catalog targetAttribute = null;
    /**
     * Offer-group code from a ToOfferGroup push, set only after UpSellManager finds a matching
     * offer.
     */
    public static String targetOtherAction = null;
    /**
     * Zero means no time has been saved or loaded, and canUpdateTagging treats that as due.
     */
    static long lastTaggingUpdateTime = 0;

    public static boolean hasNotificationRoutePending() {
        return hasNotificationRoutePending;
    }

    public static void setHasNotificationRoutePending(boolean hasNotificationRoutePending) {
        TVBNotificationManager.hasNotificationRoutePending = hasNotificationRoutePending;
    }

    public static void consumeNotificationRoute() {
        hasNotificationRoutePending = false;
    }

    public static boolean hasTargetCatalog() {
        return targetCatalog != null;
    }

    /**
     * Returns the clone() of the stored catalog and clears the field, so the target is handed out
     * once and a second call returns null.
     */
    public static Catalog consumeTargetCatalog() {
        if (targetCatalog == null)
            return null;

        Catalog result = (Catalog) targetCatalog.clone();
        targetCatalog = null;
        return result;
    }

    public static Catalog getTargetCatalog() {
        return targetCatalog;
    }

    public static void setTargetCatalog(Catalog catalog) {
        targetCatalog = catalog;
    }

    public static boolean hasTargetAttribute() {
        return targetAttribute != null;
    }

    public static void setTargetAttribute(Catalog catalog) {
        targetAttribute = catalog;
    }

    /**
     * Works like consumeTargetCatalog: it hands the attribute out once and then clears it.
     */
    public static Catalog consumeTargetAttribute() {
        if (targetAttribute == null)
            return null;

        Catalog result = (Catalog) targetAttribute.clone();
        targetAttribute = null;
        return result;
    }

    public static boolean hasTargetOtherAction() {
        return targetOtherAction != null;
    }

    public static void setTargetOtherAction(String action) {
        targetOtherAction = action;
    }

    /**
     * The string is returned as it is, then the field is cleared, so a second call returns null.
     */
    public static String consumeTargetOtherAction() {
        if (targetOtherAction == null)
            return null;

        String result = targetOtherAction;
        targetOtherAction = null;
        return result;
    }

    /**
     * Keeps the time in memory for canUpdateTagging and persists it so loadLastTaggingUpdateTime
     * can restore it after a restart.
     */
    public static void setLastTaggingUpdateTime() {
        lastTaggingUpdateTime = Calendar.getInstance().getTimeInMillis();
        App.me.savePref(PREF_LAST_TAGGING_UPDATE_TIME, "" + lastTaggingUpdateTime);
    }

    public static void loadLastTaggingUpdateTime() {

        // A missing or empty preference leaves the in-memory time at 0, which makes tagging due at
        // once.
        if (TextUtils.isEmpty(App.me.getPref(PREF_LAST_TAGGING_UPDATE_TIME)))
            return;

        // The stored text is expected to be the decimal milliseconds written by
        // setLastTaggingUpdateTime, because Long.parseLong throws on anything else.
        lastTaggingUpdateTime = Long.parseLong(App.me.getPref(PREF_LAST_TAGGING_UPDATE_TIME));
    }

    /**
     * True when tagging was never saved, or when at least one calendar day has passed since the
     * last save. Example: saved 10:00 Monday, so the next refresh is 10:00 Tuesday. At 09:00
     * Tuesday this returns false; at 11:00 Tuesday it returns true.
     */
    public static boolean canUpdateTagging() {
        if (0 == lastTaggingUpdateTime) {
            Log.e("TVBNotificationManager", "TVBNotificationManager no tagging");
            return true;
        } else {
            Calendar nextTaggingRefreshTime = Calendar.getInstance();
            nextTaggingRefreshTime.setTimeInMillis(lastTaggingUpdateTime);
            // Adding one DATE keeps the wall-clock time of day. The due time is therefore the same
            // clock time on the next day.
            nextTaggingRefreshTime.add(Calendar.DATE, 1);

            // "Not after now" also covers the exact due instant, so equality counts as due.
            if (!nextTaggingRefreshTime.after(Calendar.getInstance())) {
                Log.e("TVBNotificationManager", "TVBNotificationManager yes tagging");
                return true;
            } else {
                Log.e("TVBNotificationManager", "TVBNotificationManager no tagging");
                return false;
            }

        }
    }

    /**
     * Nothing starts when the payload cannot be parsed. Otherwise the intent is launched from
     * App.curAct, which must be set at that point.
     */
    public static void startNotificationActivity(String param, String entry) {
        Intent intent = getNotificationIntent(param, entry);
        if (null == intent)
            return;

        App.curAct.startActivity(intent);
    }

    /**
     * First tries a JSON array of objects and uses only its first element. For example,
     * [{"Key":"ToLive","Value":{"networkCode":"N1"}}] routes on that first object. A single object
     * such as {"Key":"ToLive",...} fails the array parse and is caught, so the object parse below
     * handles it. An empty array throws on get(0) and also falls through.
     */
    public static Intent getNotificationIntent(String param, String entry) {
        try {
            ArrayList<HashMap> hashMapList = new Gson().fromJson(param, new TypeToken<ArrayList<HashMap>>() {
            }.getType());
            if (null != hashMapList)
                return getNotificationIntent(hashMapList.get(0), entry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HashMap hashMap = new Gson().fromJson(param, new TypeToken<HashMap>() {
            }.getType());
            // A null or empty param makes Gson return null for both parses, so the method ends
            // with null.
            if (null != hashMap)
                return getNotificationIntent(hashMap, entry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both "Key" and "Value" must be present. "Value" is cast to a map of parameters and passed on
     * with no message IDs and isFromSFMessage false.
     */
    public static Intent getNotificationIntent(HashMap hashMap, String entry) {
        String action = "";

        if (hashMap.containsKey("Key"))
            action = (String) hashMap.get("Key");

        if (hashMap.containsKey("Value")) {
            Map<String, String> params = (Map<String, String>) hashMap.get("Value");

            // A missing or empty action, or a null Value object, yields no intent.
            if (TextUtils.isEmpty(action) || null == params)
                return null;

            return getNotificationIntent(action, entry, params, null, null, false);
        } else
            return null;
    }

    /**
     * Always builds a ToInboxMessage route to LandingActivity. isSkipApi is true when
     * messageDetails is supplied, because the details then travel in the "message" extra.
     */
    public static Intent getNotificationMessageCentreIntent(String action, String entry, Map<String, String> params, String messageID, String masterMessageId, MessageDetails messageDetails) {
        Intent intent = new Intent(App.me, LandingActivity.class);

        boolean isSkipApi = (messageDetails != null);
        intent.putExtra("action", "ToInboxMessage");
        intent.putExtra("isNotification", true);
        intent.putExtra("isSkipApi", isSkipApi);
        intent.putExtra("entry", entry);
        intent.putExtra("message_id", messageID);
        intent.putExtra("message", messageDetails);
        // NEW_TASK with CLEAR_TASK starts LandingActivity as the root of a fresh task and drops
        // any activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * action must be non-null because it is compared with equalsIgnoreCase. params must be
     * non-null for the ToLive and ToProgramme actions, which read it without a check. Action names
     * match case-insensitively.
     */
    public static Intent getNotificationIntent(String action, String entry, Map<String, String> params, String messageID, String masterMessageId, boolean isFromSFMessage) {
        Intent intent = new Intent(App.me, LandingActivity.class);
        intent.putExtra("action", action);
        if (action.equalsIgnoreCase("ToLive"))
            intent.putExtra("targetId", params.get("networkCode"));
        if (action.equalsIgnoreCase("ToProgramme")) {
            // A non-empty eId sends the push to an episode and sets toEpisode. Otherwise the
            // programme id pId becomes the target.
            if (params.get("eId") != null && params.get("eId").length() > 0) {
                intent.putExtra("targetId", params.get("eId"));
                intent.putExtra("toEpisode", true);
            } else
                intent.putExtra("targetId", params.get("pId"));
        }

        // "catalog" is treated as a synonym for ToLibrary. Both extras are copied only when
        // libraryID is non-empty.
        if (action.equalsIgnoreCase("ToLibrary") || action.equalsIgnoreCase("catalog")) {
            if (params.get("libraryID") != null && params.get("libraryID").length() > 0) {
                intent.putExtra("targetLibraryId", params.get("libraryID"));
                intent.putExtra("targetLibraryPath", params.get("libraryPath"));
            }
        }

        // This action uses capitalised keys. TopLevelId and LibraryPath are copied only when
        // LibraryId is non-empty.
        if (action.equalsIgnoreCase("ToTopLevelAttribute")) {
            if (params.get("LibraryId") != null && params.get("LibraryId").length() > 0) {
                intent.putExtra("targetAttributeId", params.get("TopLevelId"));
                intent.putExtra("targetLibraryId", params.get("LibraryId"));
                intent.putExtra("targetLibraryPath", params.get("LibraryPath"));
            }
        }

        if (action.equalsIgnoreCase("ToOfferGroup")) {
            if (params.get("OfferGroupCode") != null && params.get("OfferGroupCode").length() > 0) {
                intent.putExtra("targetOfferGroupCode", params.get("OfferGroupCode"));
            }
        }

        // Both key spellings are accepted, and the lower-case spelling is checked second. With
        // LibraryId=A and libraryId=B, targetLibraryId therefore ends up as B, and clip ids work
        // the same way.
        if (action.equalsIgnoreCase("ToClip")) {
            if (params.get("LibraryId") != null && params.get("LibraryId").length() > 0)
                intent.putExtra("targetLibraryId", params.get("LibraryId"));

            if (params.get("libraryId") != null && params.get("libraryId").length() > 0)
                intent.putExtra("targetLibraryId", params.get("libraryId"));

            if (params.get("ClipId") != null && params.get("ClipId").length() > 0)
                intent.putExtra("targetClipId", params.get("ClipId"));

            if (params.get("clipId") != null && params.get("clipId").length() > 0)
                intent.putExtra("targetClipId", params.get("clipId"));
        }

        if (action.equalsIgnoreCase("ToUniversalLink")) {
            if (params.get("universal_link") != null && params.get("universal_link").length() > 0) {
                intent.putExtra("universalLink", params.get("universal_link"));
            }
        }

        // When DeepLinkManager.hasDeepLink() returns true, isNotification is left out, and
        // handlePushNotification then returns false without routing this intent.
        if (!DeepLinkManager.hasDeepLink()) {
            intent.putExtra("isNotification", true);
        }
        intent.putExtra("isFromSFM", isFromSFMessage);
        intent.putExtra("entry", entry);

        if (!TextUtils.isEmpty(messageID))
            intent.putExtra("message_id", messageID);

        if (!TextUtils.isEmpty(masterMessageId))
            intent.putExtra("master_message_id", masterMessageId);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Builds a universal-link route. A non-empty messageID fills both message_id and
     * master_message_id.
     */
    public static Intent getNotificationIntent(String entry, String universalLink, String messageID, boolean isFromSFMessage) {
        Intent intent = new Intent(App.me, LandingActivity.class);
        intent.putExtra("action", "ToUniversalLink");
        if (!TextUtils.isEmpty(universalLink))
            intent.putExtra("universalLink", universalLink);

        if (!DeepLinkManager.hasDeepLink()) {
            intent.putExtra("isNotification", true);
        }
        intent.putExtra("isFromSFM", isFromSFMessage);
        intent.putExtra("entry", entry);
        if (!TextUtils.isEmpty(messageID)) {
            intent.putExtra("message_id", messageID);
            intent.putExtra("master_message_id", messageID);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * This intent carries no "action" or "isNotification" extra, so handlePushNotification returns
     * false for it and LandingActivity reads the ARG_ extras instead.
     */
    public static Intent getZenvotoNotificationIntent(String entry, String zenvotoMsgId, String universalLink) {
        Intent intent = new Intent(App.me, LandingActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra(LandingActivity.ARG_UNIVERSAL_LINK, universalLink);
        intent.putExtra(LandingActivity.ARG_ZENVOTO_MSG_ID, zenvotoMsgId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Returns true only when a destination activity was started before returning. These are the
     * live, programme, library or attribute, and found offer-group routes. All other outcomes
     * return false, including ToHome, ToSubscribe, ToClip and unknown actions such as
     * ToInboxMessage.
     */
    public static boolean handlePushNotification(final Activity act, Bundle extras) {
        boolean isRoutedImmediately = false;
        if (!extras.containsKey("isNotification")) {
            // The result of hasDeepLink() is discarded here.
            DeepLinkManager.hasDeepLink();
            return false;
        }

        // The entry defaults to ENTRY_PUSH. A true isSFMPush extra overrides both the default and
        // any given entry with ENTRY_PUSH_SF.
        String adjustedEntry = (extras.getString("entry") == null) ? StateManager.ENTRY_PUSH : extras.getString("entry");
        if (extras.containsKey("isSFMPush"))
            if (extras.getBoolean("isSFMPush", false)) adjustedEntry = StateManager.ENTRY_PUSH_SF;
        StateManager.setPVTags("campaignSource", "push", "?", "?");
        // Removing the flag from the passed Bundle means a second call with the same extras
        // returns false at the first check.
        extras.remove("isNotification");

        // Desc: handle notification action
        String action = (extras.get("action")).toString();

        StateManager.setEntryMode(adjustedEntry);
        StateManager.setPath("home", "", false);
        // ToHome starts HomeActivity with an empty bundle and finishes the current activity, but
        // still reports false.
        if (action.equalsIgnoreCase("ToHome")) {
            StateManager.setPathLevel("home");
            TrackingManager.startTrackEvent(act, "stateChange",
                    TrackingManager.getTrackingHashMap("resID",
                            "entry", "entry",
                            adjustedEntry, "location", action));
            Intent toHomeActivity = new Intent(act, HomeActivity.class);
            Bundle emptyExtras = new Bundle();
            toHomeActivity.putExtras(emptyExtras);
            act.startActivity(toHomeActivity);
            act.finish();
        } else if (action.equalsIgnoreCase("ToSubscribe")) {
            TrackingManager.startTrackEvent(act, "stateChange",
                    TrackingManager.getTrackingHashMap("resID",
                            "entry", "entry",
                            adjustedEntry, "location", action));
            // No offer is preselected and no library narrows the list.
            ArrayList<TVODPurchasableItem> selectedItems = new ArrayList<>();
            ArrayList<String> libIds = new ArrayList<>();
            Intent profileIntent = ProfileMainScreenActivity.getIntentToActivity(selectedItems, libIds);
            act.startActivity(profileIntent);

        } else if (action.equalsIgnoreCase("ToLive")) {
            // The live channel comes from the targetId extra, which is also used in the tracked
            // location "networkCode_<id>".
            StateManager.setPathLevel("live");
            setHasNotificationRoutePending(true);
            TrackingManager.startTrackEvent(act, "stateChange",
                    TrackingManager.getTrackingHashMap("resID",
                            "entry", "entry",
                            adjustedEntry, "location",
                            "networkCode_" + extras.getString("targetId")));
            Intent liveIntent = new Intent(App.me, LiveActivity.class);
            liveIntent.putExtra("targetId", extras.getString("targetId"));
            liveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(liveIntent);
            isRoutedImmediately = true;
        } else if (action.equalsIgnoreCase("ToProgramme")) {
            setHasNotificationRoutePending(true);
            Intent intent;
            // toEpisode is set by getNotificationIntent only when the payload has a non-empty eId.
            if (extras.getBoolean("toEpisode", false)) {
                StateManager.setPathLevel("ep");
                intent = new Intent(App.me, ProgrammeDetailEpisodeActivity.class);
                intent.putExtra("targetId", extras.getString("targetId"));
                TrackingManager.startTrackEvent(act, "stateChange",
                        TrackingManager
                                .getTrackingHashMap("resID",
                                        "entry",
                                        "entry", adjustedEntry,
                                        "location",
                                        "eId_" + extras.getString("targetId")));
            } else {
                StateManager.setPathLevel("prog");
                // The programme intent comes from TemplateManager, and its location is tracked as
                // "pId_<id>".
                intent = TemplateManager
                        .getProgrammeDetailIntent(extras.getString("targetId"));
                TrackingManager.startTrackEvent(act, "stateChange",
                        TrackingManager
                                .getTrackingHashMap("resID",
                                        "entry",
                                        "entry", adjustedEntry,
                                        "location",
                                        "pId_" + extras.getString("targetId")));
            }
            act.startActivity(intent);
            isRoutedImmediately = true;
        } else if (action.equalsIgnoreCase("ToLibrary") || action.equalsIgnoreCase("ToTopLevelAttribute")) {
            setHasNotificationRoutePending(true);
            // libCat is stored even when the lookup returns null, which clears any earlier target
            // catalog.
            Catalog libCat = CatalogManager.findCatalog(extras.getString("targetLibraryId"),
                    CatalogManager.CatalogType.CATALOG_LIB, CatalogManager.CatalogSearchType.BY_ID);
            String topLevelIdString = "";
            setTargetCatalog(libCat);

            // The path level is "cat" only when the attribute is found inside libCat. For library
            // L1 with attribute A9 found, the location is "libraryId_L1/TopLevelId_A9". If it is
            // not found, the location is just "libraryId_L1" with level "lib".
            if (action.equalsIgnoreCase("ToTopLevelAttribute")) {
                if (extras.containsKey("targetAttributeId")) {
                    Catalog attrCat = CatalogManager.findCatalog(libCat,
                            extras.getString("targetAttributeId"), CatalogManager.CatalogType.CATALOG_ATTR,
                            CatalogManager.CatalogSearchType.BY_ID);

                    if (attrCat != null) {
                        topLevelIdString = "/TopLevelId_" + extras.getString("targetAttributeId");
                        StateManager.setPathLevel("cat");
                        setTargetAttribute(attrCat);
                    } else
                        StateManager.setPathLevel("lib");
                } else
                    StateManager.setPathLevel("lib");
            } else
                StateManager.setPathLevel("lib");

            TrackingManager.startTrackEvent(act, "stateChange",
                    TrackingManager.getTrackingHashMap("resID",
                            "entry", "entry",
                            adjustedEntry, "location", "libraryId_"
                                    + extras.getString("targetLibraryId") + topLevelIdString));

            Intent libraryIntent = new Intent(App.me, HomeActivity.class);
            // HomeActivity receives the library's main-level parent catalog only when the library
            // was found. Otherwise it opens with no catalog extra.
            if (null != libCat) {
                Catalog parent_catalog = CatalogManager
                        .findParent(libCat, CatalogManager.CatalogType.CATALOG_MAIN);
                libraryIntent.putExtra("catalog", parent_catalog);
            }
            // The current activity is finished before HomeActivity is started.
            act.finish();
            act.startActivity(libraryIntent);
            isRoutedImmediately = true;
        } else if (action.equalsIgnoreCase("ToOfferGroup")) {
            StateManager.setPathLevel("upsell");
            setHasNotificationRoutePending(true);
            // Without targetOfferGroupCode nothing is tracked or started, the pending flag stays
            // true and the method returns false.
            if (extras.containsKey("targetOfferGroupCode")) {

                TrackingManager.startTrackEvent(act, "stateChange",
                        TrackingManager.getTrackingHashMap("resID",
                                "entry", "entry",
                                adjustedEntry, "location",
                                "OfferGroupCode_" + extras.getString("targetOfferGroupCode")));

                String targetOfferGroupCode = extras.getString("targetOfferGroupCode");

                // For an unknown offer the activity finishes, and an error dialog appears after
                // 1000 ms on whatever App.curAct is then. new Handler() binds to the calling
                // thread's Looper, so this must run on a Looper thread such as the main thread.
                if (null == UpSellManager.findOffer(targetOfferGroupCode, true)) {
                    act.finish();
                    new Handler().postDelayed(() -> Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_Push_Err_Cannot_Find_Offer), null), 1000);
                    return false;
                }

                // The code is kept for a later consumeTargetOtherAction call, and HomeActivity is
                // opened with no extras.
                setTargetOtherAction(targetOfferGroupCode);

                Intent intent = new Intent(App.me, HomeActivity.class);
                act.finish();
                act.startActivity(intent);
                isRoutedImmediately = true;
            }
        } else if (action.equalsIgnoreCase("ToPaymentMethod")) {
            StateManager.setPathLevel("other");
            setHasNotificationRoutePending(true);
            // When the user is not logged in nothing starts and the pending flag stays true. When
            // logged in, the flag is cleared as soon as the account activation screen is launched.
            if (UserAccountHelper.Companion.isLoggedIn(false)) {
                TrackingManager.startTrackEvent(act, "stateChange",
                        TrackingManager.getTrackingHashMap("resID",
                                "entry", "entry",
                                adjustedEntry, "location", action));
                CasaHelper.startActivationToMyAccount(act, App.ACT_NO_RETURN);
                consumeNotificationRoute();
            }
        } else if (action.equalsIgnoreCase("ToLiveChat")) {
            TrackingManager.startTrackEvent(act, "stateChange",
                    TrackingManager.getTrackingHashMap("resID",
                            "entry", "entry",
                            adjustedEntry, "location", action));
            // Live chat is opened directly and the method reports false.
            LiveChatManager.startLiveChat(act);
        } else if (action.equalsIgnoreCase("ToClip")) {
            // The ToClip branch never sets isRoutedImmediately, so it always returns false. Even
            // so, it can start an activity at once or later.
            StateManager.setPathLevel("clip");
            setHasNotificationRoutePending(true);
            String clipId = extras.getString("targetClipId");
            Catalog libCat = CatalogManager.findCatalog(extras.getString("targetLibraryId"), CatalogManager.CatalogType.CATALOG_LIB, CatalogManager.CatalogSearchType.BY_ID);

            // An unknown library ends routing, with the pending flag left true.
            if (libCat == null)
                return false;

            // Only "shop" and "racingrecords" libraries are handled, and other library types start
            // nothing.
            if (libCat.type.equals("shop")) {
                act.startActivity(HomePlusDetailActivity.getIntentToActivity(clipId, "", extras.getString("targetLibraryId")));
            } else if (libCat.type.equals("racingrecords")) {
                // The detail request runs asynchronously with the clip id and library id, so
                // RacingClipActivity starts only after this method has returned.
                Call<RecipeDetailResponse> request = Repository.getJacksonInstance().getRecipeDetail(clipId, libCat.id);
                request.enqueue(new Callback<RecipeDetailResponse>() {
                    @Override
                    public void onResponse(Call<RecipeDetailResponse> call, Response<RecipeDetailResponse> response) {
                        // Only the first content item is used, and its reference_id is narrowed to
                        // int. An unsuccessful or empty response starts nothing.
                        if (response.isSuccessful() && response.body().content != null && response.body().content.size() > 0) {
                            RecipeDetailResponse newData = response.body();
                            RaceFormRecords.Video video = new RaceFormRecords.Video();
                            video.video_id = newData.content.get(0).video_id;
                            video.reference_id = (int) newData.content.get(0).reference_id;
                            Intent newIntent = RacingClipActivity.getIntentToActivity(libCat, video);
                            act.startActivity(newIntent);
                        }
                    }

                    @Override
                    public void onFailure(Call<RecipeDetailResponse> call, Throwable t) {
                        // A network failure is only printed, and no screen is opened.
                        t.printStackTrace();
                    }
                });
            }
        }

        return isRoutedImmediately;
    }


}
