/*
 * Keeps an in-memory copy of the current user's favourite clips, programmes and products on this
 * device, mirrored in one Firestore collection. Each type has its own query, sort direction,
 * ordered set and list of listeners: a query result rebuilds that type's set and then notifies its
 * listeners. Toggling or removing a favourite writes to or deletes from Firestore without waiting,
 * updates the local set straight away, and in the toggle case notifies listeners. All state is
 * static, so init should run after the user is known, since every query and write reads the user's
 * id.
 */
package com.ixletor.tvbmytv.manager;

import helper.FavouriteHelper;
import android.text.TextUtils;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.HomePlus;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.recipe.Recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FavoriteFirestoreHelper {
    private static final String COLLECTION_PATH_USER_FAVORITE = "user_favorite";

    /**
     * Firestore field names used both when building documents to write and when reading query
     * results, so both sides always use the same keys.
     */
    private enum DocumentField {
        AD_PATH("ad_path"), CONTENT_ID("content_id"), CONTENT_TYPE("content_type"), CREATED_AT("created_at"),
        DEVICE_ID("device_id"), IMAGE("image"), NAME_EN("name_en"), NAME_TC("name_tc"), USER_ID("user_id"), LIBRARY_ID("library_id"),
        PATH("path"), VIDEO_ID("video_id");

        public final String value;

        DocumentField(String value) {
            this.value = value;
        }
    }

    /**
     * The value of each constant is what gets stored in the content_type field and filtered on by
     * each type's query.
     */
    public enum ContentType {
        PROGRAMME("programme"), CLIP("clip"), PRODUCT("product");

        public final String value;

        ContentType(String value) {
            this.value = value;
        }
    }

    /**
     * One listener list per content type; each list is notified with that type's set whenever the
     * set is rebuilt or toggled.
     */
    private static final List<ToggleClipFavoriteCallback> clipFavoriteCallbacks = new ArrayList<>();
    private static final List<ToggleProgrammeFavoriteCallback> programmeFavoriteCallbacks = new ArrayList<>();
    private static final List<ToggleProductFavoriteCallback> productFavoriteCallbacks = new ArrayList<>();
    /**
     * LinkedHashSet keeps the order of the query results, so listeners see favourites in
     * created_at order; items added locally are appended at the end until the next fetch reorders
     * them.
     */
    private static final Set<Recipe> recipeFavorites = new LinkedHashSet<>();
    private static final Set<ProgrammeItem> programmeItemFavorites = new LinkedHashSet<>();
    private static final Set<HomePlus> productFavorites = new LinkedHashSet<>();

    /**
     * Each content type starts sorted newest first; setSortRule changes one type and fetches it
     * again.
     */
    private static Query.Direction clipSortDirection = Query.Direction.DESCENDING;
    private static Query.Direction programmeSortDirection = Query.Direction.DESCENDING;
    private static Query.Direction productSortDirection = Query.Direction.DESCENDING;

    /**
     * Starts all three fetches at once; they complete independently, each filling its own set and
     * notifying its own listeners.
     */
    public static void init() {
        getClipFavorites();
        getProgrammeFavorites();
        getProductFavorites();
    }

    /**
     * A fetch happens only when the direction actually changes, so calling this again with the
     * current direction does no query and no callback.
     */
    public static void setSortRule(ContentType contentType, Query.Direction direction) {
        switch (contentType) {
            case CLIP:
                if (clipSortDirection != direction) {
                    clipSortDirection = direction;
                    getClipFavorites();
                }
                break;
            case PROGRAMME:
                if (programmeSortDirection != direction) {
                    programmeSortDirection = direction;
                    getProgrammeFavorites();
                }
                break;
            case PRODUCT:
                if (productSortDirection != direction) {
                    productSortDirection = direction;
                    getProductFavorites();
                }
                break;
        }
    }

    /**
     * Reads only documents whose user_id, device_id and content_type all match, sorted by
     * created_at; user_id is compared as an Integer parsed from boss_id, the same type the write
     * side stores.
     */
    private static void getClipFavorites() {
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_FAVORITE)
                .orderBy(DocumentField.CREATED_AT.value, clipSortDirection)
                .whereEqualTo(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id))
                .whereEqualTo(DocumentField.DEVICE_ID.value, App.getAppId())
                .whereEqualTo(DocumentField.CONTENT_TYPE.value, ContentType.CLIP.value)
                .get()
                .addOnCompleteListener(task -> {
                    // On a failed query the old set and listeners are left untouched, so the UI
                    // keeps showing the last good list.
                    if(!task.isSuccessful()) return;

                    // The listener runs on the main thread by default in the Firestore Android
                    // SDK, so the set is replaced there before the listeners are told.
                    updateRecipeFavoriteSet(task.getResult().getDocuments());
                    invokeClipCallback();
                });
    }

    /**
     * Same query shape as the clip query, filtered to programme documents and using the programme
     * sort direction.
     */
    private static void getProgrammeFavorites() {
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_FAVORITE)
                .orderBy(DocumentField.CREATED_AT.value, programmeSortDirection)
                .whereEqualTo(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id))
                .whereEqualTo(DocumentField.DEVICE_ID.value, App.getAppId())
                .whereEqualTo(DocumentField.CONTENT_TYPE.value, ContentType.PROGRAMME.value)
                .get()
                .addOnCompleteListener(task -> {
                    if(!task.isSuccessful()) return;

                    updateProgrammeFavoriteSet(task.getResult().getDocuments());
                    invokeProgrammeCallback();
                });
    }

    /**
     * Same query shape as the clip query, filtered to product documents and using the product sort
     * direction.
     */
    private static void getProductFavorites() {
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_FAVORITE)
                .orderBy(DocumentField.CREATED_AT.value, productSortDirection)
                .whereEqualTo(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id))
                .whereEqualTo(DocumentField.DEVICE_ID.value, App.getAppId())
                .whereEqualTo(DocumentField.CONTENT_TYPE.value, ContentType.PRODUCT.value)
                .get()
                .addOnCompleteListener(task -> {
                    if(!task.isSuccessful()) return;

                    updateProductFavoriteSet(task.getResult().getDocuments());
                    invokeProductCallback();
                });
    }

    /**
     * Each listener gets the same live set object, not a copy, so later fetches or toggles change
     * what a listener may still be holding.
     */
    private static void invokeClipCallback() {
        if(clipFavoriteCallbacks.size() == 0) return;

        for(ToggleClipFavoriteCallback callback : clipFavoriteCallbacks) {
            callback.onFavoriteUpdate(recipeFavorites);
        }
    }

    private static void invokeProgrammeCallback() {
        if(programmeFavoriteCallbacks.size() == 0) return;

        for(ToggleProgrammeFavoriteCallback callback : programmeFavoriteCallbacks) {
            callback.onFavoriteUpdate(programmeItemFavorites);
        }
    }

    private static void invokeProductCallback() {
        if(productFavoriteCallbacks.size() == 0) return;

        for(ToggleProductFavoriteCallback callback : productFavoriteCallbacks) {
            callback.onFavoriteUpdate(productFavorites);
        }
    }

    /**
     * At most one listener of a given runtime class is kept: an earlier one of the same class is
     * dropped before this one is appended. Passing invoke as true notifies every clip listener at
     * once with the current set.
     */
    public static void addRecipeFavoriteCallback(ToggleClipFavoriteCallback callback, boolean invoke) {
        removeDuplicateCallbackFromList(clipFavoriteCallbacks, callback);

        clipFavoriteCallbacks.add(callback);
        if(invoke) invokeClipCallback();
    }

    public static void addProgrammeItemFavoriteCallback(ToggleProgrammeFavoriteCallback callback, boolean invoke) {
        removeDuplicateCallbackFromList(programmeFavoriteCallbacks, callback);

        programmeFavoriteCallbacks.add(callback);
        if(invoke) invokeProgrammeCallback();
    }

    public static void addProductFavoriteCallback(ToggleProductFavoriteCallback callback, boolean invoke) {
        removeDuplicateCallbackFromList(productFavoriteCallbacks, callback);

        productFavoriteCallbacks.add(callback);
        if(invoke) invokeProductCallback();
    }

    /**
     * Matches by runtime class rather than by identity, so registering a second instance of the
     * same class replaces the first. Only the last matching index is removed, so with the add
     * methods keeping one per class, at most one entry goes.
     */
    private static <T> void removeDuplicateCallbackFromList(List<T> list, Object callback) {
        int index = -1;
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).getClass().equals(callback.getClass()))
                index = i;
        }

        if(index != -1) list.remove(index);
    }

    /**
     * Removes by equals, so the exact registered instance must be passed; unknown callbacks are
     * ignored.
     */
    public static void removeRecipeFavoriteCallback(ToggleClipFavoriteCallback callback) {
        clipFavoriteCallbacks.remove(callback);
    }

    public static void removeProgrammeItemFavoriteCallback(ToggleProgrammeFavoriteCallback callback) {
        programmeFavoriteCallbacks.remove(callback);
    }

    public static void removeProductItemFavoriteCallback(ToggleProductFavoriteCallback callback) {
        productFavoriteCallbacks.remove(callback);
    }

    /**
     * Rebuilds the clip set from scratch: clear first so documents deleted elsewhere disappear.
     * content_id and library_id are read as Long and narrowed to int.
     */
    private static void updateRecipeFavoriteSet(List<DocumentSnapshot> documents) {
        recipeFavorites.clear();
        for(DocumentSnapshot snapshot : documents) {
            long contentId = (Long) snapshot.get(DocumentField.CONTENT_ID.value);
            long libraryId = (Long) snapshot.get(DocumentField.LIBRARY_ID.value);
            String name_en = snapshot.getString(DocumentField.NAME_EN.value);
            String name_tc = snapshot.getString(DocumentField.NAME_TC.value);
            String docId = snapshot.getId();
            HashMap images = (HashMap) snapshot.get(DocumentField.IMAGE.value);
            String adPath = snapshot.getString(DocumentField.AD_PATH.value);

            Recipe recipe = new Recipe();
            recipe.clip_id = (int)contentId;
            recipe.lib_id = (int)libraryId;
            recipe.images = images;
            recipe.name_en = name_en;
            recipe.name_tc = name_tc;
            recipe.firestoreDocumentId = docId;
            recipe.adPath = adPath;

            recipeFavorites.add(recipe);
        }
    }

    /**
     * content_id goes through getItemFormatLong because it may be stored as a number or as text;
     * library_id is read as a string and kept in primary_cat_id.
     */
    private static void updateProgrammeFavoriteSet(List<DocumentSnapshot> documents) {
        programmeItemFavorites.clear();
        for(DocumentSnapshot snapshot : documents) {
            long programmeId = getItemFormatLong(snapshot, DocumentField.CONTENT_ID);
            String titleEn = snapshot.getString(DocumentField.NAME_EN.value);
            String titleTc = snapshot.getString(DocumentField.NAME_TC.value);
            String docId = snapshot.getId();
            String path = snapshot.getString(DocumentField.PATH.value);
            HashMap images = (HashMap) snapshot.get(DocumentField.IMAGE.value);
            String adPath = snapshot.getString(DocumentField.AD_PATH.value);
            String libraryId = snapshot.getString(DocumentField.LIBRARY_ID.value);

            ProgrammeItem programmeItem = new ProgrammeItem();
            programmeItem.id = (int)programmeId;
            programmeItem.title_en = titleEn;
            programmeItem.title_tc = titleTc;
            programmeItem.programme_path = path;
            programmeItem.firestoreDocumentId = docId;
            programmeItem.images = images;
            programmeItem.adPath = adPath;
            programmeItem.primary_cat_id = libraryId;

            programmeItemFavorites.add(programmeItem);
        }
    }

    /**
     * Products need both video_id and content_id, since isSameProduct compares the pair.
     */
    private static void updateProductFavoriteSet(List<DocumentSnapshot> documents) {
        productFavorites.clear();
        for(DocumentSnapshot snapshot : documents) {
            long contentId = getItemFormatLong(snapshot, DocumentField.CONTENT_ID);
            String name_en = snapshot.getString(DocumentField.NAME_EN.value);
            String name_tc = snapshot.getString(DocumentField.NAME_TC.value);
            String docId = snapshot.getId();
            HashMap images = (HashMap) snapshot.get(DocumentField.IMAGE.value);
            String adPath = snapshot.getString(DocumentField.AD_PATH.value);
            // getLong returns a boxed Long, unboxed here to long before narrowing to int.
            long video_id = snapshot.getLong(DocumentField.VIDEO_ID.value);
            long libraryId = snapshot.getLong(DocumentField.LIBRARY_ID.value);

            HomePlus product = new HomePlus();
            product.clip_id = (int)contentId;
            product.name_en = name_en;
            product.name_tc = name_tc;
            product.firestoreDocumentId = docId;
            product.images = images;
            product.adPath = adPath;
            product.video_id = (int)video_id;
            product.lib_id = (int)libraryId;

            productFavorites.add(product);
        }
    }

    /**
     * Accepts the field stored as Long, numeric String or Double and returns it as long; any other
     * type, including a missing field, gives 0. For example "123" becomes 123 and 45.9 becomes 45
     * because longValue truncates.
     */
    private static long getItemFormatLong(DocumentSnapshot snapshot, DocumentField field) {
        if(snapshot.get(field.value) instanceof Long) {
            return (Long)snapshot.get(field.value);
        } else if (snapshot.get(field.value) instanceof String) {
            // Long.parseLong throws NumberFormatException for text that is not a whole number.
            return Long.parseLong((String) snapshot.get(field.value));
        } else if (snapshot.get(field.value) instanceof Double) {
            return ((Double) snapshot.get(field.value)).longValue();
        } else {
            return 0;
        }
    }

    /**
     * True once the set holds 50 or more entries: 49 gives false, 50 gives true. It counts only
     * the local set, so it reflects the last fetch plus local changes.
     */
    public static boolean isProgFavOverLimit() {
        return programmeItemFavorites.size() >= 50;
    }

    public static boolean isClipFavOverLimit() {
        return recipeFavorites.size() >= 50;
    }

    public static boolean isProductFavOverLimit() {
        return productFavorites.size() >= 50;
    }

    /**
     * Decides add or remove from the local set only, then notifies the listeners of that object's
     * type, so the UI changes before Firestore confirms the write.
     */
    public static void toggleUserFavorites(Object data) {
        if(isObjectFavorite(data)) {
            removeFromFavorite(getDocumentSnapshotId(data));
        } else {
            addToFavorite(data);
        }

        invokeCallback(data);
    }

    /**
     * Removes only if the item is already a local favourite; unlike toggleUserFavorites it does
     * not notify any listeners.
     */
    public static void removeUserFavorites(Object data) {
        if(isObjectFavorite(data)) {
            removeFromFavorite(getDocumentSnapshotId(data));
        }
    }

    /**
     * Matches by comparing the decimal string of clip_id with clipId, so clip_id 123 matches "123"
     * but not "0123". If several match, the last one found wins; no match leaves id empty and
     * nothing is deleted.
     */
    public static void removeUserClipFavorites(String clipId) {
        String id = "";
        for(Recipe recipe : recipeFavorites) {
            if((recipe.clip_id+"").equals(clipId)) {
                id = recipe.firestoreDocumentId;
            }
        }

        if(!TextUtils.isEmpty(id)) {
            removeFromFavorite(id);
        }
    }

    /**
     * Maps an item to the Firestore id of its matching entry in the local set, or null when the
     * type is unknown or no entry matches.
     */
    private static String getDocumentSnapshotId(Object data) {
        if(data instanceof HomePlus) {
            return getProductFirestoreDocumentIdFromSet((HomePlus) data);
        } else if (data instanceof Recipe) {
            return getRecipeFirestoreDocumentIdFromSet((Recipe) data);
        } else if (data instanceof ProgrammeItem) {
            return getProgrammeItemFirestoreDocumentIdFromSet((ProgrammeItem) data);
        } else {
            return null;
        }
    }

    private static String getRecipeFirestoreDocumentIdFromSet(Recipe recipe) {
        for(Recipe favoriteRecipe : recipeFavorites) {
            if(isSameRecipe(favoriteRecipe, recipe))
                return favoriteRecipe.firestoreDocumentId;
        }

        return null;
    }

    private static String getProgrammeItemFirestoreDocumentIdFromSet(ProgrammeItem programmeItem) {
        for(ProgrammeItem favoriteProgramme : programmeItemFavorites) {
            if(isSameProgrammeItem(favoriteProgramme, programmeItem))
                return favoriteProgramme.firestoreDocumentId;
        }

        return null;
    }

    private static String getProductFirestoreDocumentIdFromSet(HomePlus product) {
        for(HomePlus favoriteProduct : productFavorites) {
            if(isSameProduct(favoriteProduct, product))
                return favoriteProduct.firestoreDocumentId;
        }

        return null;
    }

    /**
     * Looks only at the local sets, so the answer depends on the last fetch and local toggles; any
     * type other than the three known ones is never a favourite.
     */
    public static boolean isObjectFavorite(Object data) {
        if(data instanceof HomePlus) {
            for(HomePlus favoriteProduct : productFavorites) {
                if(isSameProduct(favoriteProduct, (HomePlus)data))
                    return true;
            }
            return false;
        } else if (data instanceof Recipe) {
            for(Recipe favoriteRecipe : recipeFavorites) {
                if(isSameRecipe(favoriteRecipe, (Recipe)data))
                    return true;
            }
            return false;
        } else if (data instanceof ProgrammeItem) {
            for(ProgrammeItem favoriteProgramme : programmeItemFavorites) {
                if(isSameProgrammeItem(favoriteProgramme, (ProgrammeItem)data))
                    return true;
            }
        }

        return false;
    }

    /**
     * Despite its name the listener is called straight away on the calling thread, and exactly
     * once on every path.
     */
    public static void isObjectFavoriteAsync(Object data, FavouriteHelper.IsFavoriteListener listener) {
        if(data instanceof HomePlus) {
            for(HomePlus favoriteProduct : productFavorites) {
                if(isSameProduct(favoriteProduct, (HomePlus)data)) {
                    listener.onGotResult(true);
                    return;
                }
            }
            listener.onGotResult(false);
        } else if (data instanceof Recipe) {
            for(Recipe favoriteRecipe : recipeFavorites) {
                if(isSameRecipe(favoriteRecipe, (Recipe)data)) {
                    listener.onGotResult(true);
                    return;
                }
            }
            listener.onGotResult(false);
        } else if (data instanceof ProgrammeItem) {
            for(ProgrammeItem favoriteProgramme : programmeItemFavorites) {
                if(isSameProgrammeItem(favoriteProgramme, (ProgrammeItem)data)) {
                    listener.onGotResult(true);
                    return;
                }
            }
            listener.onGotResult(false);
        } else {
            listener.onGotResult(false);
        }
    }

    /**
     * Clips are the same when clip_id matches; lib_id and names are not compared.
     */
    private static boolean isSameRecipe(Recipe recipe1, Recipe recipe2) {
        return recipe1.clip_id == recipe2.clip_id;
    }

    /**
     * Both programme ids must be equal and the path of the first item must be non-null and equal
     * to the second's; if the stored favourite has a null path it never matches anything.
     */
    private static boolean isSameProgrammeItem(ProgrammeItem programmeItem1, ProgrammeItem programmeItem2) {
        return programmeItem1.getProgrammeId().equals(programmeItem2.getProgrammeId()) &&
                (programmeItem1.programme_path != null &&
                programmeItem1.programme_path.equals(programmeItem2.programme_path));
    }

    /**
     * Products are the same only when both clip_id and video_id match, so one clip under two video
     * ids counts as two favourites.
     */
    private static boolean isSameProduct(HomePlus product1, HomePlus product2) {
        return product1.clip_id == product2.clip_id &&
                product1.video_id == product2.video_id;
    }

    /**
     * The document id is built from the item, so adding the same item twice writes to the same
     * document and set replaces it rather than creating a duplicate.
     */
    private static void addToFavorite(Object data) {
        Map<String, Object> addItem = getCreatedMap(data);
        String docId = getAddedDocumentId(data);

        // Unknown types give a null map and id, so nothing is written and the local set is
        // unchanged.
        if(addItem == null || docId == null) return;

        // The write is not awaited and has no failure listener; the local set is updated
        // regardless of whether it succeeds.
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_FAVORITE)
                .document(docId)
                .set(addItem);
        // A copy tagged with the new document id is stored so a later remove can find the
        // Firestore document by id.
        addToLocalFavorite(data, docId);
    }

    private static void addToLocalFavorite(Object data, String docId) {
        if(data instanceof HomePlus) {
            productFavorites.add(((HomePlus)data).copyForFirestore(docId));
        } else if (data instanceof Recipe) {
            recipeFavorites.add(((Recipe)data).copyForFirestore(docId));
        } else if (data instanceof ProgrammeItem) {
            programmeItemFavorites.add(((ProgrammeItem)data).copyForFirestore(docId));
        }
    }

    private static void invokeCallback(Object data) {
        if(data instanceof HomePlus) {
            invokeProductCallback();
        } else if (data instanceof Recipe) {
            invokeClipCallback();
        } else if (data instanceof ProgrammeItem) {
            invokeProgrammeCallback();
        }
    }

    /**
     * For a Recipe the id is boss_id, app id, lib_id, clip_id and then "C" joined as text; for
     * example boss_id "7", app id "abc", lib_id 3 and clip_id 45 give "7abc345C". Programmes use
     * boss_id, app id, programme id and "P". Unknown types give null.
     */
    private static String getAddedDocumentId(Object data) {
        if(data instanceof HomePlus) {
            return UserSubscriptionManager.tvbUser.boss_id + App.getAppId() +
                    ((Recipe)data).lib_id + ((Recipe)data).clip_id + "C";
        } else if(data instanceof Recipe) {
            return UserSubscriptionManager.tvbUser.boss_id + App.getAppId() +
                    ((Recipe)data).lib_id + ((Recipe)data).clip_id + "C";
        } else if(data instanceof ProgrammeItem) {
            return UserSubscriptionManager.tvbUser.boss_id + App.getAppId() +
                    ((ProgrammeItem)data).getProgrammeId() + "P";
        }
        return null;
    }

    private static Map<String, Object> getCreatedMap(Object data) {
        if(data instanceof HomePlus) {
            return getMapFromHomePlus((HomePlus) data);
        } else if(data instanceof Recipe) {
            return getMapFromRecipe((Recipe) data);
        } else if(data instanceof ProgrammeItem) {
            return getMapFromProgrammeItem((ProgrammeItem) data);
        } else {
            return null;
        }
    }

    private static Map<String, Object> getMapFromRecipe(Recipe recipe) {
        Map<String, Object> addItem = new HashMap<>();
        // ad_path stores the current navigation state as JSON from Gson, and created_at is left
        // for the server to fill, which gives the value the queries sort on.
        addItem.put(DocumentField.AD_PATH.value, new Gson().toJson(StateManager.exportCurrentPathAsDefault()));
        addItem.put(DocumentField.CONTENT_ID.value, recipe.clip_id);
        addItem.put(DocumentField.CONTENT_TYPE.value, ContentType.CLIP.value);
        addItem.put(DocumentField.CREATED_AT.value, FieldValue.serverTimestamp());
        addItem.put(DocumentField.DEVICE_ID.value, App.getAppId());
        addItem.put(DocumentField.IMAGE.value, recipe.getImagePathForFirestore());
        addItem.put(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id));
        addItem.put(DocumentField.LIBRARY_ID.value, recipe.lib_id);
        addItem.put(DocumentField.NAME_EN.value, recipe.getTitleForFirestore("en"));
        addItem.put(DocumentField.NAME_TC.value, recipe.getTitleForFirestore("tc"));

        return addItem;
    }

    private static Map<String, Object> getMapFromProgrammeItem(ProgrammeItem programmeItem) {
        Map<String, Object> addItem = new HashMap<>();
        addItem.put(DocumentField.AD_PATH.value, new Gson().toJson(StateManager.exportCurrentPathAsDefault()));
        // The programme id is stored as an Integer, so Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        addItem.put(DocumentField.CONTENT_ID.value, Integer.parseInt(programmeItem.getProgrammeId()));
        addItem.put(DocumentField.CONTENT_TYPE.value, ContentType.PROGRAMME.value);
        addItem.put(DocumentField.CREATED_AT.value, FieldValue.serverTimestamp());
        addItem.put(DocumentField.DEVICE_ID.value, App.getAppId());
        addItem.put(DocumentField.IMAGE.value, programmeItem.getImagePathForFirestore());
        addItem.put(DocumentField.NAME_EN.value, programmeItem.getTitle(Locale.ENGLISH));
        addItem.put(DocumentField.NAME_TC.value, programmeItem.getTitle(Locale.TRADITIONAL_CHINESE));
        addItem.put(DocumentField.PATH.value, programmeItem.programme_path);
        addItem.put(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id));
        // primary_cat_id is written unchanged to library_id, which the programme reader reads back
        // with getString.
        addItem.put(DocumentField.LIBRARY_ID.value, programmeItem.primary_cat_id);

        return addItem;
    }

    private static Map<String, Object> getMapFromHomePlus(HomePlus product) {
        Map<String, Object> addItem = new HashMap<>();
        addItem.put(DocumentField.AD_PATH.value, new Gson().toJson(StateManager.exportCurrentPathAsDefault()));
        addItem.put(DocumentField.CONTENT_ID.value, product.clip_id);
        addItem.put(DocumentField.CONTENT_TYPE.value, ContentType.PRODUCT.value);
        addItem.put(DocumentField.CREATED_AT.value, FieldValue.serverTimestamp());
        addItem.put(DocumentField.DEVICE_ID.value, App.getAppId());
        addItem.put(DocumentField.IMAGE.value, product.getImagePathForFirestore());
        addItem.put(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id));
        addItem.put(DocumentField.LIBRARY_ID.value, product.lib_id);
        addItem.put(DocumentField.VIDEO_ID.value, product.video_id);
        addItem.put(DocumentField.NAME_EN.value, product.getTitleForFirestore("en"));
        addItem.put(DocumentField.NAME_TC.value, product.getTitleForFirestore("tc"));

        return addItem;
    }

    /**
     * Null or empty ids are ignored, which covers items that were never found in the local sets.
     */
    private static void removeFromFavorite(String docId) {
        if(docId == null || docId.isEmpty()) return;

        // The delete is not awaited; the local entry is removed at once whatever the server
        // outcome.
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_FAVORITE)
                .document(docId)
                .delete();
        removeFromLocalFavorite(docId);
    }

    /**
     * Tries the product set, then programmes, then clips, stopping at the first set that held the
     * id.
     */
    private static void removeFromLocalFavorite(String docId) {
        if(removeProductFavorite(docId)) return;
        if(removeProgrammeItemFavorite(docId)) return;
        removeRecipeFavorite(docId);
    }

    /**
     * Finds the last entry with this document id; if none, remove(null) returns false and the next
     * set is tried.
     */
    private static boolean removeProductFavorite(String docId) {
        HomePlus needRemovedProduct = null;
        for(HomePlus product : productFavorites) {
            if(docId.equals(product.firestoreDocumentId))
                needRemovedProduct = product;
        }

        return productFavorites.remove(needRemovedProduct);
    }

    private static boolean removeProgrammeItemFavorite(String docId) {
        ProgrammeItem needRemovedProgramme = null;
        for(ProgrammeItem programmeItem : programmeItemFavorites) {
            if(docId.equals(programmeItem.firestoreDocumentId))
                needRemovedProgramme = programmeItem;
        }

        return programmeItemFavorites.remove(needRemovedProgramme);
    }

    private static boolean removeRecipeFavorite(String docId) {
        Recipe needRemovedRecipe = null;
        for(Recipe recipe : recipeFavorites) {
            if(docId.equals(recipe.firestoreDocumentId))
                needRemovedRecipe = recipe;
        }

        return recipeFavorites.remove(needRemovedRecipe);
    }

    public interface ToggleProgrammeFavoriteCallback {
        void onFavoriteUpdate(Set<ProgrammeItem> favoriteObjects);
    }

    public interface ToggleClipFavoriteCallback {
        void onFavoriteUpdate(Set<Recipe> favoriteObjects);
    }

    public interface ToggleProductFavoriteCallback {
        void onFavoriteUpdate(Set<HomePlus> favoriteObjects);
    }

}
